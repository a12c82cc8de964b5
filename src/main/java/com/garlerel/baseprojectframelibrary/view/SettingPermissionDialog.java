/*
 * A dialog asking for a permission; its four text views are looked up once in the constructor and
 * filled by the setters, and taps on the two buttons go to the OnItemClick set by setItemClick.
 */
package com.garlerel.baseprojectframelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.R;

/**
 * Asks the user to turn a permission on in the system settings: title, text, a left button
 * (okClick, e.g. "去设置") and a right one (cancelClick). Texts can be set before or after show().
 */
public class SettingPermissionDialog extends Dialog {

    private final TextView titleTxt;
    private final TextView contentTxt;
    private final TextView leftTxt;
    private final TextView rightTxt;
    private OnItemClick itemClick;

    public SettingPermissionDialog(Context context) {
        super(context, R.style.dialog4style);
        setContentView(R.layout.base_dialog_setting_permission);
        // Only outside taps are blocked; back still cancels, since setCancelable keeps its
        // default. Neither button dismisses the dialog, so the listener must call dismiss()
        // itself.
        setCanceledOnTouchOutside(false);
        titleTxt = (TextView) findViewById(R.id.base_permission_title);
        contentTxt = (TextView) findViewById(R.id.base_permission_content);
        leftTxt = (TextView) findViewById(R.id.base_permission_left);
        rightTxt = (TextView) findViewById(R.id.base_permission_right);
        leftTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.okClick();
            }
        });
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.cancelClick();
            }
        });
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * This overload takes a String and is separate from Dialog.setTitle(CharSequence): it writes
     * the layout's title view, not the window title, and a CharSequence that is not a String still
     * goes to Dialog's method.
     */
    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setContent(String content) {
        contentTxt.setText(content);
    }

    public void setLeftTxt(String text) {
        leftTxt.setText(text);
    }

    public void setRightTxt(String text) {
        rightTxt.setText(text);
    }

    public interface OnItemClick {
        void okClick();

        void cancelClick();
    }
}
