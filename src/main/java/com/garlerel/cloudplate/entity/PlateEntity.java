/*
 * Plain Serializable bean with no logic; BoxBean extends it with share fields, and
 * SelectFileForCloudBean wraps it as a list row. Ids, types and flags are primitives, so an unset
 * one reads as 0, never the flag value 1. Only fileName, updateDate and path can be null.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 网盘中的一个文件或文件夹（fileType 1 文件，2 文件夹），由网盘接口的列表返回。
 */
public class PlateEntity implements Serializable {

    /**
     * fileId and panId are primitive long, so an unset id is 0 rather than null.
     */
    private long fileId;
    private long panId;
    private int panType;
    private String fileName;
    /**
     * An unset type reads as 0, which is neither file nor folder.
     */
    private int fileType;
    /**
     * long, so sizes past the int range fit.
     */
    private long fileSize;
    /**
     * Null until set; the getter returns the mutable Date itself, not a copy.
     */
    private Date updateDate;
    /** 1 表示当前用户创建的文件 */
    private int isMyFile;
    /** 1 表示只读 */
    private int readOnly;
    private int tenantType;
    /** 1 表示共享给挂牌督导的文件 */
    private int isSupervisor;
    private int visibleRange;
    /** 搜索结果中文件所在位置，如 "个人网盘/a/b" */
    private String path;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getPanId() {
        return panId;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public int getPanType() {
        return panType;
    }

    public void setPanType(int panType) {
        this.panType = panType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getIsMyFile() {
        return isMyFile;
    }

    public void setIsMyFile(int isMyFile) {
        this.isMyFile = isMyFile;
    }

    public int getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }

    public int getTenantType() {
        return tenantType;
    }

    public void setTenantType(int tenantType) {
        this.tenantType = tenantType;
    }

    public int getIsSupervisor() {
        return isSupervisor;
    }

    public void setIsSupervisor(int isSupervisor) {
        this.isSupervisor = isSupervisor;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
