/*
 * Supplies this app's build-specific values to the shared YxOaApplication base through overrides:
 * the package name and version from BuildConfig, a tenant id of 0, storage folder names, the push
 * device token, and the paths and package names used for banner and store pages. It also installs
 * MultiDex as the base context is attached.
 */
package com.garlerel.yxsmarteducation.application;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.utils.YxLog;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.yxsmarteducation.BuildConfig;

/**
 * app项目的Application
 */
public class YxApplication extends YxOaApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super.attachBaseContext because MultiDex needs the attached base context
        // to load the extra dex files.
        MultiDex.install(this);
    }
    @Override
    public String initPakageName() {
        return BuildConfig.APPLICATION_ID;
    }

    @Override
    public long initTenantId() {
        return 0;
    }

    @Override
    public String initAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String initDirRoot() {
        return "YxTeacher/";
    }
    @Override
    public String saveExpotRoot() {
        return "教师/";
    }

    @Override
    public String deviceToken() {
        // Fetched from the push SDK on every call and logged before returning.
        String deviceToken = PushManager.getInstance().getDeviceToken();
        YxLog.e("deviceToken"+deviceToken+"============================");
        return deviceToken;
    }
    @Override
    public String bannerPakage() {
        return "YX_NEWS_APP";
    }

    @Override
    public String bannerUrl() {
        return "/html/news/news.html#news.detail-information?articleId=";
    }

    @Override
    public String myStorePakage() {
        return "news_hybrid";
    }

    @Override
    public String myStoreUrl() {
        return "/html/news/news.html?action=collection";
    }

    @Override
    public boolean isShowMessageTab() {
        return true;
    }


}
