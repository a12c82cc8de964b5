/*
 * Hosts the app's main screen: a bottom tab bar that swaps the home, message, contact and "mine"
 * fragments inside one container, while also owning app-wide background work. onCreate sets the
 * layout, registers broadcast receivers, builds the tabs and fragments, starts BgService and
 * queues delayed jobs for the user profile and the push-token upload. Event-bus events from
 * elsewhere drive tab enabling, call service start/stop, download bookkeeping and APK install. The
 * upgrade check in onResume and the CheckUpdateManager callbacks share the isCheckUpdateSuccess
 * flag and a stored date string to limit how often the check runs.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.update.CheckUpdateManager;
import com.garlerel.baseprojectframelibrary.update.DownloadFileBean;
import com.garlerel.baseprojectframelibrary.update.UpgradeHintDialog;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.view.SettingPermissionDialog;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.h5frame.attendance.SAManager;
import com.garlerel.h5frame.phone.ScreenStatusReceiver;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yuexunoalibrary.receiver.PushMessageReceiver;
import com.garlerel.yuexunoalibrary.receiver.YxNetWorkChangeReceiver;
import com.garlerel.yuexunoalibrary.receiver.YxPunchCardNetWorkChangeReceiver;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.FragContact;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.home.BgService;
import com.garlerel.yxsmarteducationlibrary.main.home.FragHomeTemp;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageFragment;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Sliding to close is turned off because this activity is the root screen that holds every tab.
 */
@SlideToClose(enable = false)
public class ActMainTab extends BaseActYx implements CheckUpdateManager.OnUpgradeListener {

    private static final String TAG = "ActMainTab";
    LinearLayout messageLayout, contactLayout, appLayout, mineLayout;
    RadioButton messageRbtn, contactRbtn, appRbtn, mineRbtn;
    CheckedTextView messageCtxt, contactCtxt, appCtxt, mineCtxt;
    TextView appUndoTxt, messageUnReadTxt;
    /**
     * Fragment currently shown in the content frame; show() compares against it to skip re-showing
     * and passes it to hide() when switching.
     */
    Fragment temp;
    FragmentManager fm;
    /**
     * Start at zero so initData can hide both badges before any count arrives.
     */
    private int messageUnreadCount = 0;
    private int appUndoCount = 0;
    List<Fragment> tabFragList;
    Fragment now;
    MessageFragment messageFragment;
    FragContact contactFragment;
    FragHomeTemp appFragment;
    FragMime mimeFragment;
    /**
     * FETCH_TOKEN_CODE and FETCH_MIME_CODE are the Message.what values for the token-upload
     * handler and the profile handler, so each handler can recognise its own message.
     */
    public static final int FETCH_TOKEN_CODE = 1001;
    public static final int FETCH_MIME_CODE = 1002;
    /**
     * Used both as the first delay for the profile fetch and token upload and as the step for
     * token retries, in milliseconds.
     */
    public static final int FETCH_TOKEN_INTERVAL = 2000;
    /**
     * Cap on uploadTokenTime: once it reaches 20, a failed token upload is not rescheduled.
     */
    private static final int UPLOAD_TOKEN_TIME = 20;
    /**
     * Custom action the push receiver listens for, registered alongside the connectivity-change
     * action.
     */
    private static final String MESSAGERECEIVER_ACTION = "com.garlerel.push.messageReceiver";
    private Handler getTokenHandler;
    /**
     * Counts token upload attempts, starting at 1; each failure raises it by one and scales the
     * next retry delay.
     */
    int uploadTokenTime = 1;//当前的上传次数

    YxNetWorkChangeReceiver netWorkChangeReceiver;
    YxPunchCardNetWorkChangeReceiver netWorkChangeReceivers;
    private PushMessageReceiver pushMessageReceiver;
    TabsAdapter tabsAdapter;

    /**
     * Set once the update check reports the app is current, so onResume stops re-checking for the
     * life of this activity.
     */
    boolean isCheckUpdateSuccess = false;
    private long mExitTime;//点击返回键的时间
    private static final long FINISH_APP_INTEVERL_TIME = 2000;//退出程序拦截时间
    /**
     * These constants name positions in show(), where 0 is home, 1 message, 2 contact and 3 mine;
     * setTabChange reuses them as tab-bar positions, which shift when the message tab is hidden.
     */
    private static final int TAB_1 = 0;//首页标签
    private static final int TAB_2 = 1;//消息标签
    private static final int TAB_3 = 2;//通讯录标签
    private static final int TAB_4 = 3;//我的标签
    private static final int OFF_SCREEN_LIMIT = 3;

