/*
 * LitePal row that records one download handed to the system download manager. Only downFileType
 * can be read back through this class. The other fields are set here and stored through
 * DataSupport's persistence.
 */
package com.garlerel.update;

import org.litepal.crud.DataSupport;

/**
 * 记录交给系统 DownloadManager 的下载（LitePal 表）；downFileType 0 为本应用的新版本 apk。
 * 下载完成时 DownloadCompleteReceiver 按 downloadId 查找它。
 */
public class DownloadFileBeans extends DataSupport {
    private int downFileType;
    /**
     * Kept as a long, the type of system DownloadManager ids, so a lookup by id compares like with
     * like.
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

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }
}
