package com.garlerel.selector.entity;

/**
 * What a row of the grade/class selector shows: a drawable id (used when above 0) or a head image url, a
 * name and sub name, and whether it is ticked.
 */
public class SelectorShowEntity {
    private int headImgDefault;
    private String headUrl;
    private String name;
    private String subName;
    private boolean selector;

    public int getHeadImgDefault() {
        return headImgDefault;
    }

    public void setHeadImgDefault(int headImgDefault) {
        this.headImgDefault = headImgDefault;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
