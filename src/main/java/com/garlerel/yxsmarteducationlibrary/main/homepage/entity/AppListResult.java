/*
 * LitePal model whose private fields are stored as columns, with a getter and setter pair for
 * each. The class has no logic. MyAppListResult and HybridAppList add a tagId field to these
 * fields.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

import org.litepal.crud.DataSupport;

/**
 * An app (plugin) as the server lists it. inquirePlatformPluginListAnon rows are cached as they
 * are (LitePal) and tell which bundles need downloading; MyAppListResult and HybridAppList extend
 * it for the classified list.
 */
public class AppListResult extends DataSupport {

    /**
     * appId is the server's id, kept as an ordinary column. LitePal's own row id is separate from
     * it.
     */
    private long appId;
    /**
     * appKey is the key that other beans use for the app, such as CardAppShowEntity.appKey and
     * MyAppBeans.appKey.
     */
    private String appKey;
    private String appName;
    private String appLogoUuid;
    /** 0 not expired, 1 expired. */
    private int dueFlag;
    private int state;
    private int messageCount;
    /**
     * latestVersion, downloadUrl and hash describe the app's downloadable bundle. They are stored
     * exactly as the server sends them.
     */
    private String latestVersion;
    private String downloadUrl;
    /**
     * Only stored here. No code in this class checks the hash against a downloaded file.
     */
    private String hash;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogoUuid() {
        return appLogoUuid;
    }

    public void setAppLogoUuid(String appLogoUuid) {
        this.appLogoUuid = appLogoUuid;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
