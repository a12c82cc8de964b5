/*
 * Register step two keeps the find-password step-two flow and only redirects its two requests.
 * After super.start() it replaces mModel with an adapter that forwards the FindPwdModel resend and
 * check calls to RegisterModel.
 */
package com.garlerel.mvp.presenter;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;
import com.garlerel.mvp.model.RegisterModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Register step two: the code check and resend countdown of find-password step two, against the register endpoints.
 */
public class RegisterStepTwoPresenter extends FindPwdStepTwoPresenter {

    @Override
    public void start() {
        // The swap comes after super.start(), so any model the base start sets is overwritten.
        super.start();
        final RegisterModel model = new RegisterModel();
        mModel = new FindPwdModel() {
            /**
             * 重新获取验证码
             */
            @Override
            public Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String signature, String timestamp, String account) {
                // Signature and timestamp are passed through unchanged, unlike the change-mobile
                // adapter, which drops them.
                return model.registerSendSmsGlobal(signature, timestamp, account);
            }

            @Override
            public Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String mobile) {
                return model.registerCheckVerifyCodeGlobal(code, mobile);
            }
        };
    }
}
