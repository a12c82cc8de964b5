package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * Answer of the file server's uploadFile.json: the uuid under which the file was stored.
 */
public class UploadResult implements java.io.Serializable {
    public String fileUuid;
}
