/*
 * Describes one app or plugin entry in a classified app list. Instances persist through LitePal's
 * DataSupport base and act as rows in a multi-type list, where getItemType hands the adapter the
 * type field. That field should hold one of the TITLE, BODY, TEMP or LINE constants to choose a
 * row layout. getTemp builds a fresh instance that carries the display and identity fields of this
 * one. The static getters simply return the matching constants.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.DataSupport;

public class PluginsBean extends DataSupport implements MultiItemEntity {

    /**
     * Row kinds for the multi-type list. getItemType returns the type field rather than one of
     * these, so callers must store the wanted kind with setType; LINE has no static getter of its
     * own.
     */
    public static final int TITLE = 1;
    public static final int BODY = 2;
    public static final int TEMP = 3;

    public static final int LINE = 4;

    /**
     * Starts as an empty string, so getAppName returns a non-null value until someone sets null;
     * appId and appKey follow the same rule.
     */
    private String appName = "";
    private String pid;//plugin 识别id,唯一
    private String pName;//plugin类型
    private String downloadUrl;
    private String hash;
    private  String appId = "";
    private String appKey = "";//应用唯一Key
    private boolean updated;
    /**
     * Kept as a live Bitmap object; getTemp passes this same reference to the copy, so both
     * instances point at one bitmap.
     */
    private Bitmap logo;
    private int state;//0：未装载，1：已装载
    private int size;
    private int tagId;
    /**
     * Column span for this row; getTemp copies it so a copied item keeps the same width in a grid.
     */
    private int spanSize;
    private int myapp;
    private String accountId;
    private String cloudId;
    private String tenantId;
    private String tagNmae;
    private boolean downing;

    private String appLogoUuid;
    /**
     * Returned by getItemType; holds one of the row-kind constants above.
     */
    private int type;
    private int messageCount;
    private String latestVersion;
    private int dueFlag;//0没过期1过期

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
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

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }



    public boolean isDowning() {
        return downing;
    }

    public void setDowning(boolean downing) {
        this.downing = downing;
    }

    public int getMyapp() {
        return myapp;
    }

    public void setMyapp(int myapp) {
        this.myapp = myapp;
    }


    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Returns TITLE, so head rows and title rows share type value 1.
     */
    public static int getHEAD() {
        return TITLE;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLogoUuid() {
        return appLogoUuid;
    }

    public void setAppLogoUuid(String appLogoUuid) {
        this.appLogoUuid = appLogoUuid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTagNmae() {
        return tagNmae;
    }

    public void setTagNmae(String tagNmae) {
        this.tagNmae = tagNmae;
    }

    public static int getBODY() {
        return BODY;
    }

    /**
     * Creates a new, unsaved instance by copying the tag, type, size, span, name, logo, app ids,
     * version, message count, due flag, plugin id and name, state, key and updated flag.
     * accountId, cloudId, tenantId, downloadUrl, hash, myapp and downing are not copied and stay
     * at their defaults (null, 0 or false). The two objects can then be changed independently,
     * except for the shared logo bitmap.
     */
    public PluginsBean getTemp() {
        PluginsBean pluginsBean = new PluginsBean();
        pluginsBean.setTagId(tagId);
        pluginsBean.setTagNmae(tagNmae);
        pluginsBean.setSize(size);
        pluginsBean.setType(type);
        pluginsBean.setAppName(appName);
        pluginsBean.setLogo(logo);
        pluginsBean.setSpanSize(spanSize);
        pluginsBean.setAppId(appId);
        pluginsBean.setAppLogoUuid(appLogoUuid);
        pluginsBean.setDueFlag(dueFlag);
        pluginsBean.setLatestVersion(latestVersion);
        pluginsBean.setMessageCount(messageCount);
        pluginsBean.setPid(pid);
        pluginsBean.setpName(pName);
        pluginsBean.setState(state);
        pluginsBean.setAppKey(appKey);
        pluginsBean.setUpdated(updated);
        return pluginsBean;
    }

    public static int getTEMP() {
        return TEMP;
    }

    /**
     * The adapter calls this per item to pick a layout; e.g. an item built with setType(BODY)
     * reports 2.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
