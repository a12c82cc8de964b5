/*
 * One row type serves both title rows and file rows; the list adapter picks the layout through
 * getItemType.
 */
package com.garlerel.cloudplate.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 选择网盘文件列表的一行：type 0 为分组标题，type 1 为文件（plateEntity）。
 * fileType 记下该行所在网盘的类型。
 */
public class SelectFileForCloudBean implements MultiItemEntity {

    private int type;
    private String title;
    private PlateEntity plateEntity;
    /**
     * Selection state, false until setCheck(true).
     */
    private boolean check;
    /**
     * The pan's type, not PlateEntity.fileType, where 1 and 2 mean file and folder; the same name
     * holds different values in the two classes.
     */
    private int fileType;

    /**
     * Returns type, the same value as getType.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PlateEntity getPlateEntity() {
        return plateEntity;
    }

    public void setPlateEntity(PlateEntity plateEntity) {
        this.plateEntity = plateEntity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
