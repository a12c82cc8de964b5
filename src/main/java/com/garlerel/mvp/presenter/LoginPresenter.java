/*
 * Drives the login screen through a chain of RxJava requests, each registered with addSubscribe
 * and each reporting back to mView on the main thread. On start it either goes straight to the
 * main screen for an already logged-in user or pre-fills the last account. A login click validates
 * the input, then either logs in directly (triple mode, loginTwo) or logs in anonymously, picks a
 * cloud region and verifies a ticket against that region's address (loginOne, selectCloudAccount).
 * Both paths end in inquireCompanyListAccount, which caches the schools and then opens school
 * selection, shows a no-school tip, or binds the single school and fetches the employee record
 * before storing session data and entering the main screen. The fields isLogin, tempSessionUuid
 * and mSelectCloudResultBean carry state between these asynchronous steps.
 */
package com.garlerel.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.mvp.contract.LoginContract;
import com.garlerel.mvp.model.LoginModel;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    /**
     * Created in start(), so start must run before any login click, since both login paths
     * dereference it.
     */
    private LoginModel mLoginModel;
    /**
     * True from the moment a login request is sent until its observer resets it; while true,
     * onTouch consumes touches.
     */
    private boolean isLogin = false;
    /**
     * Session id from the anonymous login in loginOne; selectCloudAccount reads it later,
     * including after a region is picked in the dialog, so it must have been set by loginOne
     * first.
     */
    private String tempSessionUuid;
    /**
     * Set inside the selectCloudAccount chain before ticket verification and read in that chain's
     * onNext to save the chosen cloud address.
     */
    private SelectCloudResultBean mSelectCloudResultBean;


    @Override
    public void start() {
        mLoginModel = new LoginModel();
        // The address-edit icon is only clickable in the ENV_TEST1 and ENV_TEST2 environments.
        mView.setIconClickable(EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST1 || EnvUtils.INSTANCE.getCurrEnv() == EnvEnum.ENV_TEST2);
        mView.setProgressBarVisible(View.GONE);
        // Because of short-circuit evaluation, hasMustReLogin (which rewrites the stored build
        // code) only runs when the user is already logged in.
        if (CommonUtils.isLogin()&& !hasMustReLogin()) {//如果已经登录了 直接跳主页
            Logger.unwritesdd(TAG, "ActLogin>>>>from push");
            CommonUtils.initDb();
            mView.intentToMain();
        } else {//反之 设置预登录的用户名
            mView.setAccount(SharePreferencesManagers.INSTANCE.getPreLoginAccount());
        }
    }

    // 如果含有此方法，则当新版本有此方法体里面的代码。老用户会被要求退出重新登录OA。
    private boolean hasMustReLogin() {
        // A stored build code below 1024 forces the user through the login screen again instead of
        // jumping to the main screen.
        boolean hasMustReLogin = SharePreferencesManagers.INSTANCE.getBuildCode() < 1024;// 在此处设置一个判断条件，当用户的版本号低于嘎个数的时候，退出重新登录OA
        // Overwriting the code with 2187 right after reading it means only the first check returns
        // true; every later call reads 2187, which is not below 1024, and returns false.
        SharePreferencesManagers.INSTANCE.setBuildCode(2187);
        return hasMustReLogin;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        Bundle bundle = event.getBundle();
        // Only the event_start_login event is handled: the supplied username and password are put
        // into the view and the normal login flow runs as if the user had clicked.
        if (bundle.getString("key_event").equals("event_start_login")) {//自动登录
            mView.setAccount(bundle.getString("key_event_start_login_username"));
            mView.setPwd(bundle.getString("key_event_start_login_password"));
            onClickLogin();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike start(), this path does not apply the forced re-login check.
        if (CommonUtils.isLogin()) {//如果已经登录了 直接跳主页
            CommonUtils.initDb();
            mView.intentToMain();
        }
    }

    @Override
    public void onClickLoginIcon(final Context context) {
        final EditText editText = new EditText(context);
        editText.setMaxLines(1);
        // Prefills the dialog with the custom service API if one is stored, otherwise with the
        // stored server address value.
        if (!StringUtils.isEmpty(SharePreferencesManagers.INSTANCE.getServiceApi())) {
            editText.setText(SharePreferencesManagers.INSTANCE.getServiceApi());
        } else {
            editText.setText(SharePreferencesManagers.INSTANCE.getServerAddressValue());
        }
        // The first listener clears the custom service API and falls back to the stored server
        // address; both listeners replace every ChannelEntity row with the single chosen address
        // before calling RequestConfig.setServerAddress.
        mView.showEditAddressDialog(editText, (dialog, which) -> {
            SharePreferencesManagers.INSTANCE.setServiceApi("");
            String address = SharePreferencesManagers.INSTANCE.getServerAddressValue();
            DataSupport.deleteAll(ChannelEntity.class);
            ChannelEntity.saveData(address);
            RequestConfig.setServerAddress(context);
        }, (dialog, which) -> {
            // An empty entry changes nothing, so the previous address stays in effect.
            String address = editText.getText().toString();
            if (!StringUtils.isEmpty(address)) {
                SharePreferencesManagers.INSTANCE.setServiceApi(address);
                DataSupport.deleteAll(ChannelEntity.class);
                ChannelEntity.saveData(address);
                RequestConfig.setServerAddress(context);
            }
        });
    }

    /**
     * 有效点击控制
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true from a touch listener consumes the event, so the view ignores taps while
        // a login request is in flight.
        if (isLogin) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickLogin() {
        // Triple mode logs in directly with a device token; otherwise the account must first pick
        // a cloud region.
        if (EnvUtils.INSTANCE.isTripleLoginMode()) {
            loginTwo();
        } else {
            loginOne();
        }
    }

    @Override
    public void onEnvChange(EnvEnum env) {
        EnvUtils.INSTANCE.setEnv(env);
    }

    private void bindSchool(CompanyListAccountEntity companyListAccountEntity) {
        // Binds the session to the tenant account of the only school; on success the employee
        // record is fetched next.
        RequestHttp.selectTenant(String.valueOf(companyListAccountEntity.getTenantAccountId()), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                // On failure the progress bar is hidden and the server message shown; the register
                // and find-password pages are told to close either way.
                mView.setProgressBarVisible(View.GONE);
                mView.setHint(requestStringResult.message);
                finishActRegister();
                finishActFindPwd();
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                inquireMine(companyListAccountEntity, companyListAccountEntity.toString());
            }
        });

    }

    private void inquireMine(final CompanyListAccountEntity companyListAccountEntity, final String companyResultDatas) {
        // Fetches the current employee for the bound tenant; the response envelope is unwrapped to
        // its datas list on the io thread.
        mLoginModel.inquireCurrentEmployeeDetailByAccountIdTenant()
                .subscribeOn(Schedulers.io())
                .map(new Function<YxResponse<List<EmployeeListResult>>, List<EmployeeListResult>>() {

                    @Override
                    public List<EmployeeListResult> apply(YxResponse<List<EmployeeListResult>> yxResponseListYxResponse) throws Exception {
                        return yxResponseListYxResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<EmployeeListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<EmployeeListResult> employeeListResult) {
                        // Only the first employee is used; an empty list stores nothing and leaves
                        // the user on the login screen, with onComplete just hiding the progress
                        // bar.
                        if (employeeListResult.size() > 0) {
                            afterInquireMineSuccess(companyListAccountEntity, employeeListResult.get(0), companyResultDatas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        finishActRegister();
                        finishActFindPwd();
                    }
                });
    }

    /**
     * Persists the session identity: account and employee ids from the employee record, tenant id,
     * type and name from the school, and the typed account for pre-filling next time. userId is
     * the employee id as a string.
     */
    public void afterInquireMineSuccess(CompanyListAccountEntity companyListAccountEntity, EmployeeListResult employeeListResult, String companyResultDatas) {
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(employeeListResult.getAccountId());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(employeeListResult.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setPreLoginAccount(mView.getAccount());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(employeeListResult.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(String.valueOf(companyListAccountEntity.getTenantId()));
        SharePreferencesManagers.INSTANCE.setTenantType(String.valueOf(companyListAccountEntity.getTenantType()));
        SharePreferencesManagers.INSTANCE.setTenantName(companyListAccountEntity.getCompanyName());
        // 初始化数据库
        CommonUtils.initDb();
        // The database is initialised before the employee record is written, and the record is
        // written before navigating to the main screen.
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(employeeListResult.toDbRecord());
        mView.intentToMain();
    }

    /**
     * 三元登录模式下的登录
     */
    private void loginTwo() {
        // Checks run in order and stop at the first failure: both fields empty, account empty,
        // password empty, password with a space, then account format. For example, account "abc"
        // with password "x" passes the first four checks and fails the format check.
        if (TextUtils.isEmpty(mView.getAccount()) && TextUtils.isEmpty(mView.getPwd())) {
            mView.setHint("请输入账号和密码");
            return;
        } else if (TextUtils.isEmpty(mView.getAccount())) {
            mView.setHint("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(mView.getPwd())) {
            mView.setHint("请输入密码");
            return;
        } else if (mView.getPwd().contains(" ")) {
            mView.setHint("密码不能包含空格");
            return;
        } else if (!StringUtils.isTelephoneNumber(mView.getAccount()) && !StringUtils.isLittleSmart(mView.getAccount())) {
            mView.setHint("手机号不合法，请重新输入");
            return;
        } else {
            mView.setHint("");
        }
        String deviceToken = YxOaApplication.getInstance().deviceToken();
        // From here until the first response, touches are swallowed and the login button is
        // disabled.
        isLogin = true;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setLoginClickable(false);
        finishActRegister();
        finishActFindPwd();
        // Sends the account, password and device token; the response is unwrapped to its datas
        // list.
        mLoginModel.login(mView.getAccount(), mView.getPwd(), deviceToken)
                .subscribeOn(Schedulers.io())
                .map(new Function<YxResponse<List<LoginEntity>>, List<LoginEntity>>() {

                    @Override
                    public List<LoginEntity> apply(YxResponse<List<LoginEntity>> yxResponseListYxResponse) throws Exception {
                        return yxResponseListYxResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LoginEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<LoginEntity> loginEntities) {
                        // The first entity's session id is stored and the school list is
                        // requested; an empty list reports a connection failure instead.
                        if (loginEntities.size() > 0) {
                            LoginEntity loginEntity = loginEntities.get(0);
                            SharePreferencesManagers.INSTANCE.setSessionUuid(loginEntity.getSessionUuid());
                            SharePreferencesManagers.INSTANCE.setPreLoginAccount(mView.getAccount());
                            inquireCompanyListAccount();
                        } else {
                            mView.setHint("服务器连接失败");
                            mView.setProgressBarVisible(View.GONE);
                        }
                        // The button and touch block are released once this first response
                        // arrives, even while the school lookup is still running.
                        mView.setLoginClickable(true);
                        isLogin = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the raw exception message here, not getErrorInfo.
                        mView.setHint(e.getMessage());
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 非三元登录模式下的登录（需选择所属地区）
     */
    private void loginOne() {
        // Same validation sequence and hints as loginTwo.
        if (TextUtils.isEmpty(mView.getAccount()) && TextUtils.isEmpty(mView.getPwd())) {
            mView.setHint("请输入账号和密码");
            return;
        } else if (TextUtils.isEmpty(mView.getAccount())) {
            mView.setHint("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(mView.getPwd())) {
            mView.setHint("请输入密码");
            return;
        } else if (mView.getPwd().contains(" ")) {
            mView.setHint("密码不能包含空格");
            return;
        } else if (!StringUtils.isTelephoneNumber(mView.getAccount()) && !StringUtils.isLittleSmart(mView.getAccount())) {
            mView.setHint("手机号不合法，请重新输入");
            return;
        } else {
            mView.setHint("");
        }
        isLogin = true;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setLoginClickable(false);
        finishActRegister();
        finishActFindPwd();
        // Anonymous login, then the cloud accounts for the returned session, chained with flatMap
        // so the second request only starts after the first succeeds.
        mLoginModel.loginanon(mView.getAccount(), mView.getPwd())
                .subscribeOn(Schedulers.io())
                .map(new Function<YxResponse<List<LoginEntity>>, LoginEntity>() {

                    @Override
                    public LoginEntity apply(YxResponse<List<LoginEntity>> yxResponseListYxResponse) throws Exception {
                        // Takes the first login entity; an empty datas list throws here and the
                        // chain ends in an error.
                        return yxResponseListYxResponse.datas.get(0);
                    }
                })
                .flatMap(new Function<LoginEntity, ObservableSource<YxResponse<List<CloudResultBean>>>>() {

                    @Override
                    public ObservableSource<YxResponse<List<CloudResultBean>>> apply(LoginEntity loginEntity) throws Exception {
                        // Saved on the field because the later cloud selection, possibly triggered
                        // from the dialog, needs the same session id.
                        tempSessionUuid = loginEntity.getSessionUuid();
                        return mLoginModel.inquireCloudListAccount(tempSessionUuid);
                    }
                })
                .map(new Function<YxResponse<List<CloudResultBean>>, List<CloudResultBean>>() {
                    @Override
                    public List<CloudResultBean> apply(YxResponse<List<CloudResultBean>> listYxResponse) throws Exception {
                        return listYxResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<CloudResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<CloudResultBean> cloudResultBeens) {
                        // More than one region opens the picker dialog, none shows a toast, and
                        // exactly one is selected automatically, e.g. a single entry passes its
                        // cloudId straight to selectCloudAccount.
                        if (cloudResultBeens.size() > 1) {
                            showChannelDialog(true, cloudResultBeens);
                        } else if (cloudResultBeens.size() == 0) {
                            ToastUtil.showShort(YxOaApplication.context, "对不起，您的账号暂无所属地区");
                        } else {
                            String cloudId = cloudResultBeens.get(0).getCloudId();
                            selectCloudAccount(cloudId);
                        }
                    }

                    @Override
                    public void onErrors(@NonNull Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                    }

                    @Override
                    public void onComplete() {
                        // Completion releases the button and touch block even though a
                        // selectCloudAccount chain started from onNext may still be running.
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                    }
                });

    }

    /**
     * 结束注册页
     */
    public void finishActRegister() {
        // Posts an event keyed on "key_event" so listeners for the register page can close it.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_finish_act_register");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * 结束忘记密码页
     */
    public void finishActFindPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_finish_act_find_pwd");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * 展示选择地区dialog
     *
     * @param isLogin    是否是登录页弹出
     * @param data       云账号List
     */
    public void showChannelDialog(boolean isLogin, List<CloudResultBean> data) {
        // The isLogin argument is only forwarded to the view's dialog; picking a region closes the
        // dialog and continues with that cloudId.
        mView.showChannelDialog(isLogin, data, new ChannelClickListener() {
            @Override
            public void onChannelSelected(String cloudId) {
                mView.dismissChannelDialogFragment();
                selectCloudAccount(cloudId);
            }
        });
    }

    /**
     * 用户选择了所属地区
     *
     * @param cloudId 云账号id
     */
    private void selectCloudAccount(String cloudId) {
        // The cloud id is stored before the request, so it stays saved even if selection fails.
        SharePreferencesManagers.INSTANCE.setCloudId(cloudId);
        mLoginModel.selectCloudAccount(tempSessionUuid, cloudId)
                .subscribeOn(Schedulers.io())
                .map(new Function<YxResponse<List<SelectCloudResultBean>>, SelectCloudResultBean>() {

                    @Override
                    public SelectCloudResultBean apply(YxResponse<List<SelectCloudResultBean>> listYxResponse) throws Exception {
                        // Only the first selection result is used; an empty list throws and ends
                        // the chain in an error.
                        return listYxResponse.datas.get(0);
                    }
                })
                .flatMap(new Function<SelectCloudResultBean, ObservableSource<YxResponse<List<LoginEntity>>>>() {

                    @Override
                    public ObservableSource<YxResponse<List<LoginEntity>>> apply(SelectCloudResultBean selectCloudResultBean) throws Exception {
                        mSelectCloudResultBean = selectCloudResultBean;
                        // The verify URL is the cloud URI with the verify API path appended as
                        // plain string concatenation, sent with the session id and ticket from the
                        // selection result.
                        return mLoginModel.verifyticket(selectCloudResultBean.getCloudUri() + selectCloudResultBean.getCloudVerifyApi(), tempSessionUuid, selectCloudResultBean.getTicket());
                    }
                })
                .map(new Function<YxResponse<List<LoginEntity>>, List<LoginEntity>>() {
                    @Override
                    public List<LoginEntity> apply(YxResponse<List<LoginEntity>> yxResponseListYxResponse) throws Exception {
                        return yxResponseListYxResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<LoginEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<LoginEntity> loginEntities) {
                        // On success the single stored channel becomes the chosen cloud URI and
                        // the request configuration is refreshed before the session id is stored
                        // and the school list is requested from that address.
                        if (loginEntities.size() > 0) {
                            // 将选择完云账号后返回的Url存入数据库
                            DataSupport.deleteAll(ChannelEntity.class);
                            ChannelEntity.saveData(mSelectCloudResultBean.getCloudUri());
                            // 更新服务器地址
                            RequestConfig.setServerAddress(mView.getContext());
                            LoginEntity loginEntity = loginEntities.get(0);
                            SharePreferencesManagers.INSTANCE.setSessionUuid(loginEntity.getSessionUuid());
                            SharePreferencesManagers.INSTANCE.setPreLoginAccount(mView.getAccount());
                            inquireCompanyListAccount();
                        } else {
                            mView.setHint("服务器连接失败");
                        }
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询自己所在的学校
     */
    private void inquireCompanyListAccount() {
        // Common final step of both login modes; its result decides where the user goes next.
        mLoginModel.inquireCompanyListAccount()
                .subscribeOn(Schedulers.io())
                .map(new Function<YxResponse<List<CompanyListAccountEntity>>, List<CompanyListAccountEntity>>() {

                    @Override
                    public List<CompanyListAccountEntity> apply(YxResponse<List<CompanyListAccountEntity>> yxResponse) throws Exception {
                        return yxResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<CompanyListAccountEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<CompanyListAccountEntity> companyListAccountEntities) {
                        // 清理掉数据库之前数据
                        DataSupport.deleteAll(CompanyListAccountEntity.class);
                        // 重新保存当前数据
                        DataSupport.saveAll(companyListAccountEntities);

                        // Two or more schools go to the selection screen, exactly one is bound
                        // automatically, and none shows the no-school tip; e.g. a list of 3 opens
                        // selection.
                        if (companyListAccountEntities.size() >= 2) {
                            mView.setProgressBarVisible(View.GONE);
                            mView.startToActSelectSchool(companyListAccountEntities);
                            finishActRegister();
                            finishActFindPwd();
                        } else if (companyListAccountEntities.size() == 1) {
                            CompanyListAccountEntity companyListAccountEntity = companyListAccountEntities.get(0);
                            bindSchool(companyListAccountEntity);
                        } else {
                            mView.setProgressBarVisible(View.GONE);
                            mView.startToActNoSchoolTip();
                            finishActRegister();
                            finishActFindPwd();
                        }
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setHint(getErrorInfo(e));
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A message containing "connect", e.g. "Failed to connect to host", becomes the fixed
     * connection-failure hint; any other message is returned unchanged, and a null message gives
     * null.
     */
    public String getErrorInfo(Throwable e) {
        return e.getMessage() != null && e.getMessage().contains("connect") ? "服务器连接失败" : e.getMessage();
    }
}
