/*
 * A plain holder of one download's settings, with a getter and setter for each field. It is
 * Serializable, so it can be put into an Intent or a Bundle extra.
 */
package com.garlerel.baseprojectframelibrary.update;

import java.io.Serializable;

/** A download handed to the system DownloadManager; type 0 is the app's own apk. */
public class DownloadFileBean implements Serializable {
    private int downFileType;
    /**
     * 0 until setDownloadId is called.
     */
    private long downloadId;
    private String downloadUrl;
    private String saveFilePath;
    private String saveFileName;

    public int getDownFileType() {
        return downFileType;
    }

    public void setDownFileType(int downFileType) {
        this.downFileType = downFileType;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }
}
