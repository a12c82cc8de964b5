package com.garlerel.mvp.presenter;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.ChangeMobileModel;
import com.garlerel.mvp.model.FindPwdModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Change-mobile step two: the code check and resend countdown of find-password step two, against the bind-mobile
 * endpoints (the resend is sent without signature and timestamp).
 */
public class ChangeMobileStepTwoPresenter extends FindPwdStepTwoPresenter {

    @Override
    public void start() {
        super.start();
        final ChangeMobileModel model = new ChangeMobileModel();
        mModel = new FindPwdModel() {
            /**
             * 重新获取验证码
             */
            @Override
            public Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String signature, String timestamp, String account) {
                return model.bindMobileSendVerifyCodeAccount(account);
            }

            @Override
            public Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String mobile) {
                return model.bindMobileCheckVerifyCodeAccount(code, mobile);
            }
        };
    }
}
