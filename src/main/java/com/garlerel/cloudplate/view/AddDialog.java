/*
 * A back-closable dialog anchored to the bottom centre of the screen, with a fixed width read from
 * dimension resources. onCreate inflates the layout and then adjusts the window parameters. Its
 * click listener maps the ok and cancel view ids to the two OnItemClick callbacks.
 */
package com.garlerel.cloudplate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.garlerel.yxteacher.jj.R;

public class AddDialog extends Dialog {

    private OnItemClick onItemClick;

    public AddDialog(@NonNull Context context) {
        // The no_title_dialog style is applied here, before onCreate sets the content view.
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_layout);
        initUI();
        // The window attributes are changed after setContentView, once the window holds its
        // content.
        customParams();
        initData();
    }



    private void customParams(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;  // 底部对齐
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        // Returning false marks the key as not consumed, so the base dialog handling also sees the
        // back press after cancel() has run.
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void initUI(){

    }

    public void setContent(String content){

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

    /**
     * Dispatches by view id; a click when no listener has been set is ignored rather than failing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_ok) {
                if (onItemClick != null) onItemClick.okClick();
            }
            else if(v.getId() == R.id.btn_cancel){
                if (onItemClick != null) onItemClick.cancelClick();
            }
        }
    };
}
