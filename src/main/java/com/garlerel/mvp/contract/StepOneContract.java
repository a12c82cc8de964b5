package com.garlerel.mvp.contract;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * MVP contract of the first step of register, find password and change mobile: enter a mobile
 * number and ask for an SMS code.
 */
public interface StepOneContract {
    interface View extends BaseView {

        /**
         * The mobile number as typed.
         */
        String getAccount();

        void setProgressBarVisible(int visible);

        void setHint(String hint);

        void setNextClickable(boolean clickable);

        /**
         * The code was sent: go on to step two.
         */
        void next();

        String getString(int resId);
    }

    interface Presenter extends BasePresenter<View> {
        void onClickNext();
    }

    /**
     * Find-password model, step one: send the SMS code.
     */
    interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String signature, String timestamp, String account);
    }
}
