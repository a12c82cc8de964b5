/*
 * Serializable bean holding one download's address, target file, byte progress and status. Every
 * field is read and written through plain accessors with no checks, so keeping progress, sizes and
 * status codes consistent is left to the code that fills it in.
 */
package com.garlerel.transmission.entity;

import java.io.Serializable;

/**
 * 一个下载任务的数据：地址、保存位置、字节进度和状态。状态值：0 准备，1 开始，2 下载中，3 取消，
 * 4 出错，5 完成，6 暂停，100 新建。extraParams 是调用方自己的 JSON 数据。
 */
public class DownloadEntity implements Serializable {

    /**
     * Kept as a String key, so ids are compared by text, not by number.
     */
    private String downloadId;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Stays 0 until a caller sets it, because nothing here fills it in. Treat 0 as "size unknown"
     * before dividing by it.
     */
    private long totalSize;
    /**
     * Nothing here keeps this at or below totalSize. A percentage is completedSize * 100 /
     * totalSize only when totalSize is positive; for example, 512 of 2048 bytes gives 25.
     */
    private long completedSize;
    /**
     * A newly constructed object holds 0 here by Java default, which the class comment maps to
     * prepare rather than to new (100). A caller creating a new task must set 100 itself.
     */
    private int downloadStatus;
    private long updateTime;
    /**
     * Separate from fileName; the bean never copies one into the other.
     */
    private String updateFileName;
    private String extraParams;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
