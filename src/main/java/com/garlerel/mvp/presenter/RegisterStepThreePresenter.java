package com.garlerel.mvp.presenter;

import com.garlerel.mvp.model.RegisterModel;

/**
 * Register step three: the password step of find-password, against the register endpoint.
 */
public class RegisterStepThreePresenter extends FindPwdStepThreePresenter {

    @Override
    public void start() {
        super.start();
        mModel = new RegisterModel()::registerResetPasswordGlobal;
    }

    @Override
    protected String getFinishEvent() {
        return "event_finish_act_register";
    }
}
