/*
 * Both values are fixed by the constructor, with getters only; nothing checks that comeForm is 1
 * or 2.
 */
package com.garlerel.cloudplate.entity;

/**
 * 选择网盘文件时根目录的一行：标题和来源（1 我的文件，2 公共文件）。
 */
public class SelectFileForCloudRootBean {

    private String title;
    private int comeForm;

    public SelectFileForCloudRootBean(String title, int comeForm) {
        this.title = title;
        this.comeForm = comeForm;
    }

    public String getTitle() {
        return title;
    }

    public int getComeForm() {
        return comeForm;
    }
}
