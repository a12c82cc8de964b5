package com.garlerel.h5frame.page;

/**
 * Parameters of inquireSupervisionFile: the cloud file to show, its drive, and whether it may only
 * be read.
 */
public class SupervisionFileBean {

    private long panId;
    private long fileId;
    private boolean readOnly;

    public long getPanId() {
        return panId;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
