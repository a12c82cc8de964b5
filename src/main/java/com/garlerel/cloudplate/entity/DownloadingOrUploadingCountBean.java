/*
 * Two counters set separately, with their total derived rather than stored.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

/**
 * 正在下载和正在上传的任务数，随事件 event_update_downloading_or_updateloading_count2 发出。
 */
public class DownloadingOrUploadingCountBean implements Serializable {

    private int downloadingCount;
    private int uploadingCount;

    public int getDownloadingCount() {
        return downloadingCount;
    }

    public void setDownloadingCount(int downloadingCount) {
        this.downloadingCount = downloadingCount;
    }

    public int getUploadingCount() {
        return uploadingCount;
    }

    public void setUploadingCount(int uploadingCount) {
        this.uploadingCount = uploadingCount;
    }

    /**
     * Computed on each call, so it always reflects the latest setters; with 2 downloading and 3
     * uploading it returns 5.
     */
    public int getAllCount() {
        return downloadingCount + uploadingCount;
    }
}
