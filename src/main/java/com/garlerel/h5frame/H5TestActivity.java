/*
 * Hosts an HTML page in a WebView and exposes a Config object to it as the JavaScript bridge
 * "_android_context". onCreate reads the package, url, API paths and tenant from the intent,
 * falling back to the first stored ChannelEntity, then fills Config before initWebView and
 * loadData use it. Lifecycle and event hooks call page functions (_android_on_resume,
 * _android_on_back_pressed, _android_screen_status_change), and a Handler shared with Config shows
 * or hides the progress bar. A tenant-switch chain (bindSchool, then inquireMine, then
 * afterInquireMineSuccess) stores the new identity and reopens the module page.
 */
package com.garlerel.h5frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebChromeClient;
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
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.WebViewClient;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.litepal.R;
import org.litepal.crud.DataSupport;

@SlideToClose(enable = false)
public class H5TestActivity extends ParentActivity
		implements WifiClockIn,BaseH5 {
	WebView webView;
	BundleManager bundleManager;
	NetworkManager networkManager;
	ProgressBar pb;
	/**
	 * Falls back to "webapp" in onCreate when the intent gives a blank value; loadData resolves
	 * the bundle directory from it.
	 */
	String packageName = null;
	/**
	 * Falls back to "index.html#" when blank; any value without "://" is treated as relative to
	 * the bundle directory.
	 */
	String url = null;
	PathConfigure pathConfigure = null;
	private static final String TAG = H5TestActivity.class.getSimpleName();
	Config cfg;

	private HashMap<Integer, ActivityResultHandler> callbackHandlerMap = new HashMap<Integer, ActivityResultHandler>();

	boolean isPotait = true;
	private CommonTitleView commonTitleView;
	private String tenantId;   //转到其他单位
	private String target;

	/**
	 * The left arrow goes through onBackPressed, so the title button follows the same page-first
	 * back logic as the hardware key.
	 */
	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title);
		commonTitleView.setLfetRight(true, false);
		commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftClick() {
				H5TestActivity.this.onBackPressed();
			}

			@Override
			public void onRightClick() {

			}

			@Override
			public void onCenterClick() {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or they return null.
		setContentView(com.garlerel.yxteacher.jj.R.layout.activity_h5);
		webView = (WebView) findViewById(com.garlerel.yxteacher.jj.R.id.webview);

		bundleManager = new BundleManager(this);
		initTitle();

		pathConfigure = new PathConfigure(this);
		pb = (ProgressBar) findViewById(com.garlerel.yxteacher.jj.R.id.progress_bar);
		Snake.init(this);

		packageName = this.getIntent().getStringExtra("package");
		url = this.getIntent().getStringExtra("url");
		// Keeps the raw intent value, possibly null or blank, so Config receives it before the
		// "index.html#" default is applied.
		String u = url;
		if (StringUtils.isBlank(packageName)) {
			packageName = "webapp";
		}
		if (StringUtils.isBlank(url)) {
			url = "index.html#";
		}
		tenantId = this.getIntent().getStringExtra("tenantId");

		cfg = new Config(this, u);
		cfg.setPackgeName(packageName);
		// Config needs the WebView and the handler before initWebView, because WebViewClient and
		// the JavaScript bridge both receive this cfg.
		cfg.setWebView(webView);
		cfg.setHandler(handler);

		ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);

		// With no stored channel, logoutSet runs but creation continues; the API paths then come
		// only from the intent extras.
		if (channelEntity==null){
			CommonUtils.logoutSet();
		}
		String api = this.getIntent().getStringExtra("apiPath");
		String fsapi = this.getIntent().getStringExtra("fsapi");

		// Intent extras take priority; each path falls back to the stored channel only when its
		// extra is blank.
		if(StringUtils.isBlank(api) && channelEntity != null){
			api = channelEntity.getApiPath();
		}
		if(StringUtils.isBlank(fsapi) && channelEntity != null){
			fsapi = channelEntity.getFsapi();
		}
		cfg.setApiPath(api);
		cfg.setFsPath(fsapi);

		// Must run before loadData so the client, settings and bridge are in place before the
		// first URL loads.
		initWebView();

		loadData();

		//关于推送的
		messageId = getIntent().getStringExtra("messageId");
	}

	private String messageId;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the WebView history written by onSaveInstanceState.
		webView.restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setNetworkAvailable(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient(
				new WebViewClient(cfg));

		webView.getSettings().setAllowFileAccess(true);

		webView.getSettings().setAppCacheEnabled(true);

		// The app cache directory is per package, so separate packages do not share cached files.
		webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
		// Clears the cache each time the activity is created, so every instance starts with an
		// empty cache.
		webView.clearCache(true);

		// 5 * 1048576 bytes is a 5 MiB cache limit.
		webView.getSettings().setAppCacheMaxSize(5 * 1048576);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// On API 16 and up, pages loaded from file URLs may not read other files or
			// cross-origin content, even though file access itself is allowed above.
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView arg0, int arg1) {
				// Re-registers the CrashReport JavaScript monitor on every progress update; the
				// adapter just delegates each call to this webView.
				CrashReport.setJavascriptMonitor(new CrashReport.WebViewInterface() {

					@Override
					public void setJavaScriptEnabled(boolean flag) {

						webView.getSettings().setJavaScriptEnabled(flag);

					}

					@Override
					public void loadUrl(String url) {

						webView.loadUrl(url);

					}

					@Override
					public void addJavascriptInterface(H5JavaScriptInterface jsInterface, String name) {

						webView.addJavascriptInterface(jsInterface, name);

					}

					@Override
					public String getUrl() {

						return webView.getUrl();

					}

					@Override
					public CharSequence getContentDescription() {

						return webView.getContentDescription();
					}

				}, true);
				// Progress 100 means the page has finished loading; message 1 makes the handler
				// hide the progress bar.
				if (arg1 == 100) {
					handler.sendEmptyMessage(1);

				}
				super.onProgressChanged(arg0, arg1);
			}

		});

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

			ApplicationInfo appInfo = this.getApplicationInfo();
			// Remote debugging of page content is switched on only for debuggable builds.
			if ((0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE))) {

				WebView.setWebContentsDebuggingEnabled(true);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Config gets the result first; its exceptions are logged so the superclass still
			// receives the result.
			cfg.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.e(TAG, "onActivityResult", e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	private void loadData() {

		try {
			// If getBundlePath throws, nothing is loaded and the page stays blank after the stack
			// trace is printed.
			String pathDir = bundleManager.getBundlePath(packageName);
			Logger.i(TAG, "path:" + cfg.getBasePath());
			// The bridge is added before loadUrl so page scripts can reach "_android_context"
			// while the page loads.
			webView.addJavascriptInterface(cfg, "_android_context");
			Logger.i(TAG, "webivew load url" + "file://" + pathDir + url);
			webView.loadUrl(url.contains("://") ? url : "file://" + pathDir + url);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy: ====================================================" + this);
		if (cfg != null) {
			// Closes Config's database helper before the WebView and the superclass are torn down.
			cfg.getDbHelper().close();
		}
		if (webView != null) {
			webView.destroy();
			if(YxOaApplication.locationService != null){
				YxOaApplication.locationService.stop();
			}
		}
		super.onDestroy();

		// Scans ActManager's activity list; when no H5TestActivity or H5PreviewActivity remains,
		// "event_h5_finish" is posted on the event bus.
		LinkedList<BaseAct> alist = ActManager.getInstance().getBaseActivties();
		boolean isnotfind = true;
		for (BaseAct act : alist) {
			if (act instanceof H5TestActivity || act instanceof H5PreviewActivity) {
				isnotfind = false;
				break;
			}
		}
		if (isnotfind) { // 如果不能找到活动了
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
		// Tells the page that the activity resumed, including the first resume after onCreate.
		webView.loadUrl("javascript:_android_on_resume()");// 和安卓交流也只是用javascript
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "onPause: ====================================================" + this);

		super.onPause();
	}

	@Override
	public void onEvent(String key, String json) {

		// Non-empty text becomes the title and shows the bar; null or empty hides the bar. Every
		// other key goes to Config and then to ParentActivity.
		if (key.equals("title_text")) {
			if (json != null && !json.isEmpty()) {
				commonTitleView.setTiteText(json);
				commonTitleView.setVisibility(View.VISIBLE);
			} else {
				commonTitleView.setVisibility(View.GONE);
			}
		} else if (key.equals("title_text")) {
			if (json != null && !json.isEmpty()) {
				commonTitleView.setTiteText(json);
				commonTitleView.setVisibility(View.VISIBLE);
			} else {
				commonTitleView.setVisibility(View.GONE);
			}
			isClose = true;
		} else {
			try {
				// Config errors are logged so ParentActivity still sees the event, for example the
				// update event.
				cfg.onEvent(key, json);
			} catch (Exception e) {
				Logger.e(TAG, "onEvent", e);
			}
			super.onEvent(key, json);
		}

	}

	@Override
	public void onEvent(MyEventBusUtil.MyEvent event) {
		super.onEvent(event);
		if (event.getBundle().getString("key_event").equals("event_net_work_state")&& webView != null) {
			// Reloads only on a change from disabled to enabled: a true event after a false one
			// reloads, while repeated true events do not.
			if (!enableNetWork && event.getBundle().getBoolean("networkEnable")) {
				webView.reload();
				enableNetWork = true;
			}
			enableNetWork = event.getBundle().getBoolean("networkEnable");
		} else if (event.getBundle().getString("key_event").equals("event_screen_on") && ActManager.getInstance().getBaseActivties().getLast() == this
				&& webView != null) {
			YxLog.e("qwertt");
			String statusS = "javascript:_android_screen_status_change(\"{status}\");";
			int status = event.getBundle().getInt("status");
			// Example: status 1 gives javascript:_android_screen_status_change("1");
			statusS = statusS.replace("{status}", status + "");
			webView.loadUrl(statusS);
		}
	}

	/**
	 * When true, back finishes the activity at once without consulting the page.
	 */
	boolean isClose = false;



	@Override
	public void onBackPressed() {
		if (isClose == true) {
			finish();
			return;
		}
		// With history present the page decides: its _android_on_back_pressed runs if defined,
		// otherwise history.back(); with no history the activity finishes.
		if (webView.canGoBack()) {
			String backS = "javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()";
			String cmd = backS;
			webView.loadUrl(cmd);
		} else {
			finish();
		}

	}

	@Override
	public void clockin(final String json) {
		// Sends the page's JSON with an empty first argument; success and failure are only logged.
		RequestHttp.punchCardWifiActionTenantForApp("", json, new RequestStringCallback() {

			@Override
			public void onFailed(RequestStringResult result, int id) {
				Logger.e(TAG, "failed:" + result.message);
			}

			@Override
			public void onSuccess(RequestStringResult result, int id) {
				Logger.e(TAG, "success");
			}
		});

	}


	/**
	 * Starts true, so the first "network enabled" event does not trigger a reload.
	 */
	boolean enableNetWork = true;

	private void bindSchool(final CompanyListAccountEntity companyListAccountEntity) {

		// On success the current employee is fetched for the selected tenant; on failure the
		// progress bar is hidden and a toast is shown.
		RequestHttp.selectTenant(String.valueOf(companyListAccountEntity.getTenantAccountId()), new RequestStringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
			}

			@Override
			public void onSuccess(RequestStringResult result, int id) {
				inquireMine(companyListAccountEntity);        //获取当前员工信息
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				pb.setVisibility(View.GONE);
				ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！");
			}
		});
	}

	/***
	 * 获取当前员工信息
	 *
	 * @param companyListAccountEntity
	 */
	private void inquireMine(final CompanyListAccountEntity companyListAccountEntity) {
		RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}

			@Override
			public void onSuccess(RequestStringResult result, int id) {
				List<EmployeeListResult> mList = JsonUtil.getList(result.datas, EmployeeListResult.class);
				// Only the first employee in the result is used; an empty list leaves the state
				// unchanged.
				if (mList.size() > 0) {
					afterInquireMineSuccess(companyListAccountEntity, mList.get(0));
				}
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {

			}
		});
	}

	private Context applicationContext;       //上下文对象

	/**
	 * Resets the plugin update time to 0, clears notifications, stores the employee, account, user
	 * and tenant values, and then calls CommonUtils.initDb before saving the employee row.
	 */
	public void afterInquireMineSuccess(CompanyListAccountEntity companyListAccountEntity, EmployeeListResult employeeListResult) {
		applicationContext = YxOaApplication.context;
		SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0L);
		//清空通知栏所有通知
		NotificationUtil.clearAll(YxOaApplication.getInstance());


		//保存一些身份信息
		SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(employeeListResult.getEmployeeId());
		SharePreferencesManagers.INSTANCE.setCurrentAccountId(employeeListResult.getAccountId());

		SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(employeeListResult.getEmployeeId()));
		SharePreferencesManagers.INSTANCE.setTenantId(companyListAccountEntity.getTenantId().toString());
		SharePreferencesManagers.INSTANCE.setTenantType(companyListAccountEntity.getTenantType().toString());
		SharePreferencesManagers.INSTANCE.setTenantName(companyListAccountEntity.getCompanyName());
		CommonUtils.initDb();

		String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
		Employee employeeListResultResult = employeeListResult.toDbRecord(cloudId);
		// LitePal updates the row matching both cloudId and employeeId, or inserts one if none
		// matches.
		employeeListResultResult.saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String.valueOf(employeeListResult.getEmployeeId()));

		pb.setVisibility(View.GONE);
		// Opens the main screen first, then starts the module page for the message in a new task
		// on top of it, and finishes this activity.
		CommonUtils.goToMain(H5TestActivity.this, new Intent());
		Intent intent = CommonUtils.getH5Activity(H5TestActivity.this, packageName, CommonUtils.moduleMessageUrl(packageName) + target);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pushMessage", true);
		intent.putExtra("package", packageName);
		intent.putExtra("message_id", messageId);
		startActivity(intent);
		finish();
	}

	@Override
	public ProgressBar getProgressBar() {
		return pb;
	}

	/**
	 * Shared with Config through setHandler: message 0 shows the progress bar and 1 hides it;
	 * other codes are ignored.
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
						break;
					default:
						break;
				}
			}
			super.handleMessage(msg);
		}
	};

}
