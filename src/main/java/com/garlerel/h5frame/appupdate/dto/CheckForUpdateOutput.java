package com.garlerel.h5frame.appupdate.dto;

/**
 * One entry of the checkForUpdateTenant answer, also sent with the event_application_update event.
 * upgrade: 0 no update, 1 update offered, 2 forced update.
 */
public class CheckForUpdateOutput {

    private String appKey;
    private Integer upgrade;
    private String latestVersion;
    private String downloadUrl;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Integer getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Integer upgrade) {
        this.upgrade = upgrade;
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
}
