/*
 * Centered input dialog with a text field and OK and cancel buttons, its width taken from a
 * dimension resource. OK only calls the listener set through setItemClick, which can read
 * getContent; the dialog does not close on OK. The cancel button and the back key cancel it, and
 * the keyboard is requested as soon as the views are created.
 */
package com.garlerel.yxsmarteducationlibrary.view.refreshview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

public class DialogEditText extends Dialog {
    private EditText mEtContent;
    private TextView okBtn;
    private TextView cancelBtn;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        public void okClick();
    }

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_ok) {
                if (onItemClick != null) {
                    onItemClick.okClick();
                }
            } else if (v.getId() == R.id.btn_cancel) {
                cancel();
            }

        }
    };

    public DialogEditText(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
        //自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager)getContext(). getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the text field, then toggles keyboard visibility with
        // HIDE_NOT_ALWAYS as the hide flag. Together with the STATE_VISIBLE mode set above, this
        // decides whether the keyboard is up when the dialog opens.
        imm.showSoftInput(mEtContent, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initData() {

    }

    private void customParams() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Only the width and gravity are changed; the height keeps the window's existing value.
        lp.width = (int) getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        lp.gravity = Gravity.CENTER;

        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public String getContent() {
        // mEtContent is assigned only in onCreate, so this needs the dialog to have been shown at
        // least once.
        return mEtContent.getText().toString();
    }

    public void setItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
}
