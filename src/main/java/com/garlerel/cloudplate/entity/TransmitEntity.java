/*
 * Carries the same thirteen values as Download, Upload and IntentEntity, each with a getter and
 * setter, plus speed and isOpen, which those types lack. It has no logic and is Serializable, and
 * every field is a String, a boxed number or a boolean.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

/**
 * 传输列表（上传、下载）中的一行，字段与 Download/Upload 记录一一对应，另有显示用的速度和展开状态。
 */
public class TransmitEntity implements Serializable {

    /**
     * Holds a downloadId or an uploadId; nothing in the object says which.
     */
    private String transmitId;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * Both sizes are boxed Long, so either may be null, and unboxing a null throws
     * NullPointerException.
     */
    private Long totalSize;
    private Long completedSize;
    /**
     * The status of either kind, named as in Download and Upload.
     */
    private Integer downloadStatus;
    private Long updateTime;
    private String updateFileName;
    private Long data1;
    private String data2;
    private Long data3;
    private String obj;
    /**
     * Kept as text for display; none of Download, Upload or IntentEntity has a field for it, so it
     * lives only on this object.
     */
    private String speed;
    /**
     * Primitive, so false until setIsOpen(true); like speed, it has no counterpart in the stored
     * records.
     */
    private boolean isOpen;

    public String getTransmitId() {
        return transmitId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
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

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * The getter is isOpen but the setter is setIsOpen, so under JavaBeans naming the pair do not
     * share one property name.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
