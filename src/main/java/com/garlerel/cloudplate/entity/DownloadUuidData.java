/*
 * Plain Serializable bean with a getter and setter per field and no logic.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

/**
 * 文件服务器上的文件：上传接口和 inquireFileFileUUIDTenant 返回的 fileUuid、文件名和大小。
 */
public class DownloadUuidData implements Serializable {

    private String fileUuid;
    private String fileName;
    /**
     * Primitive long, so a missing size reads as 0 while the two strings stay null; long also
     * holds sizes beyond the int range.
     */
    private long fileSize;

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
