/*
 * Second screen of the find-password flow. It shows the account, collects the code, and manages
 * the countdown and resend widgets for its presenter. After the code is accepted, it starts step
 * three with the mobile and code. It passes step three's success back to step one.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvp.presenter.FindPwdStepTwoPresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

public class FindPwdStepTwoActivity extends BaseMvpAct<FindPwdStepTwoPresenter> implements StepTwoContract.View {
    private TextView mAccount;
    private EditText mCode;
    private TextView mTime;
    private TextView mReGetCode;
    private TextView mHint;
    private ProgressBar mProgressBar;
    private TextView mNext;

    @Override
    protected void initDataAndView() {
        // Filled by the presenter through setAccount; the signature is built from this displayed
        // text.
        mAccount = (TextView) findViewById(R.id.tv_register_send_to);
        mCode = (EditText) findViewById(R.id.et_register_verification_code);
        mTime = (TextView) findViewById(R.id.tv_register_time);
        mReGetCode = (TextView) findViewById(R.id.tv_register_resend);
        mHint = (TextView) findViewById(R.id.tv_register_hint);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mNext = (TextView) findViewById(R.id.btn_next_step);

        initTitle(getString(R.string.find_pwd));
        mReGetCode.setOnClickListener(v -> {
            mPresenter.onClickReGetCode();
        });
        mNext.setOnClickListener(v -> {
            mPresenter.onClickNext();
        });
    }

    @Override
    protected FindPwdStepTwoPresenter getPresenter() {
        return new FindPwdStepTwoPresenter();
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
        // Trimmed, so whitespace-only input fails the presenter's empty check.
        return mCode.getText().toString().trim();
    }

    @Override
    public void setTime(String time) {
        mTime.setText(time);
    }

    @Override
    public void setTimeVisible(int i) {
        mTime.setVisibility(i);
    }

    @Override
    public void setReGetCodeVisible(int i) {
        mReGetCode.setVisibility(i);
    }

    @Override
    public void setProgressBarVisible(int i) {
        mProgressBar.setVisibility(i);
    }

    @Override
    public void setHint(String hint) {
        mHint.setText(hint);
    }

    @Override
    public void setNextClickable(boolean b) {
        // Lets the presenter block repeat taps while a request is running.
        mNext.setClickable(b);
    }

    @Override
    public void next(String mobile, String verifyCode) {
        Intent intent = new Intent(this, FindPwdStepThreeActivity.class);
        // The mobile and code are sent forward so step three can finish the reset without asking
        // for them again.
        intent.putExtra("PARAM_ACT_REGISTER_MOBILE", mobile);
        intent.putExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE", verifyCode);
        startActivityForResult(intent, 12289);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes step three's RESULT_OK up to step one, then closes, so the whole flow unwinds
        // after a successful reset.
        if (requestCode == 12289 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_pwd_step_two;
    }
}
