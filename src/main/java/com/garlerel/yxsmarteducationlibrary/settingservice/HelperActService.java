/*
 * Implements the help screen hooks in the same way as the other setting screens: app start goes to
 * PushManager on create, resume and pause go to MobclickAgent, and an account exception logs out.
 * getUrl supplies the help page address built by RequestConfig.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.HelperActInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 帮助界面接口实现
 */

public class HelperActService implements HelperActInterface {
	@Override
	public void actOncreate(BaseAct context) {
		PushManager.getInstance().onAppStart();
	}

	@Override
	public void actDestroy(BaseAct context) {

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
	public String getUrl() {
		return RequestConfig.buildHelperUrl();
	}
}
