/*
 * First registration step: reads the phone number the user typed and, when the presenter calls
 * next, opens RegisterStepTwoActivity with that number in the PARAM_ACT_REGISTER_MOBILE extra. The
 * Next button only forwards to the presenter, which drives the hint, the progress bar and
 * clickability through the view methods. A RESULT_OK coming back from step two closes this screen,
 * ending the registration chain.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.presenter.RegisterStepOnePresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

public class RegisterStepOneActivity extends BaseMvpAct<RegisterStepOnePresenter> implements StepOneContract.View {

    private EditText mAccount;
    private ProgressBar mProgressBar;
    private TextView mHint;
    private TextView mNext;

    @Override
    protected int getLayout() {
        return R.layout.activity_register_step_one;
    }

    @Override
    protected void initDataAndView() {
        mAccount = (EditText) findViewById(R.id.account);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mHint = (TextView) findViewById(R.id.hint);
        mNext = (TextView) findViewById(R.id.next);
        // 初始化标题
        this.initTitle(this.getString(R.string.register_account));
        mNext.setOnClickListener(v -> mPresenter.onClickNext());
    }

    @Override
    protected RegisterStepOnePresenter getPresenter() {
        return new RegisterStepOnePresenter();
    }

    @Override
    public String getAccount() {
        // Unlike the login screen, the text is returned untrimmed, so any spaces reach the
        // presenter and the step-two extra.
        return mAccount.getText().toString();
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
    public void next() {
        Intent intent = new Intent(this, RegisterStepTwoActivity.class);
        intent.putExtra("PARAM_ACT_REGISTER_MOBILE", getAccount());
        startActivityForResult(intent, 12289);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12289 matches the request code in next. Step two returns RESULT_OK only after step three
        // has returned RESULT_OK to it; any other result keeps this screen open for another
        // attempt.
        if (requestCode == 12289) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        }
    }
}
