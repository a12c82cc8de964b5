package com.garlerel.application;

import android.app.Dialog;
import android.content.Context;

/**
 * Common parent of the app's themed dialogs: the theme given here (e.g. R.style.BottomDialog)
 * decides how the window looks; each subclass sets its own content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
