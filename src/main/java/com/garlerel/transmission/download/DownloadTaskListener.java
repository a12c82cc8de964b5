/*
 * Callback interface through which a download task reports each state change, from preparation and
 * progress through pause, cancel, completion, or an error code.
 */
package com.garlerel.transmission.download;

/**
 * 下载任务的状态回调，DownloadTask 在它的执行线程上调用。
 */
public interface DownloadTaskListener {

    void onPrepare(DownloadTask task);

    void onStart(DownloadTask task);

    void onDownloading(DownloadTask task);

    void onPause(DownloadTask task);

    void onCancel(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onError(DownloadTask task, int errorCode);
}
