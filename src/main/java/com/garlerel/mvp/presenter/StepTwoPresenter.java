/*
 * Shared base for the verification-code step. start shows the account and begins a 60-second
 * countdown whose ticks update the view. When the countdown ends, the timer is hidden and the
 * resend control is shown. Subclasses handle resend and next, and can use the code check, error
 * mapping and signature helpers. The signature hashes the displayed account plus a timestamp that
 * is fixed the first time it is read.
 */
package com.garlerel.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxteacher.jj.R;

public abstract class StepTwoPresenter extends RxPresenter<StepTwoContract.View> implements StepTwoContract.Presenter {

    /**
     * Built in start, so startTimeCount must not run before start.
     */
    private TimeCount timeCount;
    protected String mMobile;
    private StringBuffer timestamp;
    /**
     * Stays null until getTimestamp first runs, then keeps that value for the life of this
     * presenter.
     */
    private Long timeMillis;//时间戳的毫秒值

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {

    }

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
        mView.setAccount(mMobile);
        // 60000 ms total with a 1000 ms interval gives about one tick per second for a minute.
        timeCount = new TimeCount(60000, 1000);
        startTimeCount();
    }

    @Override
    public abstract void onClickReGetCode();

    @Override
    public abstract void onClickNext();

    protected void startTimeCount() {
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mView != null) {
                // Integer division drops the fraction, so 59400 ms remaining shows "59s".
                mView.setTime(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // The null check skips view updates once the view is gone, because the timer can
            // outlive it.
            if (mView != null) {
                mView.setTimeVisible(View.GONE);
                mView.setReGetCodeVisible(View.VISIBLE);
            }
        }
    }

    /**
     * An empty code sets the "enter the code" hint. A non-empty code clears any earlier hint.
     */
    protected boolean isVerifyCodeValid() {
        if (TextUtils.isEmpty(mView.getCode())) {
            mView.setHint(mView.getString(R.string.input_the_verification_code));
            return false;
        } else {
            mView.setHint("");
            return true;
        }
    }

    public String getErrorInfo(Throwable throwable) {
        String info = null;
        String message = throwable.getMessage();
        if (message != null && message.contains("connect"))
            info = "服务器连接失败";
        else
            info = message;
        return info;
    }

    /**
     * 获取签名
     */
    public String getSignature() {
//        算法：MD5(account＋timestamp)
        timestamp = new StringBuffer(mView.getAccount());
        // The string is the account text followed by the timestamp digits. The MD5 of that string
        // is returned.
        timestamp.append(getTimestamp());
        return StringUtils.getMD5(timestamp.toString());
    }

    /**
     * 以毫秒值为时间戳
     */
    public String getTimestamp() {
        // Set lazily and reused, so every signature and timestamp from one presenter carries the
        // same millisecond value.
        if (timeMillis == null)
            timeMillis = System.currentTimeMillis();
        return timeMillis.toString();
    }
}
