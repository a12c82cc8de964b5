/*
 * Carries the options one file-pick or photo-capture request passes to the result handlers.
 * toString renders them as JSON text in which every value is quoted as a string.
 */
package com.garlerel.h5frame.media;

public class FileSelectOption {
    /**
     * 用于图片压缩的最大宽高
     */
    private   int maxPixel = 800;
    /**
     * 即用户选择文件时的最大大小
     */
    private long maxSize = -1;

    /**
     * 本次操作是否上传
     */
    private boolean upload = false;

    /**
     * 用户是否可以直接选择这个文件
     */
    private boolean isSelectFile = true;
    private int maxcount = -1;
    /**
     * 是否启用云盘
     */
    private boolean enableCloud = false;

    /**
     * Passed unchanged to the NetworkManager upload calls.
     */
    private  String token;

    public boolean isEnableCloud() {
        return enableCloud;
    }

    public void setEnableCloud(boolean enableCloud) {
        this.enableCloud = enableCloud;
    }

    /**
     * This setter and setIsSelectFile write the same field, and isSelectFile and getIsSelectFile
     * read it.
     */
    public void setSelectFile(boolean selectFile) {
        isSelectFile = selectFile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public void setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isSelectFile() {
        return isSelectFile;
    }

    public boolean getIsSelectFile() {
        return isSelectFile;
    }

    public void setIsSelectFile(boolean selectFile) {
        isSelectFile = selectFile;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes and none is escaped. maxPixel 800 becomes
        // "maxPixel":"800", and a null token becomes "token":"null".
        return "{"+
                "\"maxPixel\":"+"\""+maxPixel+"\", "+
                "\"maxSize\":"+"\""+maxSize+"\", "+
                "\"upload\":"+"\""+upload+"\", "+
                "\"isSelectFile\":"+"\""+isSelectFile+"\", "+
                "\"maxcount\":"+"\""+maxcount+"\", "+
                "\"enableCloud\":"+"\""+enableCloud+"\", "+
                "\"token\":"+"\""+token+"\""+
                "}";
    }

}
