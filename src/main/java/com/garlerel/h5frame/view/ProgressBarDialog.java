/*
 * Dialog with the dialog_progress_bar layout in the no_title_dialogs style; it cannot be cancelled
 * by the user, so callers must dismiss it themselves.
 */
package com.garlerel.h5frame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.garlerel.yxteacher.jj.R;

public class ProgressBarDialog extends Dialog {

    public ProgressBarDialog(Context context) {
        super(context, R.style.no_title_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_bar);
        setCancelable(false);
    }

}
