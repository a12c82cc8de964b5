/*
 * Holds one upload record with the same thirteen fields and types as Download, and no logic beyond
 * getters and setters; the key is uploadId instead of downloadId. UploadDbHelper stores, loads and
 * deletes these records, and changes their status, through the transmission DAO, keyed by
 * uploadId. IntentEntity.parse copies all fields out, and parse2 copies them back.
 */
package com.garlerel.cloudplate.db.entity;

public class Upload {

    /**
     * The key: UploadDbHelper loads and deletes by it, and its insert replaces any stored row with
     * the same id.
     */
    private String uploadId;
    private Long totalSize;
    private Long completedSize;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Holds this upload's status despite the name; UploadDbHelper.updateStatusByUploadId writes
     * it, and only when a row with that id exists.
     */
    private Integer downloadStatus;
    private Long updateTime;
    private String updateFileName;
    private Long data1;
    private String data2;
    private Long data3;
    private String obj;

    /**
     * IntentEntity.parse2 uses this constructor and then sets each field.
     */
    public Upload() {
    }

    /**
     * The argument order differs from IntentEntity's field order, where url comes right after the
     * id; here the two sizes come before url. Arguments share types: data1 and data3 are Long, and
     * url, saveDirPath, fileName, updateFileName, data2 and obj are String. Swapped arguments
     * therefore still compile and store values in the wrong fields.
     */
    public Upload(String uploadId, Long totalSize, Long completedSize, String url, String saveDirPath, String fileName, Integer downloadStatus, Long updateTime, String updateFileName, Long data1, String data2, Long data3, String obj) {
        this.uploadId = uploadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
        this.updateTime = updateTime;
        this.updateFileName = updateFileName;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.obj = obj;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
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

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public Long getData1() {
        return data1;
    }

    public void setData1(Long data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public Long getData3() {
        return data3;
    }

    public void setData3(Long data3) {
        this.data3 = data3;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
