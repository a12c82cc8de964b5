/*
 * Shows a centred confirmation dialog with a message and ok and cancel buttons, sized from the
 * same width dimension as the other alert dialogs. The ok button only reports okClick to the
 * registered callback and leaves closing to the caller. Cancel and the back key both close the
 * dialog. During creation it also sets keyboard modes and calls the input method manager.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

/**
 * 退出学校
 */
public class DialogEixtSchool extends Dialog {
    private TextView contentETxt;
    private TextView okBtn;
    private TextView cancelBtn;


    public interface OnItemClick {
        void okClick();
    }

    /**
     * Null until setItemClick; the ok button then does nothing.
     */
    private OnItemClick onItemClick;

    public DialogEixtSchool(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_school_alarm);
        initUI();
        customParams();
        initData();

    }

    private void initUI() {
        contentETxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
        // The window asks for a visible keyboard, the input method is asked to show input for the
        // content view, and the soft input is then toggled with HIDE_NOT_ALWAYS, all while the
        // dialog is being created.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentETxt, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // 设置弹框大小
    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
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

        // The back key takes the same path as the cancel button, and returning false leaves the
        // event reported as not handled.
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
     * contentETxt is set in initUI, so this works only after the dialog has been shown or created.
     */
    public void setContent(String addressInfo) {
        contentETxt.setText(addressInfo);
    }

    public String getContent() {
        return contentETxt.getText().toString();
    }

    public void setItemClick(OnItemClick itemClick) {
        this.onItemClick = itemClick;

    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ok does not dismiss; the callback must call dismiss or cancel if the dialog should
            // close.
            if (v.getId() == R.id.btn_ok) {
                if (onItemClick != null) {
                    onItemClick.okClick();
                }
            } else if (v.getId() == R.id.btn_cancel) {
                cancel();
            }
        }
    };


}
