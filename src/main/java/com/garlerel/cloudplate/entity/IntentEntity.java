/*
 * The parse overloads taking a Download or an Upload build a copy, putting either key into
 * transmitId. parse(IntentEntity) and parse2 rebuild a Download or an Upload from such a copy.
 * Java cannot overload on return type alone, so the Upload rebuild cannot also be
 * parse(IntentEntity). The fields have no getters or setters; only these static methods, as
 * members of the class, read and write them. Every field is a String or a boxed number, so the
 * copies share those immutable values.
 */
package com.garlerel.cloudplate.entity;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;

import java.io.Serializable;

/**
 * 一条传输记录（Download 或 Upload）的可序列化副本，随广播 DOWNLOAD_PLATE_INTENT_CONTENT /
 * UPLOAD_PLATE_INTENT_CONTENT 送到传输列表。
 */
public class IntentEntity implements Serializable {

    /**
     * Holds the downloadId or the uploadId, and nothing here records which; the receiver must
     * choose parse or parse2 to match.
     */
    private String transmitId;
    private String url;
    private String saveDirPath;
    private String fileName;
    private Long totalSize;
    private Long completedSize;
    /**
     * Carries the status of either kind, as Download and Upload both name their field
     * downloadStatus.
     */
    private Integer downloadStatus;
    private Long updateTime;
    private String updateFileName;
    private Long data1;
    private String data2;
    private Long data3;
    private String obj;

    /**
     * A null record throws NullPointerException at its first getter; otherwise all thirteen fields
     * are copied one to one.
     */
    public static IntentEntity parse(Download download) {
        IntentEntity entity = new IntentEntity();
        entity.transmitId = download.getDownloadId();
        entity.url = download.getUrl();
        entity.saveDirPath = download.getSaveDirPath();
        entity.fileName = download.getFileName();
        entity.totalSize = download.getTotalSize();
        entity.completedSize = download.getCompletedSize();
        entity.downloadStatus = download.getDownloadStatus();
        entity.updateTime = download.getUpdateTime();
        entity.updateFileName = download.getUpdateFileName();
        entity.data1 = download.getData1();
        entity.data2 = download.getData2();
        entity.data3 = download.getData3();
        entity.obj = download.getObj();
        return entity;
    }

    public static IntentEntity parse(Upload upload) {
        IntentEntity entity = new IntentEntity();
        entity.transmitId = upload.getUploadId();
        entity.url = upload.getUrl();
        entity.saveDirPath = upload.getSaveDirPath();
        entity.fileName = upload.getFileName();
        entity.totalSize = upload.getTotalSize();
        entity.completedSize = upload.getCompletedSize();
        entity.downloadStatus = upload.getDownloadStatus();
        entity.updateTime = upload.getUpdateTime();
        entity.updateFileName = upload.getUpdateFileName();
        entity.data1 = upload.getData1();
        entity.data2 = upload.getData2();
        entity.data3 = upload.getData3();
        entity.obj = upload.getObj();
        return entity;
    }

    /** 还原为下载记录 */
    public static Download parse(IntentEntity entity) {
        Download download = new Download();
        // A null entity throws NullPointerException here. Round trip: parse(parse(download)) gives
        // a new Download with the same field values.
        download.setDownloadId(entity.transmitId);
        download.setUrl(entity.url);
        download.setSaveDirPath(entity.saveDirPath);
        download.setFileName(entity.fileName);
        download.setTotalSize(entity.totalSize);
        download.setCompletedSize(entity.completedSize);
        download.setDownloadStatus(entity.downloadStatus);
        download.setUpdateTime(entity.updateTime);
        download.setUpdateFileName(entity.updateFileName);
        download.setData1(entity.data1);
        download.setData2(entity.data2);
        download.setData3(entity.data3);
        download.setObj(entity.obj);
        return download;
    }

    /** 还原为上传记录 */
    public static Upload parse2(IntentEntity entity) {
        Upload upload = new Upload();
        // The id goes back as uploadId; calling parse instead on an upload's entity would give a
        // Download with that id.
        upload.setUploadId(entity.transmitId);
        upload.setUrl(entity.url);
        upload.setSaveDirPath(entity.saveDirPath);
        upload.setFileName(entity.fileName);
        upload.setTotalSize(entity.totalSize);
        upload.setCompletedSize(entity.completedSize);
        upload.setDownloadStatus(entity.downloadStatus);
        upload.setUpdateTime(entity.updateTime);
        upload.setUpdateFileName(entity.updateFileName);
        upload.setData1(entity.data1);
        upload.setData2(entity.data2);
        upload.setData3(entity.data3);
        upload.setObj(entity.obj);
        return upload;
    }
}
