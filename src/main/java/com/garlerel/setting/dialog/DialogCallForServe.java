/*
 * Asks the user to confirm a call, showing a message and two buttons, each routed to its own
 * method on the OnItemClick callback. onCreate inflates the layout, finds the views and fixes the
 * width from a dimension, so setContent and getContent must wait until the dialog has been shown.
 * Neither button closes the dialog; the callback decides.
 */
package com.garlerel.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

/**
 * 拨打服务电话的确认对话框
 */
public class DialogCallForServe extends Dialog {
    private Button okBtn;
    private Button cancelBtn;
    private TextView contentETxt;
    private OnItemClick onItemClick;

    /**
     * One listener serves both buttons and tells them apart by view id; a tap with no callback set
     * is dropped.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_ok) {
                if (onItemClick != null) {
                    onItemClick.call();
                }
            } else if (view.getId() == R.id.btn_cancel) {
                if (onItemClick != null) {
                    onItemClick.cancel();
                }
            }
        }
    };

    public DialogCallForServe(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_for_serve);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (Button) findViewById(R.id.btn_ok);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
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
     * Back cancels the dialog directly without calling the callback's cancel method, and false is
     * returned for every key.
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
        contentETxt.setText(content);
    }

    /**
     * Reads back whatever the text view holds, which is the last setContent value or the layout's
     * own text.
     */
    public String getContent() {
        return contentETxt.getText().toString();
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void call();

        void cancel();
    }
}
