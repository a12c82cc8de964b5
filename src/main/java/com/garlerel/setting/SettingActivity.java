/*
 * Runs the settings screen. It loads a SettingActInterface implementation by reflection, using a
 * class name passed in the launching Intent, and hands lifecycle calls, logout, data clearing,
 * version text and update checks to it. Most actions leave as MyEventBusUtil events keyed by
 * "key_event", and their results return through onEvent under other keys, which close dialogs or
 * end a plugin repair. The isRepair and isCanUnpdateClick flags gate every row click and the back
 * key alike. The caller-ID toggle is stored in the "yxteacher" preferences and needs overlay
 * permission, which is re-checked when the system settings screen returns.
 */
package com.garlerel.setting;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.update.CheckUpdateManager;
import com.garlerel.baseprojectframelibrary.update.UpgradeHintDialog;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.setting.dialog.CheckUpdateDialog;
import com.garlerel.setting.dialog.ClearDialog;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.SettingActInterface;
import com.garlerel.yxteacher.jj.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 设置界面类
 */
public class SettingActivity extends BaseSettingAct implements CheckUpdateManager.OnUpgradeListener{

    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";

    /**
     * Message "what" value that mHandler treats as a finished plugin update.
     */
    private static final int UPDATE_PLUGIN = 1 ;     //state 1 更新插件
    /**
     * Overlay whose touch listener consumes touches whenever isCanUnpdateClick is false.
     */
    private RelativeLayout controllClick ;      //控制触摸，当插件更新时遮罩布局

    private RelativeLayout checkUpdateLayout;     //检测更新布局
    private RelativeLayout logoutLayout;      //注销账号布局
    private RelativeLayout helperRelatvieLayout ;
    private RelativeLayout aboutRelatvieLayout;
    private RelativeLayout repairLayout ;
    private TextView versionTxt;

    ProgressBar progressBar;
    private boolean isLogout = false;
    private ImageView mSwitchImg ;

    /**
     * Preference key for the caller-ID toggle; the default below means a first launch reads the
     * toggle as off.
     */
    private static final String IS_COMING_PHONE_SHOW = "COMING_PHONE_SHOW_TOGGLE" ;
    private static final boolean IS_COMING_PHONE_SHOW_DEFAULT = false ;
    /**
     * Kept in step with the saved preference and the switch image; every place that changes one of
     * them changes all three.
     */
    private boolean isComingPhoneShow ;

    SharedPreferences preferences;

    ClearDialog clearDialog;

    private UpgradeHintDialog mDialog;       //更新提示对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);

        // Must be opened before initData, which reads the toggle, and before any click can save
        // it.
        preferences = this.getSharedPreferences("yxteacher", Context.MODE_PRIVATE);
        // initView has to run before initData, because initData writes into versionTxt and
        // progressBar.
        initView();
        initData();

