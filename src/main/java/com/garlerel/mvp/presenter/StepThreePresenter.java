/*
 * Shared base for the password-setting step. It hides the progress bar on start and leaves the
 * completion action to subclasses, which can use isPwdValid and getErrorInfo. The mobile and
 * verification code fields are kept here for those subclasses.
 */
package com.garlerel.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxteacher.jj.R;

public abstract class StepThreePresenter extends RxPresenter<StepThreeContract.View> implements StepThreeContract.Presenter {
    protected String mMobile;
    protected String mVerifyCode;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
    }

    @Override
    public abstract void onClickComplete();

    /**
     * Returns true only when both fields are non-empty and equal. Otherwise it writes the matching
     * hint to the view and returns false. The empty check comes first, so two blank fields show
     * the "set password" hint and not the mismatch hint.
     */
    protected boolean isPwdValid() {
        String pwd1 = mView.getPwd1();
        String pwd2 = mView.getPwd2();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            mView.setHint(mView.getString(R.string.hint_set_pwd));
            return false;
        } else if (!pwd1.equals(mView.getPwd2())) {
            mView.setHint(mView.getString(R.string.hint_pwd_difference));
            return false;
        } else
            return true;
    }

    /**
     * If the message contains "connect", it is replaced by a fixed connection-failure text. Any
     * other message is returned as is, and a null message returns null.
     */
    public String getErrorInfo(Throwable throwable) {
        String info = null;
        String message = throwable.getMessage();
        if (message != null && message.contains("connect"))
            info = "服务器连接失败";
        else
            info = message;
        return info;
    }
}
