/*
 * Holds one app item shown in settings: key, name, logo uuid, latest version, and four int flags
 * and counts. Only setters are declared. Because it is `Serializable`, it can be carried in an
 * Intent extra or Bundle.
 */
package com.garlerel.setting.entity;

import java.io.Serializable;

/**
 * 设置中的应用列表项
 */
public class PluginAppEntity implements Serializable {
    private String appKey;
    private String appName;
    private String appLogoUuid;
    private String latestVersion;
    private int dueFlag;
    private int state;
    private int messageShow;
    private int messageCount;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogoUuid(String appLogoUuid) {
        this.appLogoUuid = appLogoUuid;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessageShow(int messageShow) {
        this.messageShow = messageShow;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
