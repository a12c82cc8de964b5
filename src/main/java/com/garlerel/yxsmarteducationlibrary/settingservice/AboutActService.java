/*
 * Implements the about screen hooks: its create hook signals app start to PushManager, and resume
 * and pause are reported to MobclickAgent analytics. An account exception logs out through
 * CommonUtils, the about URL comes from RequestConfig, and dialTel hands the number to CommonUtils
 * to dial.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 关于界面接口实现
 */

public class AboutActService implements AboutActInterface {
	@Override
	public void actOncreate(BaseAct context) {
		PushManager.getInstance().onAppStart();
	}

	@Override
	public void actDestroy(BaseAct context) {

	}

	@Override
	public void actResume(BaseAct context) {
		// Resume and pause are reported in pairs so that MobclickAgent can time the screen's
		// session.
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
		return RequestConfig.buildAboutUrl();
	}

	@Override
	public String dialTel(Context context, String num) {
		CommonUtils.intentToDial(context,num);
		// The dial is started as a side effect; the return value is always null.
		return null;
	}
}
