package com.garlerel.mvp.contract;

import android.content.Intent;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * MVP contract of the second step: enter the SMS code (with a 60 s resend countdown) and have it
 * checked.
 */
public interface StepTwoContract {
    interface View extends BaseView {

        String getAccount();

        void setAccount(String account);

        String getCode();

        void setTime(String time);

        void setTimeVisible(int visible);

        void setReGetCodeVisible(int visible);

        void setProgressBarVisible(int visible);

        void setHint(String hint);

        void setNextClickable(boolean clickable);

        /**
         * The code was accepted for this mobile.
         */
        void next(String mobile, String verifyCode);

        String getString(int resId);

        /**
         * The intent that started the screen; it carries the mobile of step one.
         */
        Intent getIntent();
    }

    interface Presenter extends BasePresenter<View> {
        void onClickReGetCode();

        void onClickNext();
    }

    /**
     * Find-password model, step two: check the SMS code.
     */
    interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String mobile);
    }
}
