package com.garlerel.mvp.contract;

import android.content.Intent;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * MVP contract of the third step: enter the new password twice and set it.
 */
public interface StepThreeContract {
    interface View extends BaseView {

        String getPwd1();

        String getPwd2();

        void setHint(String hint);

        void setCompleteClickable(boolean clickable);

        void setProgressBarVisible(int visible);

        /**
         * Closes the screen with RESULT_OK, which closes the earlier steps too.
         */
        void finishThis();

        /**
         * The password is set: tell the user and log in with it.
         */
        void showDialogHint(String account, String password);

        String getString(int resId);

        /**
         * The intent that started the screen; it carries the mobile and the checked code.
         */
        Intent getIntent();
    }

    interface Presenter extends BasePresenter<View> {
        void onClickComplete();
    }

    /**
     * Find-password model, step three: set the new password.
     */
    interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileResetAccount(String password, String code, String account);
    }
}
