/*
 * One string with a getter and setter; shareUrl stays null until set.
 */
package com.garlerel.cloudplate.entity;

/**
 * createFileShare 的结果：分享链接。
 */
public class ShareBean {

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
