/*
 * A centred confirmation dialog of fixed width that shows a message with ok and cancel buttons.
 * onCreate inflates the layout, binds both buttons to one listener, then sizes the window. Button
 * clicks are passed to an OnItemClick listener, which is left to dismiss the dialog.
 */
package com.garlerel.cloudplate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlerel.yxteacher.jj.R;

public class DeleteDialog extends Dialog {

    private TextView contentTxt;
    private TextView okBtn;
    private TextView cancelBtn;

    private OnItemClick onItemClick;

    public DeleteDialog(@NonNull Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI(){
        contentTxt = findViewById(R.id.content_txt);
        okBtn = findViewById(R.id.btn_ok);
        cancelBtn = findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
    }

    private void customParams(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from a dimension resource; the cast truncates the float pixel value to
        // whole pixels.
        lp.width = (int) getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        lp.gravity = Gravity.CENTER;  // 居中
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        // Returning false leaves the back key unconsumed, so the base dialog handling also runs
        // after cancel().
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * contentTxt is assigned only in onCreate, so this must be called once the dialog has been
     * created, for example after show(); before that it would dereference null.
     */
    public void setContent(String content){
        contentTxt.setText(content);
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private void initData(){

    }

    public interface OnItemClick{
        public void okClick();
        public void cancelClick();
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_ok) {
                // Neither button closes the dialog here, and if no listener is set, clicks do
                // nothing.
                if (onItemClick != null) onItemClick.okClick();
            }
            else if(v.getId() == R.id.btn_cancel){
                if (onItemClick != null) onItemClick.cancelClick();
            }
        }
    };
}
