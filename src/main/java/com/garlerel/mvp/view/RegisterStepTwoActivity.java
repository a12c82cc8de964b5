/*
 * Second registration step: shows the number being registered, takes the verification code, and
 * exposes a countdown label and a resend link whose text and visibility are set through the view
 * methods. Next and resend clicks go to the presenter. When the presenter calls next,
 * RegisterStepThreeActivity opens with the mobile and code extras. A RESULT_OK from step three is
 * passed back to step one before this screen finishes.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvp.presenter.RegisterStepTwoPresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

public class RegisterStepTwoActivity extends BaseMvpAct<RegisterStepTwoPresenter> implements StepTwoContract.View {

    private TextView mAccount;
    private EditText mCode;
    private TextView mTime;
    private TextView mReGetCode;
    private TextView mNext;
    private ProgressBar mProgressBar;
    private TextView mHint;

    @Override
    protected int getLayout() {
        return R.layout.activity_register_step_two;
    }

    @Override
    protected void initDataAndView() {
        // The account is shown in a TextView rather than an editable field, so getAccount returns
        // the trimmed text of whatever setAccount last put there.
        mAccount = (TextView) findViewById(R.id.tv_register_send_to);
        mCode = (EditText) findViewById(R.id.et_register_verification_code);
        mTime = (TextView) findViewById(R.id.tv_register_time);
        mReGetCode = (TextView) findViewById(R.id.tv_register_resend);
        mHint = (TextView) findViewById(R.id.tv_register_hint);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mNext = (TextView) findViewById(R.id.btn_next_step);
        // 初始化标题
        this.initTitle(this.getString(R.string.register_account));
        mReGetCode.setOnClickListener(v -> mPresenter.onClickReGetCode());
        mNext.setOnClickListener(v -> mPresenter.onClickNext());
    }

    @Override
    protected RegisterStepTwoPresenter getPresenter() {
        return new RegisterStepTwoPresenter();
    }

    @Override
    public String getAccount() {
        return mAccount.getText().toString().trim();
    }

    @Override
    public void setAccount(String account) {
        mAccount.setText(account);
    }

    @Override
    public String getCode() {
        return mCode.getText().toString().trim();
    }

    @Override
    public void setTime(String time) {
        mTime.setText(time);
    }

    /**
     * The countdown and the resend link have separate visibility setters, so either can be shown
     * or hidden independently of the other.
     */
    @Override
    public void setTimeVisible(int visible) {
        mTime.setVisibility(visible);
    }

    @Override
    public void setReGetCodeVisible(int visible) {
        mReGetCode.setVisibility(visible);
    }

    @Override
    public void setProgressBarVisible(int visible) {
        mProgressBar.setVisibility(visible);
    }

    @Override
    public void setHint(String hint) {
        mHint.setText(hint);
    }

    @Override
    public void setNextClickable(boolean clickable) {
        mNext.setClickable(clickable);
    }

    @Override
    public void next(String mobile, String code) {
        Intent intent = new Intent(this, RegisterStepThreeActivity.class);
        intent.putExtra("PARAM_ACT_REGISTER_MOBILE", mobile);
        intent.putExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE", code);
        startActivityForResult(intent, 12289);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting RESULT_OK before finishing forwards step three's success to
        // RegisterStepOneActivity, which finishes on the same request code; without it, step one
        // would stay open.
        if (requestCode == 12289) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
