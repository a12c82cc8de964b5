package com.garlerel.baseprojectframelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garlerel.baseprojectframelibrary.R;

/**
 * Told when the server has ended the session (logged in elsewhere or expired): the only way on is
 * OK, which hands over to the caller's logout.
 */
public class DialogAccountException extends Dialog {

    private OnItemClick itemClick;

    private DialogAccountException(Context context) {
        super(context, R.style.dialog4style);
        setContentView(R.layout.base_dialog_account_exception);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.base_account_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemClick != null) itemClick.ok();
            }
        });
    }

    /** A new dialog on the given screen. */
    public static DialogAccountException getInstance(Context context) {
        return new DialogAccountException(context);
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void ok();
    }
}
