package com.garlerel.cloudplate.db.entity;

import org.litepal.crud.DataSupport;

public class MyPlateList extends DataSupport {

    private Long panId;
    private String panName;
    private Integer panType;
    /**
     * The user the row was stored for: the name of the user's database (YxDbUtils), which is kept
     * per cloud, account and school.
     */
    private String userDbName;

    public MyPlateList() {
    }

    public Long getPanId() {
        return panId;
    }

    public void setPanId(Long panId) {
        this.panId = panId;
    }

    public String getPanName() {
        return panName;
    }

    public void setPanName(String panName) {
        this.panName = panName;
    }

    public Integer getPanType() {
        return panType;
    }

    public void setPanType(Integer panType) {
        this.panType = panType;
    }

    public void setUserDbName(String userDbName) {
        this.userDbName = userDbName;
    }
}
