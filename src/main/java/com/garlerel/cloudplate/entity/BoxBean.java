/*
 * Extends PlateEntity, so each entry has every file field plus the share record fields, and it
 * inherits Serializable. It adds state only, no behaviour.
 */
package com.garlerel.cloudplate.entity;

import java.util.Date;

/**
 * 文件分享列表（我的分享 / 分享给我）中的一条：被分享的文件加上分享记录。
 */
public class BoxBean extends PlateEntity {

    /**
     * Primitive long, so an unset id reads as 0, not null.
     */
    private long shareId;
    /** 0 未读，1 已读（仅分享给我的列表） */
    private int shareState;
    /**
     * Null until set; Date is mutable, and the getter returns this same object.
     */
    private Date shareDate;
    /** 分享人 */
    private String shareName;
    /** 接收人 */
    private String receiveName;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public Date getShareDate() {
        return shareDate;
    }

    public void setShareDate(Date shareDate) {
        this.shareDate = shareDate;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}
