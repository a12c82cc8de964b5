/*
 * Plain bean describing one product by id, short name, description, photo uuid and three Integer
 * fields, with a no-argument constructor and a getter and setter per field.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class ActivedProduct {

    private Long id;
    private String shortName;
    private String description;
    private String photoUuid;
    /**
     * freeFlag, state and dueFlag are Integer wrappers, so an unset value stays null instead of 0,
     * and unboxing one that was never set throws a NullPointerException.
     */
    private Integer freeFlag;
    private Integer state;
    private Integer dueFlag;

    public ActivedProduct() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public Integer getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(Integer freeFlag) {
        this.freeFlag = freeFlag;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(Integer dueFlag) {
        this.dueFlag = dueFlag;
    }
}
