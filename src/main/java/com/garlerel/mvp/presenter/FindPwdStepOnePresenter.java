/*
 * Handles Next on the first step of password recovery. It validates the entered phone number, asks
 * FindPwdModel to send a code together with a signature and timestamp from the base class, and
 * moves to the next step when a response arrives. Here mModel is created after super.start()
 * returns. During the request the progress bar shows and Next is disabled; error or completion
 * reverses both, and addSubscribe records the subscription.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepOnePresenter extends StepOnePresenter {
    private FindPwdModel mModel;

    @Override
    public void start() {
        super.start();
        mModel = new FindPwdModel();
    }

    @Override
    public void onClickNext() {
        // A failed check returns before the progress bar or button state changes.
        if (!isPhoneNumberValid(mView.getString(R.string.hint_input_find_pwd_phone_number))) return;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        // The signature and timestamp are read at click time, and FindPwdModel decides whether the
        // account is sent as mobile or accountName.
        mModel.forgetPasswordByMobileSendAccount(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        mView.next();
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        // Errors show as a hint and re-enable Next, while onNext never restores
                        // the controls itself.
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
