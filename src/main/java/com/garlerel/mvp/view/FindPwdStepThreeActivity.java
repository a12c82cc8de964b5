/*
 * Final screen of the find-password flow, where the new password is entered twice. The complete
 * button defers to the presenter. On success the presenter can show a success toast and post an
 * event carrying the account and password, then return RESULT_OK so the earlier screens close.
 */
package com.garlerel.mvp.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvp.presenter.FindPwdStepThreePresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

/**
 * 设置密码 完成界面
 */
public class FindPwdStepThreeActivity extends BaseMvpAct<FindPwdStepThreePresenter> implements StepThreeContract.View {
    private EditText mPwd1;
    private EditText mPwd2;
    private TextView mHint;
    private TextView mComplete;
    private ProgressBar mProgressBar;

    @Override
    protected void initDataAndView() {
        mPwd1 = (EditText) findViewById(R.id.pwd1);
        mPwd2 = (EditText) findViewById(R.id.pwd2);
        mComplete = (TextView) findViewById(R.id.btn_register_complete);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mHint = (TextView) findViewById(R.id.hint);

        initTitle(getString(R.string.find_pwd));
        // The presenter checks the two fields through getPwd1 and getPwd2 before doing anything
        // else.
        mComplete.setOnClickListener(v -> {
            mPresenter.onClickComplete();
        });
    }

    @Override
    protected FindPwdStepThreePresenter getPresenter() {
        return new FindPwdStepThreePresenter();
    }

    @Override
    public String getPwd1() {
        // Not trimmed, so spaces count as part of the password when the two fields are compared.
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
    public void setCompleteClickable(boolean b) {
        mComplete.setClickable(b);
    }

    @Override
    public void setProgressBarVisible(int i) {
        mProgressBar.setVisibility(i);
    }

    @Override
    public void finishThis() {
        // RESULT_OK here is what step two forwards back to step one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDialogHint(String account, String password) {
        // Shows the success toast and immediately posts the login event; no dialog is actually
        // shown.
        ToastUtil.showShort(this, "密码成功找回", R.drawable.icon_toast_success);
        postToActLogin(account,password);
    }

    public void postToActLogin(String account, String password) {
        // The event is a Bundle whose "key_event" value names the action. The username and
        // password travel under their own keys for whichever subscriber handles
        // "event_start_login".
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_start_login");
        bundle.putString("key_event_start_login_username", account);
        bundle.putString("key_event_start_login_password", password);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_find_pwd_step_three;
    }
}
