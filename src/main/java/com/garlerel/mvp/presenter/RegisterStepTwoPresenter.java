package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.RegisterModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterStepTwoPresenter extends StepTwoPresenter {
    private RegisterModel mModel;

    @Override
    public void start() {
        mModel = new RegisterModel();
        // The mobile of step one must be set before super.start(), which shows it.
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        super.start();
    }

    @Override
    public void onClickNext() {
        if (!isVerifyCodeValid()) return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.registerCheckVerifyCodeGlobal(mView.getCode(), mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        mView.next(mView.getAccount(), mView.getCode());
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

    /**
     * 重新获取验证码
     */
    @Override
    public void onClickReGetCode() {
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.registerSendSmsGlobal(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        startTimeCount();
                        mView.setTimeVisible(View.VISIBLE);
                        mView.setReGetCodeVisible(View.GONE);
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
