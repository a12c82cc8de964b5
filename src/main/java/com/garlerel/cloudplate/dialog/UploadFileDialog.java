/*
 * Shows a nearly full-height bottom dialog offering four upload sources: local file, online,
 * camera and picture. Each button calls the matching listener method and then dismisses the
 * dialog. The window height is the display height minus the status bar height.
 */
package com.garlerel.cloudplate.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.garlerel.application.BaseDialog;
import com.garlerel.yxteacher.jj.R;

public class UploadFileDialog extends BaseDialog {
    private Context mContext;
    private OnClickListener mOnClickListener;

    public UploadFileDialog(@NonNull Context context, OnClickListener onClickListener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mOnClickListener = onClickListener;
        setContentView(R.layout.dialog_upload_file);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        // Height example: a 1920-pixel display with a 72-pixel status bar gives a 1848-pixel
        // window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, getHeight(context) - getStatusBarHeight(context));
        initView();
    }
    /**
     * Looks up the platform dimen status_bar_height by name and returns 0 when it cannot be found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Height of the display in pixels, taken from the resources' display metrics.
     */
    public int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * One callback per upload source; each is called before the dialog dismisses itself.
     */
    public interface OnClickListener {
        void onClickLocal();

        void onClickOnline();

        void onClickCamera();

        void onClickPic();
    }

    private void initView() {
        findViewById(R.id.upload_file_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickLocal();
                dismiss();
            }
        });
        findViewById(R.id.upload_file_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickOnline();
                dismiss();
            }
        });
        findViewById(R.id.upload_file_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickCamera();
                dismiss();
            }
        });

        findViewById(R.id.upload_file_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickPic();
                dismiss();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
