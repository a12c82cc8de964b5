/*
 * Hosts a locally bundled web app in a WebView, choosing the bundle and page from the launching
 * Intent's "package" and "url" extras. When the Intent carries a tenantId that differs from the
 * stored one, the user is asked to switch first; confirming runs bindSchool, then inquireMine,
 * then afterInquireMineSuccess, which rewrites the stored account state, opens the main screen and
 * a fresh H5Activity, and finishes this one. Otherwise the user's and system app-name lists are
 * merged on an IO thread, and a package not in that list falls back to the platform app. A Config
 * is then built for the bundle and the page is loaded. The handler, page events and lifecycle
 * callbacks keep the progress UI, title bar, back navigation and page notifications in step.
 */
package com.garlerel.h5frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebView;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.Snake;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.YxLog;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.h5frame.view.ProgressBarDialog;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.litepal.R;
import org.litepal.crud.DataSupport;

/**
 * Activity that shows one bundled web page; its SlideToClose annotation is set with enable false,
 * and it serves WifiClockIn through clockin and BaseH5 through getProgressBar.
 */
@SlideToClose(enable = false)
public class H5Activity extends ParentActivity implements WifiClockIn, BaseH5 {


    private final static String TAG = "H5Activity";

    WebView webView;
    Config cfg;
    ProgressBar pb;
    /**
     * Filled from the Intent in onCreate, defaulting to "webapp"; it picks the bundle directory
     * and is the package forwarded after a tenant switch.
     */
    String packageName = null;
    /**
     * Path relative to the bundle directory, defaulting to "index.html#"; loadData appends it to
     * the bundle path, and afterInquireMineSuccess reads any extraJson suffix from it.
     */
    String url = null;
    PathConfigure pathConfigure = null;
    private HashMap<Integer, ActivityResultHandler> callbackHandlerMap = new HashMap<Integer, ActivityResultHandler>();
    boolean isPotait = true;
    BundleManager bundleManager;
    ProgressBarDialog pbDialog;
    NetworkManager networkManager;
    /**
     * These three come from Intent extras and are forwarded by afterInquireMineSuccess to the
     * H5Activity it starts after a tenant switch.
     */
    private String tenantId;
    private String messageId;
    private String target;
    private CommonTitleView commonTitleView;
    /**
     * Set true by the first non-empty "title_text" event and not reset in this class; while true,
     * onBackPressed hands back navigation to the page instead of finishing.
     */
    private boolean showTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxteacher.jj.R.layout.activity_h5);
        webView = (WebView) findViewById(com.garlerel.yxteacher.jj.R.id.webview);
        bundleManager = new BundleManager(this);
        // Runs after setContentView because it looks up the title view in that layout.
        initTitle();
        pathConfigure = new PathConfigure(this);
        pb = (ProgressBar) findViewById(com.garlerel.yxteacher.jj.R.id.progress_bar);
        Snake.init(this);
        packageName = getIntent().getStringExtra("package");
        url = getIntent().getStringExtra("url");
        if (StringUtils.isBlank(packageName)) {
            packageName = "webapp";
        }
        if (StringUtils.isBlank(url)) {
            url = "index.html#";
        }
        tenantId = getIntent().getStringExtra("tenantId");
        // A null tenantId, or one equal to the stored tenant, skips the dialog and loads at once;
        // e.g. stored "7" with extra "7" loads, while extra "9" asks to switch.
        if (tenantId != null && !tenantId.equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
            new AlertDialog.Builder(this).setTitle("切换单位？").setMessage("该消息来自其他单位，立即切换至该单位查看？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling finishes the activity, since on this path nothing has
                            // been loaded.
                            finish();
                        }
                    }).setPositiveButton("切换", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean oneSchool = false;
                    // Only tenants already saved locally can be switched to; ids are compared as
                    // strings, so tenant 42 matches the extra "42".
                    List<CompanyListAccountEntity> companyList = DataSupport.findAll(CompanyListAccountEntity.class);
                    for (CompanyListAccountEntity company1 : companyList) {
                        if (String.valueOf(company1.getTenantId()).equals(tenantId)) {
                            oneSchool = true;
                            pb.setVisibility(View.VISIBLE);
                            // Captured before the requests start because afterInquireMineSuccess
                            // passes them on to the new H5Activity.
                            messageId = getIntent().getStringExtra("messageId");
                            target = getIntent().getStringExtra("target");
                            bindSchool(company1);
                            break;
                        }
                    }
                    // With no matching local company the activity stays open with nothing loaded,
                    // and only a toast is shown.
                    if (!oneSchool) {
                        ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
                    }
                }
            }).create().show();
        } else {
            // zip waits for one list from each source and concatenates them; the combined list
            // decides below whether packageName is treated as installed.
            Observable.zip(PluginsManager.getMyAppNameList(), PluginsManager.getSystemAppNameList(), (appList, systemList) -> {
                List<String> resultList = new ArrayList<>();
                resultList.addAll(appList);
                resultList.addAll(systemList);
                return resultList;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<String> list) {
                            // A package missing from both lists is replaced by the platform app,
                            // and the page becomes that module's message URL followed by the
                            // "target" extra.
                            if (!list.contains(packageName)) { // 用户未安装过该包
                                packageName = "YX_PLATFORM_APP";
                                target = getIntent().getStringExtra("target");
                                url = CommonUtils.moduleMessageUrl("YX_PLATFORM_APP") + target;
                            }
                            String path = null;
                            try {
                                // A bundle path that cannot be resolved goes through onError,
                                // which shows a toast and finishes the activity.
                                path = bundleManager.getBundlePath(packageName);
                            } catch (IOException e) {
                                onError(e);
                                return;
                            }
                            // Config keeps the bundle path, package, WebView and the handler, so
                            // page-side code can post progress messages 0, 1 or 2.
                            cfg = new Config(H5Activity.this, path);
                            cfg.setPackgeName(packageName);
                            cfg.setWebView(webView);
                            cfg.setHandler(handler);
                            ChannelEntity channel = DataSupport.findFirst(ChannelEntity.class);
                            // Without a channel record there are no API paths, so the user is
                            // logged out and nothing is loaded.
                            if (null == channel) {
                                CommonUtils.logoutSet();
                                return;
                            }
                            cfg.setApiPath(channel.getApiPath());
                            cfg.setFsPath(channel.getFsapi());
                            // Settings and clients are installed before loadData so the first page
                            // load already uses them.
                            initWebView();
                            loadData();
                            messageId = getIntent().getStringExtra("messageId");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, "onError", e);
                            ToastUtil.showShort(YxOaApplication.context, "加载失败");
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the WebView history written by onSaveInstanceState.
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initWebView() {
        webView.setNetworkAvailable(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The custom client gets cfg, so page navigation can use the bundle configuration.
        webView.setWebViewClient(new com.garlerel.h5frame.network.WebViewClient(cfg));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // The app cache lives in a per-package directory, is cleared on each initialisation, and
        // is capped at 5 * 1024 * 1024 = 5,242,880 bytes.
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        webView.clearCache(true);
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);

        // These setters exist from API 16; they stop script in file URLs from reaching other files
        // or other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // Full progress sends message 1, which hides the progress bar and dismisses any
                // progress dialog.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                // Registers the crash reporter's JavaScript monitor through an adapter that
                // forwards each call to this webView; this runs on every progress update.
                CrashReport.setJavascriptMonitor(new CrashReport.WebViewInterface() {
                    @Override
                    public String getUrl() {
                        return webView.getUrl();
                    }

                    @Override
                    public void setJavaScriptEnabled(boolean isJaveScriptEnabled) {
                        webView.getSettings().setJavaScriptEnabled(isJaveScriptEnabled);
                    }

                    @Override
                    public void loadUrl(String s) {
                        webView.loadUrl(s);
                    }

                    @Override
                    public void addJavascriptInterface(H5JavaScriptInterface h5JavaScriptInterface, String s) {
                        webView.addJavascriptInterface(h5JavaScriptInterface, s);
                    }

                    @Override
                    public CharSequence getContentDescription() {
                        return webView.getContentDescription();
                    }
                }, true);
                super.onProgressChanged(view, newProgress);
            }

        });

        // From API 19, remote debugging of web contents is enabled only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT >= 19) {
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results go to cfg for page-side handlers; any exception, including one raised while
            // cfg is still null, is logged instead of being rethrown.
            cfg.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.e(TAG, "onActivityResult", e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData() {
        try {
            // The bundle path is resolved again here, because only cfg's base path is kept as a
            // field.
            String path = bundleManager.getBundlePath(packageName);
            Logger.i(TAG, "path:" + cfg.getBasePath());
            // Refuses to load a url whose file part resolves outside the bundle directory, and
            // only logs the refusal.
            if (!isInsideBundle(path, url)) {
                Logger.e(TAG, "url outside bundle path: " + url);
                return;
            }
            // The bridge is added before loadUrl so page scripts can reach cfg as
            // "_android_context" from the first load.
            webView.addJavascriptInterface(cfg, "_android_context");
            Logger.i(TAG, "webivew load urlfile://" + path + url);
            webView.loadUrl("file://" + path + url);
            this.testH5Interface();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Strips the query and fragment, decodes percent escapes, canonicalizes both paths and checks
     * that the target is the base or lies below it. Example: base "/b/" with "index.html#" gives
     * end 10, file part "index.html" and target "/b/index.html", which is accepted; "../x.html"
     * becomes "/x.html" and is rejected. Appending the separator keeps a sibling such as "/b2"
     * from matching "/b".
     */
    private boolean isInsideBundle(String basePath, String relativeUrl) throws IOException {
        int end = relativeUrl.length();
        int query = relativeUrl.indexOf('?');
        int hash = relativeUrl.indexOf('#');
        if (query >= 0) end = Math.min(end, query);
        if (hash >= 0) end = Math.min(end, hash);
        String filePart = Uri.decode(relativeUrl.substring(0, end));
        String base = new File(basePath).getCanonicalPath();
        String target = new File(basePath + filePart).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * The Handler is created while the activity is constructed, so it binds to that thread's
     * Looper. Codes: 0 shows the progress bar, 1 hides it and dismisses the dialog, 2 shows the
     * dialog.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {

                switch (msg.what) {
                    case 0:
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pb.setVisibility(View.GONE);
                        if (null != pbDialog) {
                            pbDialog.dismiss();
                            pbDialog = null;
                        }
                        break;
                    case 2:
                        // The null check keeps repeated code 2 messages from stacking dialogs;
                        // code 1 clears the field so a later 2 can show a new one.
                        if (null == pbDialog) {
                            pbDialog = new ProgressBarDialog(H5Activity.this);
                            pbDialog.show();
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ====================================================" + this);
        if (cfg != null) {
            // cfg is null when loading never happened, such as after a cancelled tenant switch, so
            // its cleanup is skipped then.
            cfg.getDbHelper().close();
            cfg.onFinish();
        }
        if (webView != null) {
            webView.destroy();
            if (YxOaApplication.locationService != null) {
                YxOaApplication.locationService.stop();
            }
        }
        super.onDestroy();
        // Posts "event_h5_finish" only when no H5Activity or H5PreviewActivity is found in the
        // managed activity list.
        LinkedList<BaseAct> actList = ActManager.getInstance().getBaseActivties();
        boolean isFinish = false;
        for (BaseAct act : actList) {
            if (act instanceof H5Activity || act instanceof H5PreviewActivity) {
                isFinish = true;
                break;
            }
        }
        if (!isFinish) {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_h5_finish");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves WebView history so onRestoreInstanceState can restore it.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ====================================================" + this + "===" + webView.getUrl());
        // Calls the page's _android_on_resume function on every resume, before super.onResume.
        webView.loadUrl("javascript:_android_on_resume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ====================================================" + this);
        // Broadcasts the pause through HandlerCenter so listeners for "event_h5_pause" are
        // notified.
        HandlerCenter.createEvent("event_h5_pause", "123456");
        super.onPause();
    }

    @Override
    public void onEvent(String key, String data) {
        // "title_text" with no text hides the bar; with text it shows the bar and sets showTitle.
        // An empty value does not clear showTitle.
        if (key.equals("title_text")) {
            if (data == null || data.isEmpty()) {
                commonTitleView.setVisibility(View.GONE);
            } else {
                commonTitleView.setTiteText(data);
                commonTitleView.setVisibility(View.VISIBLE);
                showTitle = true;
            }
        } else if (key.equals("close_title_text")) {
            if (data == null || data.isEmpty()) {
                commonTitleView.setVisibility(View.GONE);
            } else {
                commonTitleView.setTiteText(data);
                commonTitleView.setVisibility(View.VISIBLE);
            }
            isClose = true;
        } else {
            try {
                // All other events go to cfg first, with failures logged, and then to the parent
                // class.
                cfg.onEvent(key, data);
            } catch (Exception e) {
                Logger.e(TAG, "onEvent", e);
            }
            super.onEvent(key, data);
        }
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        if (myEvent.getBundle().getString("key_event").equals("event_net_work_state") && webView != null) {
            // Reloads only on a change from offline to online: false then true reloads, while true
            // then true does nothing.
            if (!enableNetWork && myEvent.getBundle().getBoolean("networkEnable")) {
                webView.reload();
                enableNetWork = true;
            }
            enableNetWork = myEvent.getBundle().getBoolean("networkEnable");
        } else if (myEvent.getBundle().getString("key_event").equals("event_screen_on")
                && ActManager.getInstance().getBaseActivties().getLast() == this) {
            if (webView == null) {
                return;
            }
            YxLog.e("qwertt");
            int status = myEvent.getBundle().getInt("status");
            webView.loadUrl("javascript:_android_screen_status_change(\"" + status + "\");");
        }
    }

    /**
     * Set by "close_title_text" and checked first in onBackPressed.
     */
    boolean isClose = false;
    /**
     * Last known network state, so onEvent can detect the change from offline to online.
     */
    boolean enableNetWork = true;

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The title arrow takes the same path as the hardware back key.
                onBackPressed();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Order matters: isClose finishes at once; otherwise the activity finishes only when there
        // is no history and no page title. In any other case the page handles back itself.
        if (isClose) {
            finish();
            return;
        } else if (!webView.canGoBack() && !showTitle) {
            finish();
        } else {
            // Calls window._android_on_back_pressed when the page defines it, and otherwise goes
            // back in the page history.
            webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
        }
    }

    @Override
    public void clockin(String data) {
        // Sends the clock-in data to the Wi-Fi punch endpoint; success and failure are only
        // logged.
        RequestHttp.punchCardWifiActionTenantForApp("", data, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult data, int requestCode) {
                Logger.e(TAG, "failed:" + data.message);
            }

            @Override

            public void onSuccess(RequestStringResult result, int requestCode) {
                Logger.e(TAG, "success");
            }
        });
    }

    private void bindSchool(CompanyListAccountEntity companyListAccountEntity) {
        // Selects the tenant on the server by tenant account id; on success, inquireMine loads the
        // employee for that tenant.
        RequestHttp.selectTenant(String.valueOf(companyListAccountEntity.getTenantAccountId()), new RequestStringCallback() {

            @Override
            public void onFailed(RequestStringResult data, int requestCode) {
                // On failure the progress bar shown by the switch dialog is hidden again.
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
            }

            @Override
            public void onBefore(Request request, int Id) {
                super.onBefore(request, Id);
            }

            @Override
            public void onSuccess(RequestStringResult data, int requestCode) {
                inquireMine(companyListAccountEntity);
            }
        });
    }

    private void inquireMine(CompanyListAccountEntity companyListAccountEntity) {
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult data, int requestCode) {
                // Only the first employee in the response is used; an empty list ends the switch
                // here with nothing further done.
                List<EmployeeListResult> employListEntitys = JsonUtil.getList(data.datas, EmployeeListResult.class);
                if (employListEntitys.size() > 0) {
                    afterInquireMineSuccess(companyListAccountEntity, employListEntitys.get(0));
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult data, int requestCode) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(YxOaApplication.context, "切换失败");
            }
        });
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    private Context applicationContext;

    public void afterInquireMineSuccess(CompanyListAccountEntity company, EmployeeListResult employee) {
        applicationContext = YxOaApplication.context;
        // Resets the plugin update time to 0 and clears notifications before the new tenant's ids
        // are stored.
        SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0);
        NotificationUtil.clearAll(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(employee.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(employee.getAccountId());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(employee.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(company.getTenantId().toString());
        SharePreferencesManagers.INSTANCE.setTenantType(company.getTenantType().toString());
        SharePreferencesManagers.INSTANCE.setTenantName(company.getCompanyName());

        // The database is initialised for the new account before the employee record is written to
        // it.
        CommonUtils.initDb();
        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
        EmployeeListResult user = employee;
        // Saves or updates the employee row matched on cloudId and employeeId, so switching again
        // does not duplicate it.
        user.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String.valueOf(employee.getEmployeeId()));
        pb.setVisibility(View.GONE);
        // Opens the main screen first, then the message page on top of it.
        CommonUtils.goToMain(this, new Intent());
        String extraJson = "";
        // Keeps everything from the "&extraJson=" marker to the end of the url; for
        // "a.html?x=1&extraJson={}" the suffix is "&extraJson={}", appended after target.
        if (url.contains("&extraJson=")) {
            extraJson = url.substring(url.indexOf("&extraJson="));
        }
        Intent intent = CommonUtils.getH5Activity(this, packageName, CommonUtils.moduleMessageUrl(packageName) + target + extraJson);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushMessage", true);
        intent.putExtra("package", packageName);
        intent.putExtra("message_id", messageId);
        startActivity(intent);
        // This instance finishes, and the new H5Activity started above takes over with the
        // switched tenant.
        finish();
    }

    private void testH5Interface() {
    }
}
