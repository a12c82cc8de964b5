package com.garlerel.baseprojectframelibrary.update;

/**
 * One entry of the check-for-update answer. upgrade: "0" already latest, "1" newer version
 * available, "2" newer version that must be installed.
 */
public class UpdateBean {
    public String latestVersion;
    public String downloadUrl;
    public String content;
    public String upgrade;
}
