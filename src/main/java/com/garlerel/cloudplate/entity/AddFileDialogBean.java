/*
 * Both values are fixed by the constructor and exposed by getters only, so an item cannot change
 * once created.
 */
package com.garlerel.cloudplate.entity;

/**
 * 文件操作对话框中的一项：图标和文字。
 */
public class AddFileDialogBean {

    private int imgId;
    private String title;

    public AddFileDialogBean(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }
}
