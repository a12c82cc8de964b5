package com.garlerel.h5frame.network;

import org.litepal.crud.DataSupport;

/**
 * Which local file an upload came from (LitePal row), so inquireDownloadUrlPath can show the local
 * copy of a file-server file by its fileUuid.
 */
public class UploadFileMapBean extends DataSupport {

    private String fileUuid;
    private String path;

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
