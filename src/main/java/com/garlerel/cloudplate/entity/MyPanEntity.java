/*
 * Holds the same three values as a stored MyPlateList row, but as primitives, so an unset id or
 * type reads as 0. Passing MyPlateList's null Long or Integer into these setters throws on
 * unboxing.
 */
package com.garlerel.cloudplate.entity;

/**
 * inquireMyPanListTenant 返回的一个网盘。
 */
public class MyPanEntity {

    private long panId;
    private String panName;
    private int panType;

    public long getPanId() {
        return panId;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public String getPanName() {
        return panName;
    }

    public void setPanName(String panName) {
        this.panName = panName;
    }

    public int getPanType() {
        return panType;
    }

    public void setPanType(int panType) {
        this.panType = panType;
    }
}
