/*
 * Callback interface for an upload task's state changes. onUploadCompleted passes the server's
 * reply and returns whether the listener takes over ending the task.
 */
package com.garlerel.transmission.upload;

/**
 * 上传任务的状态回调，UploadTask 在它的执行线程上调用。
 */
public interface UploadTaskListener {

    void onPrepare(UploadTask task);

    void onStart(UploadTask task);

    /** 上传中，进度有更新 */
    void onDownloading(UploadTask task);

    void onPause(UploadTask task);

    void onCancel(UploadTask task);

    /**
     * 文件服务器应答了上传。返回 true 表示应答已由监听处理（它自己会结束任务），否则任务直接完成。
     */
    boolean onUploadCompleted(UploadTask task, String result);

    void onCompleted(UploadTask task);

    void onError(UploadTask task, int errorCode);
}
