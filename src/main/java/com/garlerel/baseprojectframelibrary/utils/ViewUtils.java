/*
 * Null-tolerant shortcuts that hide a view with GONE, which frees its layout space, or show it
 * again.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.view.View;

public class ViewUtils {

    public static void setGone(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void setVisible(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }
}
