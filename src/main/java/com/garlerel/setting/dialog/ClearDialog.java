/*
 * Shows a message dialog with one confirm view, centred at its layout's own width, and passes the
 * confirm tap to an OnItemClick callback. The views are found in onCreate, so setContent needs the
 * dialog to have been shown first. The dialog stays open after the tap unless the callback closes
 * it.
 */
package com.garlerel.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

public class ClearDialog extends Dialog {

    private TextView contentTxt;

    private TextView okBtn;

    private OnItemClick onItemClick;

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(onItemClick != null){
                onItemClick.okClick();
            }
        }
    };

    public ClearDialog(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentTxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (TextView) findViewById(R.id.ok_txt);
        okBtn.setOnClickListener(click);
    }

    /**
     * Only the gravity changes here, so the width comes from the window's existing attributes.
     */
    private void customParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void initData() {
    }

    /**
     * Back cancels the dialog on key down. The method returns false for every key, and no key
     * reaches Dialog.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancel();
                break;
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setContent(String content) {
        contentTxt.setText(content);
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void okClick();
    }
}
