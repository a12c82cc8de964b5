/*
 * Handles Next on the first step of changing the bound mobile number. It validates the entered
 * number, asks ChangeMobileModel to send a verification code, and advances the view when a
 * response arrives. mModel is created in start() before super.start(), so onClickNext relies on
 * start having run. While the request runs, the progress bar shows and Next is disabled; both are
 * restored on error or completion, and the subscription is registered with addSubscribe.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.ChangeMobileModel;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChangeMobileStepOnePresenter extends StepOnePresenter {
    private ChangeMobileModel mModel;

    @Override
    public void start() {
        mModel = new ChangeMobileModel();
        super.start();
    }

    @Override
    public void onClickNext() {
        // Returns before any UI change when the check fails, so Next stays clickable.
        if (!isPhoneNumberValid(mView.getString(R.string.hint_input_change_mobile_number))) return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.bindMobileSendVerifyCodeAccount(mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> listYxResponse) {
                        // The view advances on each emitted response; the progress bar is hidden
                        // only once onComplete runs.
                        mView.next();
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        // On failure the error text goes to the view's hint and the controls are
                        // reset, so the user can retry.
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
