/*
 * Holds one not yet activated product for the product list: its short name, description and
 * picture uuid, plus three int flags that the screen reads to show trial, expired and free states.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

/**
 * A product the account has not activated (inquireProductUnActivedAccount). state 1 is on trial,
 * dueFlag 1 expired, freeFlag 1 free.
 */
public class UnActivedProductList {

    private String shortName;
    private String description;
    private String photoUuid;
    /**
     * The three flags are primitive ints, so any of them missing from the JSON reads back as 0.
     * Under the meanings above, that shows as not on trial, not expired and not free.
     */
    private int state;
    private int dueFlag;
    /**
     * Only the value 1 carries a meaning here. A test for the flag should compare with 1, not with
     * non-zero.
     */
    private int freeFlag;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(int dueFlag) {
        this.dueFlag = dueFlag;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }
}
