/*
 * Implements the feedback screen hooks. Create signals app start to PushManager, resume and pause
 * go to MobclickAgent, and an account exception logs out through CommonUtils. getFeedBackParams
 * supplies the data the feedback screen needs to submit.
 */
package com.garlerel.yxsmarteducationlibrary.settingservice;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.extrainterface.FeedBackInterface;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 意见反馈监听实现
 */

public class FeedBackActService implements FeedBackInterface {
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
	public FeedBackParams getFeedBackParams() {
		// A new params object is built on each call, so it carries the session uuid stored at that
		// moment together with the createFeedback endpoint URL.
		FeedBackParams params = new FeedBackParams();
		params.url = RequestConfig.buildUrl("/v1.0/createFeedback.json");
		params.sessiongUUUid = SharePreferencesManagers.INSTANCE.getSessionUuid();
		return params;
	}
}
