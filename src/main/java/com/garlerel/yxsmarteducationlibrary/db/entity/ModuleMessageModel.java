/*
 * Bean holding an id, account id, module name, unread count and update time, all nullable and
 * stored without checks.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.util.Date;

public class ModuleMessageModel {

    private Long id;
    private Long accountId;
    private String moduleName;
    /**
     * unreadCount is an Integer, so a count that was never set is null rather than 0.
     */
    private Integer unreadCount;
    private Date updateDatetime;

    public ModuleMessageModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Date getUpdateDatetime() {
        return updateDatetime;
    }

    /**
     * The Date reference is kept as passed, and getUpdateDatetime returns that same object, so
     * changing it afterwards changes this model too.
     */
    public void setUpdateDatetime(Date updateDatetime) {
        this.updateDatetime = updateDatetime;
    }
}
