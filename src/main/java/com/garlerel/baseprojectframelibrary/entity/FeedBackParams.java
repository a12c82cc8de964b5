package com.garlerel.baseprojectframelibrary.entity;

/** A feedback message and where to send it. */
public class FeedBackParams {
    public String url;
    public String sessiongUUUid;
    public String phone;
    public String content;
}
