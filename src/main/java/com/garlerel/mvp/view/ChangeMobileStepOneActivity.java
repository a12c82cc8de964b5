/*
 * First screen of the change-mobile flow. It reads the entered account, shows progress and hints
 * for its presenter, and hands off to step two with the account. When step two later reports
 * success, this screen closes as well.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.presenter.ChangeMobileStepOnePresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

/**
 * 获取验证码界面
 */
public class ChangeMobileStepOneActivity extends BaseMvpAct<ChangeMobileStepOnePresenter> implements StepOneContract.View {
    private EditText mAccount;
    private TextView mHint;
    private ProgressBar mProgressBar;
    private TextView mNext;

    @Override
    protected void initDataAndView() {
        mAccount = (EditText) findViewById(R.id.account);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mHint = (TextView) findViewById(R.id.hint);
        mNext = (TextView) findViewById(R.id.next);

        initTitle(getString(R.string.change_mobile));
        // Validation and the request both happen in the presenter, which calls back into setHint,
        // setProgressBarVisible, setNextClickable or next.
        mNext.setOnClickListener(v -> {
            mPresenter.onClickNext();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_mobile_step_one;
    }

    @Override
    protected ChangeMobileStepOnePresenter getPresenter() {
        return new ChangeMobileStepOnePresenter();
    }

    @Override
    public String getAccount() {
        // Returned untrimmed, so any spaces the user typed are passed on to step two.
        return mAccount.getText().toString();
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
        mNext.setClickable(b);
    }

    @Override
    public void next() {
        Intent intent = new Intent(this, ChangeMobileStepTwoActivity.class);
        // Step two is started for a result under request code 12289. The same code is checked in
        // onActivityResult.
        intent.putExtra("PARAM_ACT_REGISTER_MOBILE", getAccount());
        startActivityForResult(intent, 12289);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when step two reports RESULT_OK for this request. Any other
        // result leaves the user here to try again.
        if (requestCode == 12289 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
