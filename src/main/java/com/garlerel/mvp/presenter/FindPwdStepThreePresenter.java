/*
 * Step three of find password: it reads the mobile and checked code from the starting intent,
 * sends the new password through a StepThreeContract.FindModel and shows the result. Completion is
 * two-stage: a successful reply only shows the dialog, and the screen closes later when the
 * matching finish event arrives through onEvent. RegisterStepThreePresenter reuses all of this by
 * swapping mModel and the event name.
 */
package com.garlerel.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvp.model.FindPwdModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepThreePresenter extends StepThreePresenter {
    protected StepThreeContract.FindModel mModel;

    @Override
    public void start() {
        // The model and both extras are set before super.start(), so they are in place when the
        // base start runs; RegisterStepThreePresenter replaces mModel only after this whole call
        // returns.
        mModel = new FindPwdModel();
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        mVerifyCode = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE");
        super.start();
    }

    /**
     * The login screen posts this event once the automatic login with the new password has started.
     */
    protected String getFinishEvent() {
        return "event_finish_act_find_pwd";
    }

    /**
     * On the finish event this step closes with RESULT_OK, which closes steps two and one as well.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        Bundle bundle = event.getBundle();
        // Compares the bundle's "key_event" with the subclass's event name, so finish events meant
        // for the other flow are ignored; a null bundle is skipped.
        if (bundle != null && getFinishEvent().equals(bundle.getString("key_event"))) {
            mView.finishThis();
        }
    }

    @Override
    public void onClickComplete() {
        // When the base check of the two entries fails, no request is made and the view is left as
        // it is.
        if (!isPwdValid()) return;

        final String password = mView.getPwd1();
        mView.setHint("");
        mView.setProgressBarVisible(View.VISIBLE);
        // Disabling the button until the reply arrives keeps a second tap from sending a second
        // reset request.
        mView.setCompleteClickable(false);
        mModel.forgetPasswordByMobileResetAccount(password, mVerifyCode, mMobile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets detachView cancel the request if the
                        // screen closes first.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        // On success the progress bar is left for onComplete to hide.
                        mView.showDialogHint(mMobile, password);
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        // The error path undoes the busy state itself, because these steps run in
                        // onComplete, which follows only a successful stream.
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setCompleteClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setCompleteClickable(true);
                    }
                });
    }
}