        // Only the on state changes the image here. If initData returned early for missing params,
        // the flag was never read and stays false.
        if(isComingPhoneShow){
            mSwitchImg.setImageResource(R.drawable.icon_switch_on);
            isComingPhoneShow = true ;
        }

    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if (event.getBundle().get("key_event").equals("unLoginError")) {
            // The dialog's ok button hands account recovery to the service, if one was loaded.
            DialogAccountException dialogAccountException = DialogAccountException.getInstance(SettingActivity.this);
            dialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    if(service != null){
                        service.accountException();
                    }
                }
            });
            dialogAccountException.show();
        }else if(event.getBundle().get("key_event").equals("frag_mine_clear_data")) {

            // clearDialog was created by the clear_layout click. This event closes it and drops
            // the reference, so the next click builds a fresh dialog.
            clearDialog.cancel();
            clearDialog = null ;

            ToastUtil.showLong(getApplicationContext(), getString(R.string.clear_sucess), R.drawable.icon_toast_success);

        }else if(event.getBundle().get("key_event").equals("event_download_uptate_success")) {

            // mDialog exists only after an update check has run, so a download that completes
            // before any check has nothing to dismiss.
            if(mDialog != null) {
                mDialog.dismiss();
            }

        }else if( event.getBundle().get("key_event").equals("repair_plugin_success")) {

            //更新插件成功后
            completeRepair() ;

        }else if( event.getBundle().get("key_event").equals("repair_plugin_fail")) {

            //更新插件失败后
            completeRepair();

        }else if(event.getBundle().get("key_event").equals("event_check_has_download_apk_result")){

            // True runs the update check with the service's check-update data, reusing one
            // UpgradeHintDialog across checks; false only shows a "downloading" toast.
            Boolean isDownloadingApk = (Boolean) event.getBundle().getBoolean("result");
            if(isDownloadingApk){
                if(mDialog == null){
                    mDialog = new UpgradeHintDialog();
                }
                CheckUpdateManager.getInstance().checkUpdate(service.getCheckUpdate(), mDialog);

            }else{
                ToastUtil.showShort(SettingActivity.this, "下载中...");
            }


        }
    }

    //完成插件更新
    private void completeRepair(){
        // Shared ending for both the repair success and repair failure events. Clearing isRepair
        // reopens the click and back-key gates that repairPlugin closed.
        progressBar.setVisibility(View.GONE);
        isRepair = false ;
    }





    @Override
    protected void onResume() {
        super.onResume();
        if(service != null){
            // Each lifecycle hook is forwarded only if reflection produced a service.
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(service != null){
            service.actPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(service != null){
            service.actDestroy(this);
        }
    }


    /**
     * Looks up the views and attaches the single shared listener `click` to every row and to the
     * switch, so the gating at the top of onClick covers all of them.
     */
    private void initView(){
        initTitle();

        controllClick = (RelativeLayout) findViewById(R.id.controll_click);
        controllClick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //返回当前的点击状态，true 不能被点击了，false 可以被点击了
                if(isCanUnpdateClick){
                    return false ;
                }else{
                    return true ;
                }

            }
        });

        mSwitchImg = (ImageView) findViewById(R.id.switchimg);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);

        versionTxt = (TextView) findViewById(R.id.version_1);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        helperRelatvieLayout = (RelativeLayout) findViewById(R.id.helper_layout);
        aboutRelatvieLayout = (RelativeLayout)findViewById(R.id.about_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);

        repairLayout = (RelativeLayout)findViewById(R.id.repair_layout);

        checkUpdateLayout.setOnClickListener(click);
        helperRelatvieLayout.setOnClickListener(click);
        aboutRelatvieLayout.setOnClickListener(click);
        logoutLayout.setOnClickListener(click);
        mSwitchImg.setOnClickListener(click);

        repairLayout.setOnClickListener(click);
        findViewById(R.id.clear_layout).setOnClickListener(click);
    }

    /**
     * Passed on unchanged to the helper and about screens so they receive the same configuration.
     */
    SettingInterfaceParams settingInterfaceParams ;
    /**
     * Reads the params, creates the service, registers for update callbacks, and loads the saved
     * toggle state.
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            settingInterfaceParams = (SettingInterfaceParams)intent.getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        }

        if(settingInterfaceParams == null){
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            // finish() does not stop this method, so the return is needed to skip the service
            // setup. onCreate still continues after this point.
            finish();

            return;
        }

        try {
            // The named class must implement SettingActInterface and have a public no-arg
            // constructor. Any failure, including a bad cast, is caught and printed, leaving
            // service null, so later calls check for null.
            Class<?> actInterfaceClass = Class.forName(settingInterfaceParams.settingActInterface);// 把字符串转成类
            service = (SettingActInterface) actInterfaceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(service != null){
            service.actOncreate(this);
        }

        CheckUpdateManager.getInstance().init(this);

        isLogout = false;

        // Registering here routes the onUpdateStart, onUpdateFinish and onUpgrade callbacks below
        // to this activity.
        CheckUpdateManager.getInstance().setUpgradeListener(this);

        if(service != null){
            versionTxt.setText(service.getVersionName());
        }

        progressBar.setVisibility(View.GONE);
        isComingPhoneShow = preferences.getBoolean(IS_COMING_PHONE_SHOW, IS_COMING_PHONE_SHOW_DEFAULT);

    }

    private void initTitle() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.common_title_view);
        title.setTiteText(R.string.mine_setting);
        title.setLfetRight(true, false);
        title.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        title.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The title's left arrow and the back key both go through onClickBack, so they
                // obey the same gates.
                onClickBack();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * 点击事件处理
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            //点击锁
            if ( !isCanUnpdateClick ) {

                return;

            }


            if (isRepair) {

                return;
            }


            //检测更新
            if (v.getId() == R.id.check_update_layout) {

                if(service != null){

                    // Does not start the check directly. It asks whether an APK download is
                    // running, and the answer returns as event_check_has_download_apk_result in
                    // onEvent.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "event_check_has_download_apk");
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                }

            }else if(v.getId() == R.id.helper_layout){

                Intent intent = new Intent(SettingActivity.this, HelperActivity.class) ;
                Bundle bundle = new Bundle() ;
                bundle.putSerializable(SettingConfig.SETTING_ACT_PARAMS, settingInterfaceParams);
                // An empty string is sent when no session uuid has been stored.
                bundle.putString("sessionUuid",preferences.getString("session_uuid", ""));
                intent.putExtras(bundle);
                startActivity(intent);

            }else if(v.getId() == R.id.about_layout){

                Intent intent = new Intent(SettingActivity.this, AboutkActivity.class) ;
                Bundle bundle = new Bundle() ;
                bundle.putSerializable(SettingConfig.SETTING_ACT_PARAMS, settingInterfaceParams);
                bundle.putString("sessionUuid",preferences.getString("session_uuid", ""));
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (v.getId() == R.id.logout_layout) {
                //退出登录

                if(service != null){
                    // The service supplies the logout URL, device id and session uuid.
                    logout(service.getLogoutParams());
                }

            }else if(v.getId() == R.id.switchimg){

                //来电显示
                if(isComingPhoneShow){

                    post("stop");
                    preferences.edit().putBoolean(IS_COMING_PHONE_SHOW, false).apply();
                    isComingPhoneShow = false;
                    mSwitchImg.setImageResource(R.drawable.icon_switch_off);

                }else{
                    getPression();
                }

            }else if(v.getId() == R.id.repair_layout){

                repairPlugin();
            }else if(v.getId() == R.id.clear_layout){

                //清除数据，完成后由 frag_mine_clear_data 事件关闭对话框
                clearDialog = new ClearDialog(SettingActivity.this);
                clearDialog.setItemClick(new ClearDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        if(service != null){
                            service.clearAppData();
                        }
                    }
                });
                clearDialog.show();
            }


        }
    };


    /**
     * Handles only request code 123, the one used by getPression. The result code is ignored, and
     * the permission is re-read from AppOpsManager instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {

            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // Checks the system_alert_window op for this app's uid and package name.
            int checkOp = appOpsManager.checkOpNoThrow("android:system_alert_window",
                    Process.myUid(), getPackageName());
            // checkOpNoThrow returns MODE_ALLOWED (0), MODE_IGNORED (1), MODE_ERRORED (2) or
            // MODE_DEFAULT (3). Any value other than MODE_ALLOWED counts as not granted, so the
            // caller-ID switch is turned off and saved as false. Only MODE_ALLOWED turns it on.
            if (checkOp != AppOpsManager.MODE_ALLOWED) {

                ToastUtil.showLong(this, "请打开悬浮窗功能,否则来电显示功能无法正常工作");
                post("stop");
                preferences.edit().putBoolean(IS_COMING_PHONE_SHOW, false).apply();
                isComingPhoneShow = false;
                mSwitchImg.setImageResource(R.drawable.icon_switch_off);

            } else {

                post("start");
                preferences.edit().putBoolean(IS_COMING_PHONE_SHOW, true).apply();
                mSwitchImg.setImageResource(R.drawable.icon_switch_on);
                isComingPhoneShow = true;

            }
        }
    }

    /**
     * On Android M and later without overlay permission, opens the overlay settings page for this
     * package and leaves the decision to onActivityResult. Below M, or when permission is already
     * granted, it switches on at once. For example, on API 22 the else branch runs directly.
     */
    private void getPression() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 123);

        } else {

            preferences.edit().putBoolean(IS_COMING_PHONE_SHOW, true).apply();
            mSwitchImg.setImageResource(R.drawable.icon_switch_on);
            isComingPhoneShow = true;
            post("start");

        }
    }

    private boolean isRepair = false;     //更新插件区分点击是否用户点击，含义为是否更新插件
    private boolean isCanUnpdateClick = true ;  //当为true ，点击可以


    //修复插件
    private void repairPlugin(){

        // Set before posting so the gates close immediately. Only completeRepair, on a repair
        // success or failure event, clears it.
        isRepair = true;

        // Stays visible until completeRepair hides it.
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("key_event", "repair_plugin");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

    }

    //启动接听和拨打电话通知
    private void post(String datas){

        // Caller-ID start or stop is broadcast as a "call" event, with "start" or "stop" stored
        // under "datas".
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "call");
        bundle.putString("datas", datas);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

    }

    /**
     * On UPDATE_PLUGIN, hides progress, reopens clicks and passes msg.obj, cast to String, to the
     * service. Other message codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_PLUGIN) {

                progressBar.setVisibility(View.GONE);

                isCanUnpdateClick = true;

                if (service != null) {
                    service.afterPluginUpdate((String) msg.obj);
                }

            }
        }
    };



    /**
     * 开始更新，显示进度条
     */
    @Override
    public void onUpdateStart() {
        // CheckUpdateManager calls these around its check, so the progress bar covers the request.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateFinish() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 更新失败，参数为失败的原因或者请求成功，但是数据处理出现问题
     *
     * @param result
     */
    @Override
    public void onUpgradeFailure(RequestStringResult result) {
        // Shows the failure reason carried in result.message.
        ToastUtil.showShort(this, result.message);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 当前已经是最新版本,无需更新
     */
    @Override
    public void onUpgradeAlreadyLatest() {
        progressBar.setVisibility(View.GONE);
        final CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(SettingActivity.this);
        checkUpdateDialog.setItemClick(new CheckUpdateDialog.OnItemClick() {
            @Override
            public void okClick() {
                checkUpdateDialog.cancel();
            }
        });
        // The check can answer after the screen has begun finishing, and showing a dialog then
        // would attach it to a window that is going away.
        if(!isFinishing()){
            checkUpdateDialog.show();
        }

    }

    @Override
    public void onUpgradeAlreadyNew() {

    }


    /**
     * 退出登录
     */
    private void logout(LogoutParams params) {

        // onBefore and onAfter bracket the request with the progress bar and the isLogout flag. A
        // failure only shows a toast, while success lets the service clear login state and then
        // closes this screen.
        RequestStringCallback logoutCallback = new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                isLogout = true;

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                isLogout = false;
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {

                if(service != null){
                    service.logoutSet();
                }

                // The screen closes only after a successful logout response.
                finish();

            }
        };

        // LinkedHashMap keeps the form fields in insertion order: deviceId first, then
        // sessionUuid.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("deviceId", params.deviceId);
        param.put("sessionUuid", params.sessiongUUUid);

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(params.url);
        postFormBuilder.params(param);
        postFormBuilder.build().execute(logoutCallback);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed, even when onClickBack refuses to close, so the
            // default back handling never runs.
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stays null until the reflection in initData succeeds.
     */
    SettingActInterface service = null;

    private void onClickBack() {

        // Same two gates as the click listener, so back cannot leave the screen during a repair.
        if ( !isCanUnpdateClick ) {

            return;

        }

        if (isRepair) {

            return;
        }

        finish();
    }

}
