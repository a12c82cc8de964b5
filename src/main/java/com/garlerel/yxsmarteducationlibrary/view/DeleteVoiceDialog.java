/*
 * Confirmation dialog that shows a message with OK and cancel buttons, and passes clicks to an
 * optional OnItemClick listener. setContent must be called before the dialog is first shown,
 * because initData copies the text into the view only once, in onCreate. Neither button closes the
 * dialog by itself; only the back key does.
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

public class DeleteVoiceDialog extends Dialog{

    private TextView contentTxt,okBtn,cancelBtn;
    private String content;
    private OnItemClick onItemClick;

    public DeleteVoiceDialog(Context context) {
        super(context,R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentTxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
    }
    private void customParams() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Only the width is fixed, from a dimension resource; the height stays as the layout sets
        // it.
        wl.width = (int) getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
    }
    private void initData() {
        contentTxt.setText(content);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            // Back cancels the dialog here, and the method returns false without calling the base
            // Dialog handling.
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
    /**
     * One listener serves both buttons and branches on the view id. Clicks on any other view do
     * nothing. Since neither branch dismisses the dialog, the listener must do it if needed.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_ok){
                if(onItemClick != null){
                    onItemClick.okClick();
                }
            }else if (v.getId() == R.id.btn_cancel){
                if(onItemClick != null){
                    onItemClick.cancelClick();
                }
            }
        }
    };

    public void setItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public OnItemClick getItemClick() {
        return onItemClick;
    }


    public interface OnItemClick{
        void okClick();
        void cancelClick();
    }
}
