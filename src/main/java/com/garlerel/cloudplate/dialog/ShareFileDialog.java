/*
 * Shows a bottom dialog where the user picks a share target and how long the share stays valid.
 * Each target button passes the entity, one of the SHARE_TO constants and an expiry timestamp to
 * the caller's listener, then closes the dialog. The expiry is read from the radio group at the
 * moment of the tap. The QQ button is hidden when the app has no QQ_APP_ID configured.
 */
package com.garlerel.cloudplate.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.garlerel.application.BaseDialog;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.Date;

public class ShareFileDialog extends BaseDialog {
    private Context mContext;
    private PlateEntity mPlateEntity;
    private OnClickListener mOnClickListener;
    /**
     * Read only at click time by getDate, so the period chosen last applies.
     */
    private RadioGroup mEffectiveRg;

    /**
     * Values passed as shareTo; the listener maps them to platforms, and SHARE_TO_OTHER means a
     * share inside the app.
     */
    public static final int SHARE_TO_QQ = 1;
    public static final int SHARE_TO_WECHAT = 2;
    public static final int SHARE_TO_MSG = 3;
    public static final int SHARE_TO_EMAIL = 4;
    public static final int SHARE_TO_OTHER = 5;

    public ShareFileDialog(@NonNull Context context, PlateEntity plateEntity, OnClickListener onClickListener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mPlateEntity = plateEntity;
        mOnClickListener = onClickListener;
        setContentView(R.layout.dialog_share_file);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }


    public interface OnClickListener {
        /**
         * 分享
         *
         * @param plateEntity 分享的文件对象
         * @param shareTo     分享的目标，{@link #SHARE_TO_QQ}：QQ。{@link #SHARE_TO_WECHAT}：微信。
         *                    {@link #SHARE_TO_MSG}：短信。{@link #SHARE_TO_EMAIL}：邮箱。
         *                    {@link #SHARE_TO_OTHER}：其他。
         * @param date        分享有效期的截止时间
         */
        void onClickShare(PlateEntity plateEntity, int shareTo, String date);
    }

    /**
     * Adds the chosen period to the current time in milliseconds: 2 hours adds 7,200,000, one day
     * 86,400,000 and seven days 604,800,000. With no button checked the expiry is the current
     * time. The result is formatted as yyyy-MM-dd HH:mm:ss.
     */
    public String getDate() {
        long currentTime = new Date().getTime();
        if (mEffectiveRg.getCheckedRadioButtonId() == R.id.effective_rb_2) {
            currentTime += 2 * 60 * 60 * 1000;//两个小时
        } else if (mEffectiveRg.getCheckedRadioButtonId() == R.id.effective_rb_1) {
            currentTime += 24 * 60 * 60 * 1000;//一天
        } else if (mEffectiveRg.getCheckedRadioButtonId() == R.id.effective_rb_7) {
            currentTime += 7 * 24 * 60 * 60 * 1000;//七天
        }
        return DateUtil.convertLongTime2Str(currentTime, "yyyy-MM-dd HH:mm:ss");
    }

    private void initView() {
        mEffectiveRg = findViewById(R.id.effective_rg);
        RadioButton rb2 = findViewById(R.id.effective_rb_2);
        RadioButton rb1 = findViewById(R.id.effective_rb_1);
        RadioButton rb7 = findViewById(R.id.effective_rb_7);
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The general share button reports SHARE_TO_OTHER.
                mOnClickListener.onClickShare(mPlateEntity, SHARE_TO_OTHER, getDate());
                dismiss();
            }
        });
        findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickShare(mPlateEntity, SHARE_TO_WECHAT, getDate());
                dismiss();
            }
        });
        // This id comes from the image module's R class, so dialog_share_file must use that id for
        // the SMS view.
        findViewById(com.garlerel.image.R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickShare(mPlateEntity, SHARE_TO_MSG, getDate());
                dismiss();
            }
        });
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickShare(mPlateEntity, SHARE_TO_EMAIL, getDate());
                dismiss();
            }
        });

        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClickShare(mPlateEntity, SHARE_TO_QQ, getDate());
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without a configured QQ app id, the QQ target is removed from the layout.
        if (StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(YxOaApplication.context, "QQ_APP_ID")))
            findViewById(R.id.qq).setVisibility(View.GONE);
    }
}
