/*
 * Implements the settings screen hooks. Create, resume, pause and account-exception handling are
 * the same as on the other setting screens. It also supplies the version name, update-check and
 * logout parameters, and a data-clearing action. Clearing runs on a background thread and then
 * posts an event so that subscribers learn the data is gone.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.SettingActInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 设置界面接口实现
 */

public class SettingActService implements SettingActInterface {
	@Override
	public void actOncreate(final BaseAct context) {
		PushManager.getInstance().onAppStart();
	}

	@Override
	public void actDestroy(BaseAct context) {

	}

	@Override
	public String checkUpdatePlugin(Context context) {
		// Always returns null.
		return null;
	}

	@Override
	public void actResume(BaseAct context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void actPause(BaseAct context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void accountException() {
		CommonUtils.logoutSet();
	}

	@Override
	public String getVersionName() {
		return AppConfig.APP_VERSION;
	}

	@Override
	public void afterPluginUpdate(final String s) {
		// Uses the application instance as context, so the toast does not depend on any activity
		// still being alive.
		ToastUtil.showShort(YxOaApplication.getInstance(),s);
	}

	@Override
	public void clearAppData() {
		// The clear runs on a background thread; the event is posted only after
		// CommonUtils.clearAppData returns, so subscribers see data that is already cleared.
		BackgroundThreadPool.runShortTask(new Runnable() {
			@Override
			public void run() {
				CommonUtils.clearAppData();
				//发送清除数据事件
				Bundle bundle = new Bundle();
				bundle.putString("key_event", "frag_mine_clear_data");
				MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
			}
		});
	}

	@Override
	public CheckUpdateParams getCheckUpdate() {
		return CommonUtils.getCheckUpdateParams();
	}

	@Override
	public LogoutParams getLogoutParams() {
		// Each call builds the logout request from the logout endpoint, this device's push token
		// and the stored session uuid.
		LogoutParams params = new LogoutParams();
		params.url = RequestConfig.buildUrl("/v1.0/logout.json");
		params.deviceId = YxOaApplication.getInstance().deviceToken();
		params.sessiongUUUid = SharePreferencesManagers.INSTANCE.getSessionUuid();
		return params;
	}
	@Override
	public void logoutSet() {
		// Same local logout step that accountException performs.
		CommonUtils.logoutSet();
	}
}
