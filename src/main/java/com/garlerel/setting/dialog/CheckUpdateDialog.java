/*
 * Shows a borderless dialog with a message and one confirm view, centred and given a fixed width
 * from a dimension. The layout is inflated and the views are looked up in onCreate, so setContent
 * only works once the dialog has been shown. A tap on the confirm view goes to the OnItemClick set
 * through setItemClick, and the dialog does not dismiss itself.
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

public class CheckUpdateDialog extends Dialog {

    private TextView contentTxt;

    private TextView okBtn;

    private OnItemClick onItemClick;

    /**
     * Forwards the tap to the callback; with no callback set, the tap does nothing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(onItemClick != null){
                onItemClick.okClick();
            }
        }
    };
    public CheckUpdateDialog(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentTxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (TextView) findViewById(R.id.ok_txt);
        okBtn.setOnClickListener(click);
    }

    private void customParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width));
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void initData() {
    }

    /**
     * Back cancels the dialog on key down. Every key returns false, and keys other than back skip
     * Dialog's own handling.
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
        public void okClick();
    }
}
