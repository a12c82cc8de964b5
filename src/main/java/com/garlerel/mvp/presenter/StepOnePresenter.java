/*
 * Shared base for step-one presenters: hides progress on start, validates the phone number with
 * hints, and builds a request signature as the MD5 of the account followed by a timestamp. The
 * timestamp is cached on first use and reused for the presenter's lifetime, so every signature and
 * timestamp it produces agree; for account A and cached time T, the signature is MD5(A + T).
 */
package com.garlerel.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxteacher.jj.R;

public abstract class StepOnePresenter
       extends RxPresenter<StepOneContract.View>
       implements StepOneContract.Presenter {
    private StringBuffer timestamp;
    private Long timeMillis;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {

    }

    @Override
    public abstract void onClickNext();

    protected String getSignature() {
        timestamp = new StringBuffer(mView.getAccount());
        timestamp.append(getTimestamp());
        return StringUtils.getMD5(timestamp.toString());
    }

    protected String getTimestamp() {
        // Set only once; later calls, including on repeated Next clicks, return the same
        // millisecond value.
        if (timeMillis == null) {
            timeMillis = System.currentTimeMillis();
        }
        return timeMillis.toString();
    }

    public String getErrorInfo(Throwable e) {
        String message = e.getMessage();
        if (message == null) {
            // A null message falls back to the exception's toString so a hint is never null.
            return e.toString();
        }
        return message.contains("connect") ? "服务器连接失败" : message;
    }

    /**
     * 手机号是否合法
     *
     * @param emptyHint 为空时的提示语
     * @return 是否合法
     */
    protected boolean isPhoneNumberValid(String emptyHint) {
        // Empty input shows the caller's hint, a non-telephone number shows the generic
        // invalid-number hint, and a valid number clears the hint.
        if (TextUtils.isEmpty(mView.getAccount())) {
            mView.setHint(emptyHint);
            return false;
        } else if (!StringUtils.isTelephoneNumber(mView.getAccount())) {
            mView.setHint(mView.getString(R.string.hint_error_phone_number));
            return false;
        } else {
            mView.setHint("");
            return true;
        }
    }
}
