/*
 * JavaScript bridge service named "pageManager" that gives web pages page-level actions: opening
 * bundles or the cloud file viewer, back navigation, history, zoom, orientation, titles and the
 * account-exception dialog. Several bridge methods do not touch the WebView themselves. They raise
 * named events through HandlerCenter, and onEvent applies those events to the WebView held by
 * Config. Other methods act directly on the context from Config. Every path therefore needs init
 * to have stored a Config first.
 */
package com.garlerel.h5frame.page;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.List;

public class PageManager implements NativeService
{

	private static final String	TAG	= PageManager.class.getSimpleName();
	/**
	 * 你的账户异常提示框
	 */
	DialogAccountException mDialogAccountException;
	@Override
	public String getName()
	{
		return "pageManager";
	}

	Config config;

	@Override
	public void init(Config config)
	{
		this.config = config;
	}

	@Override
	public void onFinish(Config config)
	{

	}

	/**
	 * 监督文件查看
	 */
	@JavascriptInterface
	public void inquireSupervisionFile(String params){
		// The page's JSON is mapped onto SupervisionFileBean, and its three values are passed to
		// CloudMainActivity along with comeFrom 1.
		SupervisionFileBean fileData = new Gson().fromJson(params,SupervisionFileBean.class);
		Intent intent = new Intent(config.getCtx(), CloudMainActivity.class);
		intent.putExtra("comeFrom",1);
		intent.putExtra("panId",fileData.getPanId());
		intent.putExtra("fileId",fileData.getFileId());
		intent.putExtra("readOnly",fileData.isReadOnly());
		config.getCtx().startActivity(intent);
	}

	@JavascriptInterface
	public void switchInPackage(String url)
	{
		Logger.i(TAG, "switch url:" + url);
	}

	@JavascriptInterface
	public void loadBundle(String packValue, String target)
	{
		Logger.i(TAG, "loadBundle:" + target + "@" + packValue);


		// For this package the query moves behind a hash route, so "index.html?id=5" becomes
		// "index.html#/?id=5". The check runs before the blank fallback below, so a blank
		// packValue never matches here.
		if ("YX_SUPERVISION-EDU_APP".equals(packValue))
		{
			String old = target.replace("index.html?", "index.html#/?");
			target = old;
		}

		Intent intent = new Intent(config.getCtx(), H5Activity.class);
		//拦截下，如果packValue为空，则取原有的packValue
		packValue = StringUtils.isBlank(packValue)?config.getCtx().getIntent().getStringExtra("package"):packValue;

		BundleManager bundleManager = new BundleManager(config.getCtx());
		// An undeployed bundle opens the YX_PLATFORM_APP message page instead, and the prepared
		// H5Activity intent is dropped.
		if (!bundleManager.isDeploy(packValue))
		{
			CommonUtils.startH5Activity(config.getCtx(), "YX_PLATFORM_APP", CommonUtils.moduleMessageUrl("YX_PLATFORM_APP"));
			return;
		}

		intent.putExtra("package", packValue);

		intent.putExtra("url", target);
		config.getCtx().startActivity(intent);
	}

	@JavascriptInterface
	public String currentDevice()
	{
		return DeviceUtil.getDeviceId(config.getCtx());
	}

	@JavascriptInterface
	public void back()
	{
		// Going back is deferred to onEvent, which pops WebView history or finishes the activity
		// when no history is left.
		HandlerCenter.createEvent("EVENT_WEBVIEW_BACK", "");
	}


	@JavascriptInterface
	public void close(){
		// Finishes only when the context is an Activity; closeWebView behaves the same way.
		if (config.getCtx() instanceof Activity){
			config.getCtx().finish();
			return;
		}
	}

	@JavascriptInterface
	public void closeWebView(){
		if (config.getCtx() instanceof Activity){
			config.getCtx().finish();
			return;
		}
	}

	@JavascriptInterface
	public void login(){
		// The dialog is built on first use and reused until the user confirms it.
		if(mDialogAccountException == null){
			mDialogAccountException = DialogAccountException.getInstance(config.getCtx());
			mDialogAccountException.setItemClick(new DialogAccountException.OnItemClick()
			{
				@Override
				public void ok()
				{
					//清理账户等信息
					CommonUtils.logoutSet();
					// Clearing the field after logout makes the next login call build a new
					// dialog.
					PageManager.this.mDialogAccountException = null;
					PageManager.this.config.getCtx().finish();
				}
			});
		}
		// Repeated login calls while the dialog is open do not show it again.
		if(!mDialogAccountException.isShowing()){
			mDialogAccountException.show();
		}
	}

	@JavascriptInterface
	public void clearHistory()
	{
		// clearHistory and cleanHistory raise the same event.
		HandlerCenter.createEvent("event_webview_history_clear", "");
	}

	@JavascriptInterface
	public void cleanHistory()
	{
		HandlerCenter.createEvent("event_webview_history_clear", "");
	}


	@JavascriptInterface
	public void setImgZoom(boolean flag){
		System.out.println("set the img zoom :"+flag );
		// The flag travels as text, and onEvent compares it against "true".
		HandlerCenter.createEvent("event_set_webview_zoom",flag ? "true" : "false");
	}

	/**
	 * Not annotated for JavaScript, so only native code can call it; it reads the current
	 * supportZoom setting.
	 */
	public boolean isImgZoom(){
		return config.getWebView().getSettings().supportZoom();
	}

	@JavascriptInterface
	public void screenOrientationLandscape()
	{
		// 0 and 1 are the landscape and portrait values of Android's screen-orientation constants.
		config.getCtx().setRequestedOrientation(0);
	}

	@JavascriptInterface
	public void screenOrientationPortrait()
	{
		config.getCtx().setRequestedOrientation(1);
	}

	@JavascriptInterface
	public void showTitle(String message)
	{
		HandlerCenter.createEvent("title_text", message);
	}

	@JavascriptInterface
	public void showCloseTitle(String message)
	{
		HandlerCenter.createEvent("close_title_text", message);
	}

	@Override
	public void onEvent(String eventName, String message)
	{
		// load_url and back are checked independently, while history clear and zoom form an
		// else-if chain.
		if (eventName.equals("load_url"))
		{
			config.getWebView().loadUrl(message);
		}

		if (eventName.equals("EVENT_WEBVIEW_BACK"))
		{
			if (config.getWebView().canGoBack())
			{
				config.getWebView().goBack();
			}
			else
			{
				config.getCtx().finish();
			}
		}

		if (eventName.equals("event_webview_history_clear"))
		{
			config.getWebView().clearHistory();
		}else if(eventName.equals("event_set_webview_zoom")){
			if(config.getWebView() != null){
				if(message.equals("true")){
					// Enabling turns on the wide viewport and pinch zoom. The on-screen zoom
					// buttons stay hidden in both branches.
					config.getWebView().getSettings().setUseWideViewPort(true);

					config.getWebView().getSettings().setSupportZoom(true);
					config.getWebView().getSettings().setBuiltInZoomControls(true);
					config.getWebView().getSettings().setDisplayZoomControls(false);
				}else{
					config.getWebView().getSettings().setUseWideViewPort(false);

					config.getWebView().getSettings().setSupportZoom(false);
					config.getWebView().getSettings().setBuiltInZoomControls(false);
					config.getWebView().getSettings().setDisplayZoomControls(false);
				}
			}
		}
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler()
	{
		return null;
	}

}
