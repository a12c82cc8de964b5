/*
 * Sends the registration SMS code for step one. onClickNext validates the phone number with the
 * register-specific empty hint, disables Next and shows progress, then calls registerSendSmsGlobal
 * with the signature, timestamp and account from StepOnePresenter. A response advances the view to
 * the next step; errors show a hint and re-enable Next, as completion also does. start must run
 * before onClickNext because it creates the model.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.model.RegisterModel;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterStepOnePresenter
       extends StepOnePresenter {
    private RegisterModel mModel;

    @Override
    public void start() {
        super.start();
        // Created after super.start() hides the progress bar; onClickNext uses it without a null
        // check.
        mModel = new RegisterModel();
    }

    @Override
    public void onClickNext() {
        // 验证手机号
        if (!isPhoneNumberValid(
                mView.getString(R.string.hint_input_register_phone_number))) {
            // isPhoneNumberValid has already set the hint, so returning is enough.
            return;
        }
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        // 注册获取验证码
        mModel
                .registerSendSmsGlobal(getSignature(),
                                       getTimestamp(),
                                       mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> yxResponse) {
                        mView.next();
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }
                });
    }
}
