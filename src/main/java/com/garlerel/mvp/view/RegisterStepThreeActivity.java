/*
 * Final registration step: collects a password twice and lets the presenter handle the complete
 * button, the hint, the progress bar and clickability. The presenter can show a success dialog
 * whose button posts an event-bus message carrying the mobile and password. finishThis returns
 * RESULT_OK, which step two relays to step one, so the whole registration stack closes.
 */
package com.garlerel.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvp.presenter.RegisterStepThreePresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxsmarteducationlibrary.view.DialogHint;
import com.garlerel.yxteacher.jj.R;

public class RegisterStepThreeActivity extends BaseMvpAct<RegisterStepThreePresenter> implements StepThreeContract.View {

    private EditText mPwd1;
    private EditText mPwd2;
    private TextView mComplete;
    private ProgressBar mProgressBar;
    private TextView mHint;

    @Override
    protected int getLayout() {
        return R.layout.activity_register_step_three;
    }

    @Override
    protected void initDataAndView() {
        mPwd1 = (EditText) findViewById(R.id.pwd1);
        mPwd2 = (EditText) findViewById(R.id.pwd2);
        mComplete = (TextView) findViewById(R.id.btn_register_complete);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mHint = (TextView) findViewById(R.id.hint);
        // 初始化标题
        this.initTitle(this.getString(R.string.register_account));
        mComplete.setOnClickListener(v -> mPresenter.onClickComplete());
    }

    @Override
    protected RegisterStepThreePresenter getPresenter() {
        return new RegisterStepThreePresenter();
    }

    @Override
    public String getPwd1() {
        // Neither password field is trimmed, so spaces stay part of the returned value.
        return mPwd1.getText().toString();
    }

    @Override
    public String getPwd2() {
        return mPwd2.getText().toString();
    }

    @Override
    public void setHint(String hint) {
        mHint.setText(hint);
    }

    @Override
    public void setCompleteClickable(boolean clickable) {
        mComplete.setClickable(clickable);
    }

    @Override
    public void setProgressBarVisible(int visible) {
        mProgressBar.setVisibility(visible);
    }

    @Override
    public void finishThis() {
        // RESULT_OK is what RegisterStepTwoActivity waits for under request code 12289 before
        // finishing itself and passing the same result on to step one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDialogHint(final String mobile, final String password) {
        // A new dialog is built on each call. Its button first dismisses the dialog, then posts
        // the login event with the credentials that were passed in.
        final DialogHint dialogHint = new DialogHint(this).setTitle("注册成功").setContent("恭喜您成功注册！").setBtnText("立即体验");
        dialogHint.setBtnOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHint.dismiss();
                postToActLogin(mobile, password);
            }
        }).show();
    }

    /**
     * Packs an event-type marker plus the username and password into a Bundle under fixed string
     * keys and posts it through MyEventBusUtil; a receiver must read these same key strings. This
     * method does not finish the activity.
     */
    public void postToActLogin(String mobile, String password) {
        final String keyEvent = "key_event";
        final String keyEventStartLogin = "event_start_login";
        final String keyEventStartLoginUsername = "key_event_start_login_username";
        final String keyEventStartLoginPassword = "key_event_start_login_password";
        Bundle bundle = new Bundle();
        bundle.putString(keyEvent, keyEventStartLogin);
        bundle.putString(keyEventStartLoginUsername, mobile);
        bundle.putString(keyEventStartLoginPassword, password);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

}
