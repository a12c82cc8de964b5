/*
 * First screen of the find-password flow. It reads the account, shows progress and hints for its
 * presenter, and starts step two with the account. When the flow reports success, this screen
 * closes.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.presenter.FindPwdStepOnePresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxteacher.jj.R;

/**
 * 获取验证码界面
 */
public class FindPwdStepOneActivity extends BaseMvpAct<FindPwdStepOnePresenter> implements StepOneContract.View {
    private EditText mAccount;
    private TextView mHint;
    private TextView mNext;
    private ProgressBar mProgressBar;

    @Override
    protected void initDataAndView() {
        mAccount = (EditText) findViewById(R.id.account);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mHint = (TextView) findViewById(R.id.hint);
        mNext = (TextView) findViewById(R.id.next);

        initTitle(getString(R.string.find_pwd));
        // The presenter decides whether to proceed, and calls next only when the request succeeds.
        mNext.setOnClickListener(v -> {
            mPresenter.onClickNext();
        });
    }

    @Override
    protected FindPwdStepOnePresenter getPresenter() {
        return new FindPwdStepOnePresenter();
    }

    @Override
    public String getAccount() {
        // Not trimmed, unlike the account getters on the later screens.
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
        Intent intent = new Intent(this, FindPwdStepTwoActivity.class);
        // Request code 12289 ties this launch to the check in onActivityResult.
        intent.putExtra("PARAM_ACT_REGISTER_MOBILE", getAccount());
        startActivityForResult(intent, 12289);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes back only after step two forwards success from step three, so a
        // cancelled step two keeps this screen open.
        if (requestCode == 12289 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_pwd_step_one;
    }
}
