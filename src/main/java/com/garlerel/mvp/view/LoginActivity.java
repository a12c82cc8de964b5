/*
 * Login screen view that collects the account and password, hands clicks, touches and environment
 * choices to a LoginPresenter, and carries out the UI changes, dialogs and navigation that the
 * presenter requests through LoginContract.View. initDataAndView binds the widgets, wires the
 * listeners, marks the app as being on the login page and preselects the radio button for the
 * current environment; onDestroy clears that mark. The presenter reads input through getAccount
 * and getPwd and drives the screen through the setters. It then opens the main screen, the channel
 * dialog, school selection or the no-school tip. When school selection returns RESULT_OK, this
 * activity finishes.
 */
package com.garlerel.mvp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.mvp.contract.LoginContract;
import com.garlerel.mvp.presenter.LoginPresenter;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelDialogFragment;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录界面
 */
@SlideToClose(enable = false)
public class LoginActivity extends BaseMvpAct<LoginPresenter> implements LoginContract.View, View.OnClickListener {

    /**
     * Tag under which the channel dialog fragment is shown on the support fragment manager.
     */
    private final static String BLANK_FRAGMENT_TAG = "FRAGMENT_TAG";
    private TextView mLoginIcon;
    private EditText mAccount;
    private EditText mPwd;
    private TextView mHintText;
    private TextView mLogin;
    private TextView mRegister;
    private TextView mForgetPwd;
    private ProgressBar mProgressBar;
    private ImageView mIvHome;
    private RadioGroup mRgEnv;
    /**
     * Created lazily on the first showChannelDialog call and reused afterwards; it is null until
     * then.
     */
    private ChannelDialogFragment channelDialogFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_act_login;
    }

    @Override
    protected void initDataAndView() {
        mLoginIcon = (TextView) findViewById(R.id.login_icon);
        mAccount = (EditText) findViewById(R.id.account);
        mPwd = (EditText) findViewById(R.id.et_login_pwd);
        mHintText = (TextView) findViewById(R.id.tv_login_hint);
        mLogin = (TextView) findViewById(R.id.login);
        mRegister = (TextView) findViewById(R.id.btn_login_register);
        mForgetPwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mIvHome = (ImageView) findViewById(R.id.iv_home);
        mRgEnv = (RadioGroup) findViewById(R.id.rg_env);

        // Listeners are attached before the radio button is checked below, so if the check changes
        // the checked id it fires onCheckedChanged and passes the preselected environment to the
        // presenter.
        initListener();
        //设置是否为登录页面
        setLoginPage(true);

        // The label shows the current environment name, and the switch marks the matching radio
        // button. For example, ENV_TEST2 checks rb_test2, UNKNOWN falls back to rb_release, and
        // the default case leaves the group unchanged.
        mLoginIcon.setText(EnvUtils.INSTANCE.getEnvName());
        switch (EnvUtils.INSTANCE.getCurrEnv()) {
            case UNKNOWN:
                mRgEnv.check(R.id.rb_release);
                break;
            case ENV_RELEASE:
                mRgEnv.check(R.id.rb_release);
                break;
            case ENV_TEST1:
                mRgEnv.check(R.id.rb_test1);
                break;
            case ENV_TEST2:
                mRgEnv.check(R.id.rb_test2);
                break;
            case ENV_PRE:
                mRgEnv.check(R.id.rb_pre);
                break;
            case ENV_DEVELOP:
                mRgEnv.check(R.id.rb_develop);
                break;
            case ENV_DH:
                mRgEnv.check(R.id.rb_dehua);
                break;
            case ENV_SC:
                mRgEnv.check(R.id.rb_shicheng);
                break;
            default:
                break;
        }
    }

    private void initListener() {
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        // When the account field loses focus, the hint is cleared if the trimmed text passes
        // either the telephone-number check or the isLittleSmart check; otherwise it shows the
        // invalid-phone message. Nothing is validated when focus is gained.
        mAccount.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                setHint(StringUtils.isTelephoneNumber(getAccount()) || StringUtils.isLittleSmart(getAccount()) ? "" : "手机号不合法，请重新输入");
            }
        });
        // Touches on both inputs go to the presenter, and its boolean return decides whether the
        // touch is consumed.
        mAccount.setOnTouchListener((v, event) -> mPresenter.onTouch(v, event));
        mPwd.setOnTouchListener((v, event) -> mPresenter.onTouch(v, event));

        // 设置环境
        mRgEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts as UNKNOWN, so an id outside the seven radio buttons reaches the
                // presenter as UNKNOWN.
                EnvEnum envEnum = EnvEnum.UNKNOWN;
                switch (checkedId) {
                    case R.id.rb_dehua:
                        envEnum = EnvEnum.ENV_DH;
                        break;
                    case R.id.rb_develop:
                        envEnum = EnvEnum.ENV_DEVELOP;
                        break;
                    case R.id.rb_pre:
                        envEnum = EnvEnum.ENV_PRE;
                        break;
                    case R.id.rb_release:
                        envEnum = EnvEnum.ENV_RELEASE;
                        break;
                    case R.id.rb_shicheng:
                        envEnum = EnvEnum.ENV_SC;
                        break;
                    case R.id.rb_test1:
                        envEnum = EnvEnum.ENV_TEST1;
                        break;
                    case R.id.rb_test2:
                        envEnum = EnvEnum.ENV_TEST2;
                        break;
                    default:
                        break;
                }
                mPresenter.onEnvChange(envEnum);
                // The label is refreshed from EnvUtils after the presenter handles the change, so
                // it shows whichever environment is current afterwards, not just the button
                // clicked.
                mLoginIcon.setText(EnvUtils.INSTANCE.getEnvName());
            }
        });
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // The presenter gets the new intent because a running instance of this activity is being
        // reused for the launch instead of a new one being created.
        super.onNewIntent(newIntent);
        mPresenter.onNewIntent(newIntent);
    }

    @Override
    protected void onDestroy() {
        //设置不再是登录页面
        setLoginPage(false);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: YxOaApplication.clear runs instead of the default handling, and
        // returning true keeps the system from finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YxOaApplication.getInstance().clear();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12292 is the request code used in startToActSelectSchool. Only a RESULT_OK from that
        // screen closes the login screen; any other result keeps it open.
        if (requestCode == 12292) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Login goes to the presenter, while register and
        // forgot-password open their first-step screens directly, without the presenter.
        int i = v.getId();
        if (i == R.id.login_icon) {
            mPresenter.onClickLoginIcon(this);

        } else if (i == R.id.iv_home) {


        } else if (i == R.id.login) {
            mPresenter.onClickLogin();

        } else if (i == R.id.btn_login_register) {
            startActivity(new Intent(LoginActivity.this, RegisterStepOneActivity.class));

        } else if (i == R.id.tv_login_forget_pwd) {
            startActivity(new Intent(LoginActivity.this, FindPwdStepOneActivity.class));
        }
    }

    @Override
    public void setIconClickable(boolean clickable) {
        mLoginIcon.setClickable(clickable);
    }

    @Override
    public void setLoginClickable(boolean clickable) {
        mLogin.setClickable(clickable);
    }

    @Override
    public String getAccount() {
        // Trimmed, so leading or trailing spaces never reach the focus check, the presenter or the
        // phoneNum extra.
        return mAccount.getText().toString().trim();
    }

    @Override
    public void setAccount(String account) {
        mAccount.setText(account);
    }

    @Override
    public void setHint(String hint) {
        mHintText.setText(hint);
    }

    @Override
    public String getPwd() {
        return mPwd.getText().toString().trim();
    }

    @Override
    public void intentToMain() {
        // Every stored DownloadFileBeans row is deleted through LitePal before switching to the
        // main screen, which is handed this activity's launching intent.
        DataSupport.deleteAll(DownloadFileBeans.class);
        CommonUtils.goToMain(this, this.getIntent());
    }

    @Override
    public void showEditAddressDialog(EditText editText, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        // The negative button has a null listener, so it only dismisses the dialog; the neutral
        // (restore default) and positive (confirm) actions are whatever listeners the caller
        // supplies.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改服务器地址").setView(editText).setNegativeButton("取消", null);
        builder.setNeutralButton("恢复默认", neutralListener);
        builder.setPositiveButton("确定", positiveListener);
        builder.show();
    }

    @Override
    public void setProgressBarVisible(int visible) {
        mProgressBar.setVisibility(visible);
    }

    @Override
    public void showChannelDialog(boolean cancelable, List<CloudResultBean> list, ChannelClickListener listener) {
        // The listener is bound only when the fragment is first created, so on later calls the
        // listener argument is ignored, while the list and the cancelable flag are refreshed every
        // time.
        if (channelDialogFragment == null) {
            channelDialogFragment = new ChannelDialogFragment();
            channelDialogFragment.setChannelListener(listener);
        }

        channelDialogFragment.setData(list);
        channelDialogFragment.setCancelable(cancelable);
        channelDialogFragment.show(getSupportFragmentManager(), BLANK_FRAGMENT_TAG);
    }

    @Override
    public void dismissChannelDialogFragment() {
        // Relies on showChannelDialog having run earlier; before that the field is still null.
        channelDialogFragment.dismiss();
    }

    @Override
    public void startToActSelectSchool(List<CompanyListAccountEntity> entityList) {
        Intent intent = new Intent(this, ActSelectSchool.class);
        // The list is cast to Serializable for the extra, so the caller must pass a serializable
        // List implementation such as ArrayList, or the cast throws.
        intent.putExtra("companyListAccountEntityList", (Serializable) entityList);
        intent.putExtra("phoneNum", getAccount());
        // Both the new intent and this activity's launching intent go through
        // CommonUtils.intentFilter before the launch; the result returns to onActivityResult under
        // request code 12292.
        CommonUtils.intentFilter(intent, getIntent());
        startActivityForResult(intent, 12292);
    }

    @Override
    public void startToActNoSchoolTip() {
        startActivity(new Intent(this, ActNoSchoolTip.class));
    }

    @Override
    public void setPwd(String pwd) {
        mPwd.setText(pwd);
    }

    @Override
    public void showEnvGroup(EnvEnum defEnv) {
        // Only changes visibility; the checked button stays as set in initDataAndView or by the
        // user.
        mRgEnv.setVisibility(View.VISIBLE);
    }
}
