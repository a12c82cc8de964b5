/*
 * Second step of password recovery: it checks the entered code with the server and, on success,
 * hands the account and code to the next step. It can also request a fresh code. start() creates
 * the model and copies the "PARAM_ACT_REGISTER_MOBILE" extra of the launching Intent into the
 * inherited mMobile before calling super.start(), so both are set when the base class starts. Both
 * requests show progress and disable Next, then restore them on error or completion.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepTwoPresenter extends StepTwoPresenter {
    protected FindPwdModel mModel;

    @Override
    public void start() {
        mModel = new FindPwdModel();
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        super.start();
    }

    @Override
    public void onClickNext() {
        // Stops before any request or UI change when the code check fails.
        if (!isVerifyCodeValid()) return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.forgetPasswordByMobileCheckAccount(mView.getCode(), mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        // Forwards the same account and code that
                        // FindPwdModel.forgetPasswordByMobileResetAccount takes along with the new
                        // password.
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

    @Override
    public void onClickReGetCode() {
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        // Resending reuses the step-one send request, with a signature and timestamp computed anew
        // for this call.
        mModel.forgetPasswordByMobileSendAccount(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> listYxResponse) {
                        // The countdown starts and the re-get link hides only after the server
                        // answers. On error the link stays visible, so the user can retry.
                        startTimeCount();
                        mView.setTimeVisible(View.VISIBLE);
                        mView.setReGetCodeVisible(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        // Next is re-enabled here because the resend disabled it, even though Next
                        // itself was not pressed.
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
