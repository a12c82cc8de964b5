package com.garlerel.h5frame;

import android.widget.ProgressBar;

/**
 * A screen that hosts an H5 page and shows its loading progress.
 */
public interface BaseH5 {

    ProgressBar getProgressBar();
}
