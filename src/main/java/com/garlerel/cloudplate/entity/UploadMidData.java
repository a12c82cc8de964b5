/*
 * Plain holder with public fields and no behaviour of its own.
 */
package com.garlerel.cloudplate.entity;

import java.util.List;

/**
 * 文件服务器上传接口（/fs uploadFile.json）的应答：flag 与存下的文件。
 */
public class UploadMidData {

    public String flag;
    public List<DownloadUuidData> data;
}
