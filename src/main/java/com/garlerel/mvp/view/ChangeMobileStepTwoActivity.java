/*
 * Second screen of the change-mobile flow. It shows the account, collects the verification code,
 * and drives the countdown and resend widgets for its presenter. On success it shows a dialog.
 * Confirming the dialog returns RESULT_OK to step one, closes this screen and logs the user out.
 */
package com.garlerel.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvp.presenter.ChangeMobileStepTwoPresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialogHint;
import com.garlerel.yxteacher.jj.R;

public class ChangeMobileStepTwoActivity extends BaseMvpAct<ChangeMobileStepTwoPresenter> implements StepTwoContract.View {
    private TextView mAccount;
    private EditText mCode;
    private TextView mTime;
    private TextView mReGetCode;
    private TextView mHint;
    private ProgressBar mProgressBar;
    private TextView mNext;

    @Override
    protected void initDataAndView() {
        // A plain TextView, so the account is only shown here; the presenter fills it through
        // setAccount.
        mAccount = (TextView) findViewById(R.id.tv_register_send_to);
        mCode = (EditText) findViewById(R.id.et_register_verification_code);
        mTime = (TextView) findViewById(R.id.tv_register_time);
        mReGetCode = (TextView) findViewById(R.id.tv_register_resend);
        mHint = (TextView) findViewById(R.id.tv_register_hint);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mNext = (TextView) findViewById(R.id.btn_next_step);

        initTitle(getString(R.string.change_mobile));
        mReGetCode.setOnClickListener(v -> {
            mPresenter.onClickReGetCode();
        });
        mNext.setOnClickListener(v -> {
            mPresenter.onClickNext();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_mobile_step_two;
    }

    @Override
    protected ChangeMobileStepTwoPresenter getPresenter() {
        return new ChangeMobileStepTwoPresenter();
    }

    @Override
    public String getAccount() {
        // Trimmed, so the signature computed from this text has no leading or trailing spaces.
        return mAccount.getText().toString().trim();
    }

    @Override
    public void setAccount(String account) {
        mAccount.setText(account);
    }

    @Override
    public String getCode() {
        // Trimmed, so a code made only of spaces counts as empty in the presenter's check.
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
        mNext.setClickable(b);
    }

    @Override
    public void next(String mobile, String verifyCode) {
        //提示修改成功了，重新登录

        final DialogHint dialogHint = new DialogHint(this);
        dialogHint.setTitle(getString(R.string.change_mobile_success))
                .setContent(getString(R.string.change_mobile_success_tip, mobile));
        dialogHint.setBtnOkOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHint.dismiss();
                // The result must be set before finish so that step one sees RESULT_OK and closes
                // too.
                setResult(RESULT_OK);
                finish();
                // Logout runs after both screens are told to finish, so the user must sign in
                // again.
                CommonUtils.logoutSet();//退出登录
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK that comes back under request 12289 is passed upward, closing the chain
        // back to step one.
        if (requestCode == 12289 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
