/*
 * Change-password form with old, new and confirm fields, one error line and a submit button. The
 * click handler checks the fields in a fixed order and shows the first problem it finds; only when
 * all checks pass does it send changePassword. The isSubmit flag is set in the request's onBefore
 * and cleared in its onAfter. While it is set, touches on the three fields are swallowed and
 * further submits are ignored. On success the user is shown a toast and logged out.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import okhttp3.Request;

/**
 * 成员修改密码
 */

public class ActModifyPassword extends BaseActYx {
    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";
    private EditText oldPasswordEtxt;
    private EditText newPasswordEtxt;
    private EditText comNewPasswordEtxt;
    private TextView errorTxt;
    private Button submitBtn;
    private ProgressBar progressBar;
    /**
     * True only while a changePassword request is in flight; it is set in onBefore and cleared in
     * onAfter.
     */
    private boolean isSubmit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_layout);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        oldPasswordEtxt = (EditText) findViewById(R.id.old_passwd_etxt);
        newPasswordEtxt = (EditText) findViewById(R.id.new_passwd_etxt);
        comNewPasswordEtxt = (EditText) findViewById(R.id.renew_passwd_etxt);
        errorTxt = (TextView) findViewById(R.id.error_txt);
        submitBtn = (Button) findViewById(R.id.modify_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Each watcher hides the error line as soon as its own field holds text again. INVISIBLE
        // rather than GONE keeps the layout from shifting.
        submitBtn.setOnClickListener(click);
        oldPasswordEtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (oldPasswordEtxt.getText().toString().length() > 0) {
                    errorTxt.setVisibility(View.INVISIBLE);
                }
            }
        });
        newPasswordEtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newPasswordEtxt.getText().toString().length() > 0) {
                    errorTxt.setVisibility(View.INVISIBLE);
                }
            }
        });
        comNewPasswordEtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (comNewPasswordEtxt.getText().toString().length() > 0) {
                    errorTxt.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Returning true consumes the touch, so the fields cannot be focused or edited while a
        // request runs; returning false lets normal handling continue.
        oldPasswordEtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isSubmit) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        newPasswordEtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isSubmit) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        comNewPasswordEtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isSubmit) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Resets the screen to idle: spinner hidden, error hidden, button labelled submit, and no
     * request marked as running.
     */
    private void initData() {
        progressBar.setVisibility(View.GONE);
        errorTxt.setVisibility(View.INVISIBLE);
        submitBtn.setText(R.string.submit);
        isSubmit = false;
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.modify_btn) {
                // Empty checks use trimmed text, so a field of only spaces counts as empty. The
                // checks run in order (old, new, confirm, then match) and only the first failure
                // is shown.
                if (oldPasswordEtxt.getText().toString().trim().length() <= 0) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText(R.string.old_password_not_null);
                } else if (newPasswordEtxt.getText().toString().trim().length() <= 0) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText(R.string.new_passwd_not_null);
                } else if (comNewPasswordEtxt.getText().toString().trim().length() <= 0) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText(R.string.comfirm_new_passwd_not_null);
                } else if (!newPasswordEtxt.getText().toString().equals(comNewPasswordEtxt.getText().toString())) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText(R.string.two_input_unaccord);
                } else {
                    // Ignores the click while a request is running, which prevents a second
                    // request.
                    if (!isSubmit) {
                        modify();
                    }
                }
            }
        }
    };

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.mine_modify_passwd);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                ActModifyPassword.this.finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void modify() {
        // The new password is the first argument and the old one the second; both are sent
        // untrimmed.
        RequestHttp.changePassword(newPasswordEtxt.getText().toString(), oldPasswordEtxt.getText().toString(), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                // The inputs and the submit path stay locked from here until onAfter.
                isSubmit = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                // Unlocks the form after both success and failure.
                isSubmit = false;
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {

                // Server errors are shown in the same line as the local validation errors.
                errorTxt.setVisibility(View.VISIBLE);
                errorTxt.setText(result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // After a successful change the user goes straight to logout, so the next session
                // has to use the new password.
                ToastUtil.showShort(getApplicationContext(), getString(R.string.mine_modify_passwd_success), R.drawable.icon_toast_success);
                intentToLogin();
            }
        });
    }

    /**
     * Hands off entirely to CommonUtils.logoutSet and does not finish this screen itself.
     */
    public void intentToLogin() {
        CommonUtils.logoutSet();
    }
}
