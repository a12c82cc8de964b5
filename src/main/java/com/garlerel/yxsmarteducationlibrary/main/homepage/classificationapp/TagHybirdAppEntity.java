package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.graphics.Bitmap;

/**
 * One row of ClassificationAppDataManager's flat app grid. type is one of its TYPE_ constants.
 * App rows carry their group in tagId; title and divider rows carry the group in parentTagId and
 * parentTagName and the group's app count in size.
 */
public class TagHybirdAppEntity {

    private int type;
    private int size;
    private long tagId;
    private long parentTagId;
    private String parentTagName;
    private long appId;
    private String appKey;
    private String appName;
    private String appLogoUuid;
    private int dueFlag;
    private String latestVersion;
    private int state;
    private int messageCount;
    /** ClassificationAppDataManager.APP_NORMAL, APP_UNZIP or APP_UPDATE. */
    private int appUpdateState;
    private Bitmap logoBitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getParentTagId() {
        return parentTagId;
    }

    public String getParentTagName() {
        return parentTagName;
    }

    public void setParentTagName(String parentTagName) {
        this.parentTagName = parentTagName;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogoUuid() {
        return appLogoUuid;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getState() {
        return state;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getAppUpdateState() {
        return appUpdateState;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }
}