    /**
     * Cleared or set by the "ENABLE" event; while false, tab clicks are ignored.
     */
    private boolean tabEnable = true;//当前tab是否可用
    /**
     * Holds the last index passed to show(), so the "ENABLE" handler can tell whether the home tab
     * is on screen.
     */
    private int currentTab = TAB_1;//首页默认打开

    private ScreenStatusReceiver mScreenStatusReceiver;

    private UpgradeHintDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, which looks up every tab view by id;
        // initView must run before initData, which changes badge visibility and shows the first
        // fragment through fm.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tab_layout);
        CrashReport.setUserId(SharePreferencesManagers.INSTANCE.getPreLoginAccount());
        // 权限判断
        permissionJudge();

        initReceiver();
        initView();
        initData();

        intentFilter(true);
        // From Android O, a service started from the background must be started as a foreground
        // service, so the call differs by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, BgService.class));
        } else {
            startService(new Intent(this, BgService.class));
        }
        //断网时，一旦接入wifi，需要进行修复操作
        TransmitManager.tansmitFromWifiConneted(this);
        // 将wifi的信息存入本地
        SAManager.getSaMangerInstant().recordWifiInfo(this);
        //设置企业信息
        setCompany();
    }

    /**
     * 本地没有企业列表时从服务器获取并保存
     */
    private void setCompany() {
        // Only fetches when the local table has no rows, so an existing company list is never
        // refreshed here.
        if (DataSupport.count(CompanyListAccountEntity.class) <= 0) {
            RequestHttp.inquireCompanyListAccount(new RequestStringCallback() {
                @Override
                public void onSuccess(RequestStringResult result, int method) {
                    // Clears the table before saving so a second response cannot leave duplicate
                    // rows next to the first.
                    DataSupport.deleteAll(CompanyListAccountEntity.class);
                    DataSupport.saveAll(JsonUtil.getList(result.datas, CompanyListAccountEntity.class));
                }

                @Override
                public void onFailed(RequestStringResult result, int method) {

                }
            });
        }
    }

    private void permissionJudge() {
        // Both branches call enableNotifiy, so the auto-start setting does not change the outcome.
        if (SharePreferencesManagers.INSTANCE.isAutoStartSetting()) {
            enableNotifiy();
        } else {
            enableNotifiy();
        }
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Dispatches on the bundle's "key_event" string; each branch reads its own extra keys from
        // the same bundle.
        Bundle bundle = event.getBundle();
        if ("ENABLE".equals(bundle.get("key_event"))) {//是否可用的监听
            tabEnable = bundle.getBoolean("enable");
            // The background is swapped only while the home tab is shown, since only that tab's
            // look reflects the enabled state; other tabs keep their current style.
            if (currentTab == TAB_1) {
                if (!tabEnable) {
                    appRbtn.setBackgroundResource(R.drawable.home_enable);
                    appCtxt.setChecked(false);
                } else {
                    appRbtn.setBackgroundResource(R.drawable.activity_tab_home_bg);
                    appCtxt.setChecked(true);
                }
            }
        } else if ("UNREADCOUNT".equals(bundle.get("key_event"))) {
            setUnreadTxt(bundle.getInt("DATA"));
        } else if ("call".equals(bundle.get("key_event"))) {
            if ("start".equals(bundle.getString("datas"))) {
                YxOaApplication.getInstance().startComeCallService();
            } else {
                YxOaApplication.getInstance().stopComeCallService();
            }

        } else if ("event_start_message_center_service".equals(bundle.get("key_event"))) {
            // Registers the punch-card connectivity receiver only if it is not already registered,
            // so a repeated event cannot register it twice.
            if (netWorkChangeReceivers == null) {
                netWorkChangeReceivers = new YxPunchCardNetWorkChangeReceiver();
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(netWorkChangeReceivers, intentFilter);
            }
        } else if ("event_downfile".equals(bundle.get("key_event"))) {
            DownloadFileBean downloadFileBean = (DownloadFileBean) bundle.getSerializable("data");
            saveDownFile(downloadFileBean);
        } else if (event.getBundle().get("key_event").equals("event_download_uptate_success")) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else if (event.getBundle().get("key_event").equals("event_check_has_download_apk")) {
            // Replies on the event bus with result true when no stored download record has
            // downFileType 0, which is the same type intsallApk deletes before installing.
            List<DownloadFileBeans> downloadFileBeans = DataSupport.where("downFileType = 0").find(DownloadFileBeans.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("key_event", "event_check_has_download_apk_result");
            bundle1.putBoolean("result", downloadFileBeans == null || downloadFileBeans.size() == 0);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
        } else if (event.getBundle().get("key_event").equals("event_install_apk")) {
            intsallApk(event.getBundle().getLong("id"));
        }
    }

    /**
     * 安装apk
     */
    private void intsallApk(long id) {
        // Removes the type-0 download records first, so a later "event_check_has_download_apk"
        // query reports none pending.
        DataSupport.deleteAll(DownloadFileBeans.class, "downFileType = 0");
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Asks DownloadManager for the content Uri of the finished download by its id, turns it
        // into a file path and hands that file to the installer.
        PermissionUtils.getInstance().installApk(this, new File(PlateCommonUtil.getPath(this, downloadManager.getUriForDownloadedFile(id))));
    }

    /**
     * 保存下载完的文件信息
     */
    private void saveDownFile(DownloadFileBean downloadFileBean) {
        // The database write runs on a background pool thread so the event callback does not block
        // the UI; a null bean is dropped there without writing anything.
        BackgroundThreadPool.runShortTask(() -> {
            if (downloadFileBean == null) {
                return;
            }
            DownloadFileBeans downloadFileBeans = new DownloadFileBeans();
            downloadFileBeans.setDownFileType(downloadFileBean.getDownFileType());
            downloadFileBeans.setDownloadId(downloadFileBean.getDownloadId());
            downloadFileBeans.setDownloadUrl(downloadFileBean.getDownloadUrl());
            downloadFileBeans.setSaveFilePath(downloadFileBean.getSaveFilePath());
            downloadFileBeans.setSaveFileName(downloadFileBean.getSaveFileName());
            // saveOrUpdate writes one row holding a copy of each field of the downloaded-file
            // bean.
            downloadFileBeans.saveOrUpdate();
        });
    }

    /**
     * 判断是否开启了通知
     */
    private void enableNotifiy() {
        // When notifications are off, a dialog offers the settings screen; whichever way it is
        // closed, the cancel path goes on to the phone-state check on API 23 and up, the same
        // check the enabled branch runs directly.
        if (!CommonUtils.isNotificationEnabledUp(getApplicationContext())) {
            final SettingPermissionDialog settingPermissionDialog = new SettingPermissionDialog(this);
            settingPermissionDialog.setItemClick(new SettingPermissionDialog.OnItemClick() {

                @Override
                public void okClick() {
                    settingPermissionDialog.cancel();
                    // Starting the settings screen is wrapped so a missing handler for that action
                    // only prints the exception instead of crashing the tab screen.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void cancelClick() {
                    settingPermissionDialog.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      checkPhoneStatePermission();
                    }
                }


            });

            settingPermissionDialog.show();

            // Texts are set after show(); the left button is "go to settings" and the right is
            // "cancel", matching okClick and cancelClick.
            settingPermissionDialog.setContent(getString(R.string.check_permission));
            settingPermissionDialog.setTitle(getString(R.string.permission_apply));
            settingPermissionDialog.setLeftTxt(getString(R.string.go_setting));
            settingPermissionDialog.setRightTxt(getString(R.string.cancel));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               checkPhoneStatePermission();
            }
        }
    }

    private void initReceiver() {
        // Each receiver is created and registered only while its field is null, so onNewIntent can
        // call this again without double registration.
        if (netWorkChangeReceiver == null) {
            netWorkChangeReceiver = new YxNetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netWorkChangeReceiver, intentFilter);
        }

        if (pushMessageReceiver == null) {
            pushMessageReceiver = new PushMessageReceiver();
            IntentFilter filter = new IntentFilter();
            // Maximum priority asks the system to deliver ordered broadcasts with these actions to
            // this receiver before lower-priority ones.
            filter.setPriority(Integer.MAX_VALUE);
            filter.addAction(MESSAGERECEIVER_ACTION);
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Passing a broadcast permission means only senders holding this package-scoped
            // permission can reach the push receiver.
            registerReceiver(pushMessageReceiver, filter, getPackageName() + ".permission.RECEIVER_MESSAGE", null);
        }

        if (netWorkChangeReceivers == null) {
            netWorkChangeReceivers = new YxPunchCardNetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netWorkChangeReceivers, intentFilter);
        }


        // Receives screen on, screen off and unlock broadcasts; these are only delivered to
        // receivers registered at runtime like this one.
        if (mScreenStatusReceiver == null) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);//开屏
            filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
            filter.addAction(Intent.ACTION_USER_PRESENT);//解锁
            registerReceiver(mScreenStatusReceiver, filter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-registers any receiver whose field was cleared, then replaces the stored intent so
        // intentFilter's getIntent reads the new one rather than the launch intent.
        initReceiver();
        Logger.unwritesdd(TAG, "MainTabActivity>>>>onNewIntent");
        setIntent(intent);
        // Passes false so the Wi-Fi repair step, already run at creation, is not repeated for each
        // new intent.
        intentFilter(false);

    }

    @Override
    protected void onDestroy() {

        Logger.unwritesdd(TAG, "MainTabActivity>>>>on destroy");
        super.onDestroy();
        if (netWorkChangeReceiver != null) {
            unregisterReceiver(netWorkChangeReceiver);
        }
        if (pushMessageReceiver != null) {
            unregisterReceiver(pushMessageReceiver);
        }
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }
        // The punch-card receiver can be registered either here in initReceiver or by an event, so
        // its unregister is wrapped; an exception is printed and does not stop the rest of
        // onDestroy.
        try {
            if (netWorkChangeReceivers != null) {
                unregisterReceiver(netWorkChangeReceivers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the fields lets initReceiver register fresh receivers if the same instance is
        // set up again.
        netWorkChangeReceiver = null;
        pushMessageReceiver = null;
        netWorkChangeReceivers = null;

    }

    private void initView() {
        initTabView();
        initViewPage();
    }

    private void initViewPage() {
        // Fetched once; show() uses this manager for every fragment transaction.
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
    }

    private void initTabView() {
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        messageRbtn = (RadioButton) findViewById(R.id.message_radio_btn);
        messageCtxt = (CheckedTextView) findViewById(R.id.message_checked_txt);
        messageUnReadTxt = (TextView) findViewById(R.id.unread_message_txt);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        contactRbtn = (RadioButton) findViewById(R.id.contact_radio_btn);
        contactCtxt = (CheckedTextView) findViewById(R.id.contact_checked_txt);
        appLayout = (LinearLayout) findViewById(R.id.app_layout);
        appRbtn = (RadioButton) findViewById(R.id.app_radio_btn);
        appCtxt = (CheckedTextView) findViewById(R.id.app_checked_txt);
        appUndoTxt = (TextView) findViewById(R.id.app_undo_txt);
        mineLayout = (LinearLayout) findViewById(R.id.my_layout);
        mineRbtn = (RadioButton) findViewById(R.id.my_radio_btn);
        mineCtxt = (CheckedTextView) findViewById(R.id.my_checked_txt);
        // With the message tab hidden the bar shows three entries, and onClick and setTabChange
        // switch to their three-tab mapping.
        if (!AppConfig.isShowMessageTab) {
            // 隐藏该标签栏
            messageLayout.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        messageLayout.setOnClickListener(onClick);
        contactLayout.setOnClickListener(onClick);
        appLayout.setOnClickListener(onClick);
        mineLayout.setOnClickListener(onClick);
    }


    private void intentFilter(boolean isOnCreate) {
        // A Handler made on the main thread posts to its looper, so the runnable runs after the
        // current lifecycle callback returns and getIntent reflects any setIntent done before it.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                // Lets the shared helper act on whatever the launching intent carries, such as a
                // notification action.
                CommonUtils.notifyActionHandler(ActMainTab.this, intent);
                if (isOnCreate) {
                    //断网时，一旦接入wifi，需要进行修复操作
                    TransmitManager.tansmitFromWifiConneted(ActMainTab.this);
                }

            }
        });


    }


    // 启用Message标签栏时有4个标签，否则有3个标签
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click first unchecks all tabs, then maps the tapped view to a bar position;
            // for example in three-tab mode the contact layout gives TAB_2, which setTabChange
            // turns into show(TAB_3).
            if (tabEnable) {
                resetTabs();
                if (!AppConfig.isShowMessageTab) {
                    if (v.getId() == R.id.contact_layout) {//通讯录
                        setTabChange(TAB_2);
                    } else if (v.getId() == R.id.app_layout) {//应用
                        setTabChange(TAB_1);
                    } else if (v.getId() == R.id.my_layout) {//我的
                        setTabChange(TAB_3);
                    }
                } else {
                    if (v.getId() == R.id.message_layout) {//消息
                        setTabChange(TAB_2);
                    } else if (v.getId() == R.id.contact_layout) {//通讯录
                        setTabChange(TAB_3);
                    } else if (v.getId() == R.id.app_layout) {//应用
                        setTabChange(TAB_1);
                    } else if (v.getId() == R.id.my_layout) {//我的
                        setTabChange(TAB_4);
                    }
                }
            }
        }
    };


    /**
     * Receives the delayed FETCH_MIME_CODE message sent in initData and only then queries the
     * current user's profile.
     */
    Handler getMineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FETCH_MIME_CODE) {
                inquiryMine();
            }
        }
    };

    private void initData() {
        // Both counts are zero here, so the badge calls set the starting hidden state.
        setUnreadTxt(messageUnreadCount);
        setUndoTxt(appUndoCount);
        tabFragList = new ArrayList<>();
        messageFragment = new MessageFragment();
        // The message fragment's data is requested right away, even though the fragment is only
        // added to the manager when its tab is first shown.
        messageFragment.getData();
        contactFragment = new FragContact();
        appFragment = new FragHomeTemp();
        mimeFragment = new FragMime();
        // List order follows the show() indexes: home, then message only when enabled, then
        // contact and mine.
        tabFragList.add(appFragment);
        if (AppConfig.isShowMessageTab) {
            tabFragList.add(messageFragment);
        }
        tabFragList.add(contactFragment);
        tabFragList.add(mimeFragment);
        resetTabs();
        // Opens on the home tab; temp is still null here, so show() adds the home fragment without
        // hiding anything.
        setTabChange(TAB_1);
        // 延迟获取当前用户信息
        getMineHandler.sendEmptyMessageDelayed(FETCH_MIME_CODE, FETCH_TOKEN_INTERVAL);
        // true makes the token handler keep polling every 2000 ms until the application reports a
        // non-empty device token.
        updateToken(true);

        // The update manager is set up and given this activity as its listener before onResume
        // runs its first check.
        CheckUpdateManager.getInstance().init(ActMainTab.this);
        CheckUpdateManager.getInstance().setUpgradeListener(ActMainTab.this);

    }


    private void resetTabs() {
        // The message views are only touched when the message tab is enabled; otherwise that row
        // stays hidden.
        if (AppConfig.isShowMessageTab) {
            messageRbtn.setChecked(false);
        }
        contactRbtn.setChecked(false);
        appRbtn.setChecked(false);
        mineRbtn.setChecked(false);
        if (AppConfig.isShowMessageTab) {
            messageCtxt.setChecked(false);
        }
        contactCtxt.setChecked(false);
        appCtxt.setChecked(false);
        mineCtxt.setChecked(false);

    }

    /**
     * Turns a tab-bar position into a fragment index: three-tab positions 0, 1, 2 map to show
     * indexes 0, 2, 3, while four-tab positions map one to one.
     */
    private void setTabChange(int position) {
        if (!AppConfig.isShowMessageTab) {
            // 只有3个标签
            switch (position) {
                case TAB_1://应用
                    setTabChecked(appRbtn, appCtxt);
                    show(TAB_1);
                    break;
                case TAB_2://通讯录
                    if (contactFragment != null) {
                        // The contact fragment is asked for its permissions each time its tab is
                        // chosen, before it is shown.
                        contactFragment.getPermission();
                    }
                    setTabChecked(contactRbtn, contactCtxt);
                    // show() indexes the fragments themselves (TAB_3 contact, TAB_4 mine).
                    show(TAB_3);
                    break;
                case TAB_3://我的
                    setTabChecked(mineRbtn, mineCtxt);
                    show(TAB_4);
                    break;
                default://不可能的出现
            }
        } else {
            // 4个标签
            switch (position) {
                case TAB_1://应用
                    setTabChecked(appRbtn, appCtxt);
                    show(TAB_1);
                    break;
                case TAB_2://消息
                    setTabChecked(messageRbtn, messageCtxt);
                    show(TAB_2);
                    break;
                case TAB_3://通讯录
                    if (contactFragment != null) {
                        contactFragment.getPermission();
                    }
                    setTabChecked(contactRbtn, contactCtxt);
                    show(TAB_3);
                    break;
                case TAB_4://我的
                    setTabChecked(mineRbtn, mineCtxt);
                    show(TAB_4);
                    break;
                default://不可能出现
            }
        }

    }


    /**
     * 切换fragment
     */
    private void show(int index) {
        // currentTab is updated even when the early return below skips the transaction.
        currentTab = index;
        if (index == TAB_1) {
            // Tapping the tab already on screen returns here, so no transaction is committed and
            // the fragment is not added twice.
            if (temp != null) {
                if (temp == appFragment) {
                    return;
                }
            }
            // A fragment is added to the container only on its first display; later switches only
            // show it and hide the previous one, so its views and state persist.
            if (appFragment.isAdded()) {
                fm.beginTransaction().show(appFragment).hide(temp).commit();
            } else {
                fm.beginTransaction().add(R.id.contentFrame, appFragment).show(appFragment).commit();
            }
            temp = appFragment;
            // Marks the home fragment visible so it can react as the active page.
            appFragment.setUserVisibleHint(true);
        } else if (index == TAB_2) {
            if (temp != null) {
                if (temp == messageFragment) {
                    return;
                }
            }
            if (messageFragment.isAdded()) {
                fm.beginTransaction().show(messageFragment).hide(temp).commit();
            } else {
                fm.beginTransaction().add(R.id.contentFrame, messageFragment).show(messageFragment).hide(temp).commit();
            }
            temp = messageFragment;
        } else if (index == TAB_3) {
            if (temp != null) {
                if (temp == contactFragment) {
                    return;
                }
            }
            if (contactFragment.isAdded()) {
                fm.beginTransaction().show(contactFragment).hide(temp).commit();
            } else {
                fm.beginTransaction().add(R.id.contentFrame, contactFragment).show(contactFragment).hide(temp).commit();
            }
            temp = contactFragment;
        } else if (index == TAB_4) {
            if (temp != null) {
                if (temp == mimeFragment) {
                    return;
                }
            }
            if (mimeFragment.isAdded()) {
                fm.beginTransaction().show(mimeFragment).hide(temp).commit();
            } else {
                fm.beginTransaction().add(R.id.contentFrame, mimeFragment).show(mimeFragment).hide(temp).commit();
            }
            temp = mimeFragment;
        }

    }


    /**
     * 选中状态设置
     */
    private void setTabChecked(RadioButton rb, CheckedTextView tv) {
        rb.setChecked(true);
        tv.setChecked(true);
    }

    /**
     * 上传token
     */
    private void updateToken(boolean isRequest) {
        // A new handler is built on each call; its retries are all posted to itself through the
        // getTokenHandler field.
        getTokenHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == FETCH_TOKEN_CODE) {
                    String deviceToken = YxOaApplication.getInstance().deviceToken();
                    // With no token yet and isRequest true, the same message is re-sent after 2000
                    // ms, so polling continues until a token appears.
                    if (TextUtils.isEmpty(deviceToken)) {
                        if (isRequest) {
                            getTokenHandler.sendEmptyMessageDelayed(msg.what, FETCH_TOKEN_INTERVAL);
                        }
                    } else {
                        // A system value of 2 is sent to the server as 1; every other value is
                        // sent as returned.
                        int i = DeviceUtil.getSystem();
                        if (i == 2) {
                            i = 1;
                        }
                        RequestHttp.updateAccountPushToken(deviceToken,
                                "YX_TEACHER_MOBILE", DeviceUtil.getDeviceInfo(getApplicationContext()),
                                i, new RequestStringCallback() {
                                    @Override
                                    public void onSuccess(RequestStringResult result, int method) {
                                    }

                                    @Override
                                    public void onFailed(RequestStringResult result, int method) {
                                        // Retry delays grow with the counter: the first failure
                                        // raises it to 2 and waits 4000 ms, and the last retry at
                                        // counter 20 waits 40000 ms, giving 19 retries in all.
                                        if (uploadTokenTime >= UPLOAD_TOKEN_TIME) {
                                            return;
                                        }
                                        uploadTokenTime++;
                                        getTokenHandler.sendEmptyMessageDelayed(FETCH_TOKEN_CODE, uploadTokenTime * FETCH_TOKEN_INTERVAL);
                                    }
                                });
                    }
                }
            }
        };
        // The first attempt is delayed 2000 ms, like the profile fetch, so both network calls
        // start after the screen is up.
        getTokenHandler.sendEmptyMessageDelayed(FETCH_TOKEN_CODE, FETCH_TOKEN_INTERVAL);
    }


    private void inquiryMine() {
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int method) {
                List<EmployeeListResult> employeeResultForAccountIdList = JsonUtil.getList(result.datas, EmployeeListResult.class);
                // Only the first employee entry is used: its tenant type is stored and its record
                // saved, replacing a row with the same cloudId and employeeId.
                if (employeeResultForAccountIdList.size() > 0) {
                    SharePreferencesManagers.INSTANCE.setTenantType(employeeResultForAccountIdList.get(0).getTenantType());
                    String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                    employeeResultForAccountIdList.get(0).toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String.valueOf(employeeResultForAccountIdList.get(0).getEmployeeId()));
                }
                // Runs after every successful response, including one with an empty list.
                CommonUtils.updataMyInfo();
            }

            @Override
            public void onFailed(RequestStringResult result, int method) {
            }
        });

    }


    /**
     * 设置未读信息文本
     */
    public void setUnreadTxt(final int count) {
        // Only logs the count; the message badge text is not changed here.
        Logger.e(TAG, "setUnreadTxt: " + count);
    }


    /**
     * 设置待办文本
     */
    public void setUndoTxt(final int count) {
        Logger.e(TAG, "setUndoTxt: " + count);
        setUnExcuteTxt(appUndoTxt, count);
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout, so the tab does not shift
     * when the count reaches zero.
     */
    private void setUnExcuteTxt(final TextView tv, int count) {
        if (count <= 0) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back sends the whole task to the background instead of finishing, so the tab screen
            // and its fragments stay alive.
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String nowDatetime = DateUtil.getNowDateString();
        // Checks only when today's date string differs from the stored upgrade date and no check
        // has reported success in this instance; the dialog is created once and reused.
        if (!nowDatetime.equals(SharePreferencesManagers.INSTANCE.getUpgradeTime()) && !isCheckUpdateSuccess) {
            if (null == mDialog) {
                mDialog = new UpgradeHintDialog();
            }
            CheckUpdateManager.getInstance().checkUpdate(CommonUtils.getCheckUpdateParams(), mDialog);
        }
        // Punch times are requested on every resume, whatever the update outcome.
        SAManager.getSaMangerInstant().getPunchTime(getApplicationContext(), false);
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateFinish() {

    }

    @Override
    public void onUpgradeAlreadyLatest() {
        // Sets the flag only, so after a restart the check can run again the same day.
        isCheckUpdateSuccess = true;
    }

    @Override
    public void onUpgradeFailure(RequestStringResult requestStringResult) {

    }

    @Override
    public void onUpgradeAlreadyNew() {
        isCheckUpdateSuccess = true;
        // Stores today's date as well, so a new instance skips the check until the date string
        // changes.
        SharePreferencesManagers.INSTANCE.setUpgradeTime(DateUtil.getNowDateString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 12296 shows the notification check again; 12297 leads to the phone-state
        // check on API 23 and up.
        if (requestCode == 12296) {
            enableNotifiy();
        }
        if (requestCode == 12297){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPhoneStatePermission();
            }
        }
    }

    public void checkPhoneStatePermission() {
        // The empty callback means nothing extra runs once READ_PHONE_STATE is granted.
        checkPermission(() -> {

        }, new String[]{
                Manifest.permission.READ_PHONE_STATE
        });
    }
}
