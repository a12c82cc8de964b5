package com.garlerel.transmission.progress;

/**
 * 传输进度回调。
 */
public interface ProgressListener {

    /**
     * @param currentBytesCount 已传输字节数
     * @param totalBytesCount   总字节数
     * @param done              是否结束
     */
    void onProgress(long currentBytesCount, long totalBytesCount, boolean done);
}
