/*
 * Shows a full-width dialog pinned to the bottom of the screen with four text options. Taps on
 * look_photo, take_photo and get_img are passed to the matching OnItemClick methods and leave the
 * dialog open. The cancel option and the back key close it through cancel() without telling the
 * listener. onCreate inflates the layout, binds and wires the views, then sets the window width
 * and gravity.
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

public class SelectorHeadDialog extends Dialog {
    private TextView lookPhoto, takePhotoTxt, getImgeTxt, cancleBtn;
    private OnItemClick onItemClick;

    /**
     * Each option maps to one listener method by view id; with no listener set those taps do
     * nothing, but cancel_txt works either way.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.look_photo) {
                if (onItemClick != null)
                    onItemClick.lookPhotoClick();

            } else if (view.getId() == R.id.take_photo) {
                if (onItemClick != null)
                    onItemClick.takePhotoClick();

            } else if (view.getId() == R.id.get_img) {
                if (onItemClick != null)
                    onItemClick.getPictureClick();

            } else if (view.getId() == R.id.cancel_txt) {
                // The qualified this is needed because a plain this here would refer to the
                // anonymous listener, not the dialog.
                SelectorHeadDialog.this.cancel();
            }
        }
    };

    public SelectorHeadDialog(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_selector_head);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        lookPhoto = (TextView) findViewById(R.id.look_photo);
        takePhotoTxt = (TextView) findViewById(R.id.take_photo);
        getImgeTxt = (TextView) findViewById(R.id.get_img);
        cancleBtn = (TextView) findViewById(R.id.cancel_txt);
        lookPhoto.setOnClickListener(click);
        takePhotoTxt.setOnClickListener(click);
        getImgeTxt.setOnClickListener(click);
        cancleBtn.setOnClickListener(click);
    }

    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Match-parent width together with bottom gravity makes the dialog span the screen edge to
        // edge along its bottom.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog the same way as cancel_txt; returning false reports the key as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            cancel();
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void initData() {

    }

    /**
     * May be called before or after the dialog is shown, since the click listener reads this field
     * at tap time.
     */
    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public interface OnItemClick {
        /**
         * 查看头像
         */
        void lookPhotoClick();

        /**
         * 拍照上传
         */
        void takePhotoClick();

        /**
         * 从相册中获取
         */
        void  getPictureClick();
    }


}
