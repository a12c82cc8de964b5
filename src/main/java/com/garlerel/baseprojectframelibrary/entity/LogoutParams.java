package com.garlerel.baseprojectframelibrary.entity;

/** The logout request: url, the device's push token and the session to end. */
public class LogoutParams {
    public String url;
    public String deviceId;
    public String sessiongUUUid;
}
