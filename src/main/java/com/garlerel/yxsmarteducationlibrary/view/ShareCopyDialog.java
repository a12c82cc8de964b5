/*
 * Shows a small untitled popup pinned to the window's top-right corner with copy and share
 * entries, and forwards each tap to the listener given through setItemClick. The vertical offset
 * comes from the constructor and is held until onCreate inflates the layout, wires both entries to
 * one click handler and then positions the window.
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

public class ShareCopyDialog extends Dialog {
    private TextView tvCopy;
    private TextView tvShare;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        public void copyClick();
        public void shareClick();
    }

    /**
     * Shared by both entries and branches on the view id; with no listener set a tap does nothing,
     * and in neither case does the dialog close itself.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_copy) {
                if (onItemClick != null) {
                    onItemClick.copyClick();
                }
            } else if (v.getId() == R.id.tv_share) {
                if (onItemClick != null) {
                    onItemClick.shareClick();
                }
            }

        }
    };

    public ShareCopyDialog(Context context, int top) {
        super(context, R.style.no_title_dialog);
        // Kept in a field because the window is only positioned later, in customParams during
        // onCreate.
        this.top = top;
    }

    int top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_copy);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvCopy.setOnClickListener(click);
        tvShare.setOnClickListener(click);
    }

    private void initData() {

    }

    /**
     * 弹框显示在右上角，纵向偏移 top
     */
    private void customParams() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.y = top;
        // With RIGHT gravity, x is the gap measured from the right edge of the screen rather than
        // from the left.
        lp.x = (int) getContext().getResources().getDimension(R.dimen.space_30);
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the dialog, and returning false still reports the key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
}
