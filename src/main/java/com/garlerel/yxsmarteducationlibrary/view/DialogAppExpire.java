/*
 * Shows a centred dialog, sized from a dimension resource, that tells the user the app has
 * expired. It offers two buttons whose taps go to an OnItemClick callback; neither button closes
 * the dialog itself, so the caller decides what follows. The back key cancels it. The text setters
 * and getContent rely on views found in onCreate, so they work only after the dialog has been
 * created.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

/**
 * App到了有效期的提示
 */
public class DialogAppExpire extends Dialog {
    private TextView contentETxt;
    private TextView subContentTxt;
    private TextView okBtn;
    private TextView cancelBtn;


    public interface OnItemClick {
        void ok();

        void connect();
    }

    /**
     * Null until setItemClick; without it both buttons do nothing.
     */
    private OnItemClick onItemClick;

    public DialogAppExpire(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_expire_alarm);
        initUI();
        customParams();
        initData();

    }

    private void initUI() {
        contentETxt = (TextView) findViewById(R.id.content_txt);
        subContentTxt = (TextView) findViewById(R.id.sub_content_txt);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);

        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
    }


    // 设置弹框大小
    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // getDimension returns pixels as a float, truncated here; a value such as 280.5 becomes a
        // width of 280.
        int width = (int)getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        params.width = width;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    // 初始化数据
    private void initData() {

    }


    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels the dialog but returns false, so the key is still reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return false;
    }


    /**
     * 撤销对话框
     */
    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * Needs contentETxt from initUI, so call it after show(), not straight after construction.
     */
    public void setContent(String addressInfo) {
        contentETxt.setText(addressInfo);
    }

    public void setSubContent(String addressInfo) {
        subContentTxt.setText(addressInfo);
    }

    /**
     * Returns the text currently shown; only valid after onCreate has found the view.
     */
    public String getContent() {
        return contentETxt.getText().toString();
    }

    public void setItemClick(OnItemClick itemClick) {
        this.onItemClick = itemClick;

    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ok button invokes connect() and the cancel button invokes ok(); a callback must
            // match these by method, not by the button labels.
            if (v.getId() == R.id.btn_ok) {
                if (onItemClick != null) {
                    onItemClick.connect();
                }
            } else if (v.getId() == R.id.btn_cancel) {
                if (onItemClick != null) {
                    onItemClick.ok();
                }
            }
        }
    };


}
