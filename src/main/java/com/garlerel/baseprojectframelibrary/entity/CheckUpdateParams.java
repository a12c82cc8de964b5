package com.garlerel.baseprojectframelibrary.entity;

/** What CheckUpdateManager posts to ask whether a newer app version exists. */
public class CheckUpdateParams {
    public String url;
    public String appKey;
    public String appVersion;
    public String sessiongUUUid;
}
