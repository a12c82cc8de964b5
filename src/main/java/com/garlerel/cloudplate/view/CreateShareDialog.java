/*
 * A full-width dialog at the bottom of the screen with three text actions: create a share link,
 * share to a target, and cancel. The share target's label depends on the type passed in. onCreate
 * inflates the layout, binds the views and label, then sizes the window. Link and share clicks go
 * to an OnItemClick listener, while cancel closes the dialog itself.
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

public class CreateShareDialog extends Dialog {

    private TextView createShareTxt;
    private TextView shareToTxt;
    private TextView cancleBtn;

    public static final int SHARE_TO_PERSON = 0;
    public static final int SHARE_TO_COMMON = 1;

    /**
     * Read only in initUI. SHARE_TO_PERSON picks the person label; any other value, not only
     * SHARE_TO_COMMON, picks the common label.
     */
    private int type = SHARE_TO_PERSON;

    private OnItemClick onItemClick;

    /**
     * The type can only be set here, and initUI reads it once when the dialog is first created.
     */
    public CreateShareDialog(@NonNull Context context, int type) {
        super(context, R.style.no_title_dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_share);
        initUI();
        customParams();
        initData();
    }

    private void initUI(){
        createShareTxt = findViewById(R.id.create_share_link);
        shareToTxt = findViewById(R.id.share_to);
        cancleBtn = findViewById(R.id.cancel_txt);
        if(type == SHARE_TO_PERSON){
            shareToTxt.setText(R.string.share_to_person);
        }else {
            shareToTxt.setText(R.string.share_to_common);
        }
        // All three views share one listener that branches on view id.
        createShareTxt.setOnClickListener(click);
        shareToTxt.setOnClickListener(click);
        cancleBtn.setOnClickListener(click);
    }

    private void customParams(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;  // 底部对齐
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        // Returning false leaves the key unconsumed, so the default dialog handling still runs
        // after cancel().
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private void initData(){

    }

    public interface OnItemClick{
        public void createShareLinkClick();
        public void shareToClick();
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.create_share_link) {
                // The link and share callbacks do not close the dialog; the listener decides
                // whether to dismiss it.
                if (onItemClick != null) onItemClick.createShareLinkClick();
            }
            else if(v.getId() == R.id.share_to){
                if (onItemClick != null) onItemClick.shareToClick();
            }else if(v.getId() == R.id.cancel_txt){
                // The cancel action closes the dialog directly and never reaches the OnItemClick
                // listener, which has no cancel callback.
                cancel();
            }
        }
    };
}
