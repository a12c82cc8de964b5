package com.garlerel.cloudplate.db.entity;

import org.litepal.crud.DataSupport;

public class PersonOrCommonPlate extends DataSupport {

    private long id;
    private Long panId;
    private long parentId;
    private String plate_content;
    /**
     * The user the row was stored for: the name of the user's database (YxDbUtils), which is kept
     * per cloud, account and school.
     */
    private String userDbName;

    public PersonOrCommonPlate() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getPanId() {
        return panId;
    }

    public void setPanId(Long panId) {
        this.panId = panId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getPlate_content() {
        return plate_content;
    }

    public void setPlate_content(String plate_content) {
        this.plate_content = plate_content;
    }

    public void setUserDbName(String userDbName) {
        this.userDbName = userDbName;
    }
}
