/*
 * Plain to-do item with getters and setters and no logic. createDate is a java.util.Date, so the
 * answer's time must be turned into a Date when the item is filled.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import java.util.Date;
import java.util.List;

/**
 * One to-do item of inquireTodoCenterItemListAccount: its title, creation time, business id and
 * the app keys it belongs to.
 */
public class TodoCenterCardResult {

    private Long businessId;
    private String title;
    private Date createDate;
    /**
     * A list, so one to-do item can belong to several apps. The getter and setter keep the
     * lowercase "k" spelling.
     */
    private List<String> appkey;

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<String> getAppkey() {
        return appkey;
    }

    public void setAppkey(List<String> appkey) {
        this.appkey = appkey;
    }
}
