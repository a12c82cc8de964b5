/*
 * Downloads one file over HTTP into a local file, resuming partial downloads, reporting progress
 * to listeners and persisting state through an optional database interface. run() takes the
 * smaller of the stored byte count and the local file length as the resume offset, sends a Range
 * request from there and streams the body into a RandomAccessFile at that offset. The entity's
 * numeric status is the shared state: pause() and cancel() set it from outside, and the read loop
 * checks it after each buffer. A client and an entity must be set before run(), and equals and
 * hashCode also need the entity.
 */
package com.garlerel.transmission.download;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.DownloadEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务，包含下载状态及下载刷新<br/>
 * 下载位置分别为： <br/>
 * <ul>
 * <li>初始化</li>
 * <li>开始下载</li>
 * <li>更新下载中的数据</li>
 * <li>完成下载</li>
 * <li>暂停下载</li>
 * <li>取消下载</li>
 * </ul>
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";

    /**下载更新位置的字节大小**/
    public static final int UPDATE_SIZE = 1024*50;
    private OkHttpClient client ;
    private Call call;

    private DownloadEntity downloadEntity;

    /**
     * Opened in run() and closed in its finally block; it is held as a field only for the length
     * of one run.
     */
    private RandomAccessFile file;
    /**下载速度**/
    private long speed = 0;

    /**下载时间间隔**/
    private long diff = 0;
    /**下载监听**/
    private List<DownloadTaskListener> downloadTaskListeners = new ArrayList<>();

    /**
     * Optional: when null, progress and deletions are not persisted, and the task still runs.
     */
    private YxTransmitDbInterface yxTransmitDbInterface;
    public DownloadTask() {
    }

    @Override
    public int hashCode() {
        // Identity is the URL plus the target directory and file name, matching equals; both
        // methods throw NullPointerException if no entity is bound.
        int result = downloadEntity.getUrl().hashCode();
        result = 31 * result + downloadEntity.getSaveDirPath().hashCode();
        result = 31 * result + downloadEntity.getFileName().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTask that = (DownloadTask) o;

        if (!downloadEntity.getUrl().equals(that.downloadEntity.getUrl())) return false;
        if (!downloadEntity.getSaveDirPath().equals(that.downloadEntity.getSaveDirPath()))
            return false;
        return downloadEntity.getFileName().equals(that.downloadEntity.getFileName());
    }

    /**
     * 通过实体类更新对应的数据库
     *
     * @param task
     *            entity对象
     */
    private <T> void updateDownloadEntity(T task) {
        // Skipped silently when no database interface is set, so a task without one keeps its
        // progress only in memory.
        if (yxTransmitDbInterface != null) {
            this.yxTransmitDbInterface.update(task);
        }
    }

    private void deleteDownloadEntity(String downloadId) {
        if (yxTransmitDbInterface != null) {
            this.yxTransmitDbInterface.delete(downloadId);
        }
    }

    /**
     * 使用实体类{@link DownloadEntity} 绑定下载任务
     */
    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    /**
     * 获取实时下载速度
     */
    public long getSpeed() {
        return speed;
    }

    public long getDiff() {
        return diff;
    }

    public void setHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void removeDownloadListener(DownloadTaskListener downloadTaskListener) {
        // A null argument removes every listener, whereas addDownloadListener ignores null.
        if (downloadTaskListener == null) {
            downloadTaskListeners.clear();
        } else {
            downloadTaskListeners.remove(downloadTaskListener);
        }
    }

    public void cancel() {
        // Only sets the flag and deletes the file; a running run() sees status 3 after its next
        // read, breaks out, deletes the database record and the file again, and fires onCancel.
        downloadEntity.setDownloadStatus(3);

        // Directory and name are joined without a separator, so the stored directory path must end
        // with one.
        File file = new File(downloadEntity.getSaveDirPath() + downloadEntity.getFileName());
        if (file.exists())
            file.delete();
    }

    public void pause() {
        // No stream is closed here; the read loop stops after its current buffer, and run() fires
        // onPause once it finishes.
        downloadEntity.setDownloadStatus(6);
    }

    private void onPrepare() {
        // Listeners are called in the order they were added, on the thread that runs the task.
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onPrepare(this);
        }
    }

    private void onStart() {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onStart(this);
        }
    }

    private void onDownloading() {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onDownloading(this);
        }
    }

    private void onCompleted() {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onCompleted(this);
        }
    }

    private void onPause() {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onPause(this);
        }
    }

    private void onCancel() {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onCancel(this);
        }
    }

    private void onError(int errorCode) {
        for (DownloadTaskListener downloadTaskListener : downloadTaskListeners) {
            downloadTaskListener.onError(this, errorCode);
        }
    }

    public void addDownloadListener(DownloadTaskListener downloadTaskListener) {
        if (downloadTaskListener == null) {
            return;
        }

        this.downloadTaskListeners.add(downloadTaskListener);
    }

    public void setYxTransmitDbInterface(YxTransmitDbInterface iYxTransmitDbInterface){
        this.yxTransmitDbInterface = iYxTransmitDbInterface;
    }

    @Override
    public void run() {
        Logger.e(TAG, "download task start");

        if (downloadEntity == null) {
            Logger.e(TAG, "download entity is null");
            return;
        }

        // Status 0 is saved before any listener hears of the task, so the stored record reflects
        // the attempt even if opening the file fails.
        downloadEntity.setDownloadStatus(0);
        updateDownloadEntity(downloadEntity);

        onPrepare();
        downloadEntity.setUpdateTime(System.currentTimeMillis());

        BufferedInputStream in = null;
        InputStream inputStream = null;
        long completedSize = 0;
        try {
            // Mode rwd creates the file if it is absent and writes each content update straight to
            // the storage device.
            file = new RandomAccessFile(downloadEntity.getSaveDirPath() + downloadEntity.getFileName(), "rwd");

            long totalSize = downloadEntity.getTotalSize();
            Long localSize = file.length();

            // Stored 5000 with a 3000-byte file resumes at 3000, because the bytes beyond the
            // file's end are not on disk.
            completedSize = getCompletedSize(downloadEntity.getCompletedSize(), localSize);

            long loadSize = totalSize;
            // Skips the request only when both sizes are non-zero and the file already covers the
            // known total; an unknown total of 0 always downloads.
            if (!isCompletedSize(loadSize, localSize)) {
                downloadEntity.setDownloadStatus(1);

                onStart();

                Request request = new Request.Builder()
                        .url(downloadEntity.getUrl())
                        .header("RANGE", "bytes=" + completedSize + "-")
                        .build();

                // Positions the write pointer at the offset so the new bytes follow the ones
                // already in the file.
                file.seek(completedSize);
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    // The response is closed before throwing; the catch block below turns this
                    // into status 4 and error code -2.
                    throw new IOException("unexpected response code " + response.code());
                }
                if (completedSize > 0 && response.code() != 206) {
                    // The range was not applied and the body is the whole file, so write it from the start.
                    completedSize = 0;
                    file.seek(0);
                }
                ResponseBody body = response.body();
                if (body != null) {
                    long length = body.contentLength();
                    // Content length counts only the remaining bytes, so the total is offset plus
                    // length: resuming at 3000 with 7000 bytes left records 10000. A total that is
                    // already known is kept.
                    if (downloadEntity.getTotalSize() == 0 && length > 0) {
                        downloadEntity.setTotalSize(completedSize + length);
                    }

                    inputStream = body.byteStream();
                    in = new BufferedInputStream(inputStream);
                    downloadEntity.setDownloadStatus(2);

                    // Each read returns at most 2048 bytes, so one 51200-byte progress interval
                    // spans at least 25 reads.
                    byte[] buffer = new byte[2048];
                    int len = 0;

                    long temp = 0;
                    long before = System.currentTimeMillis();
                    while ((len = in.read(buffer)) > 0) {
                        // stop writing once the task was cancelled or paused
                        if (downloadEntity.getDownloadStatus() == 3 ||
                                downloadEntity.getDownloadStatus() == 6) {
                            break;
                        } else {
                            file.write(buffer, 0, len);
                            completedSize += len;

                            temp += len;
                            // Throttles database writes and listener calls to one per UPDATE_SIZE
                            // bytes; speed holds the bytes since the last update and diff their
                            // milliseconds, so 51200 bytes in 500 ms is about 102 bytes per
                            // millisecond.
                            if (temp >= UPDATE_SIZE) {
                                long after = System.currentTimeMillis();
                                diff = after - before;
                                speed = temp;

                                before = after;
                                temp = 0;
                                downloadEntity.setCompletedSize(completedSize);
                                updateDownloadEntity(downloadEntity);
                                onDownloading();
                            }
                        }
                    }
                    // Saves and reports the final count, including the tail smaller than
                    // UPDATE_SIZE and the position reached on pause or cancel.
                    downloadEntity.setCompletedSize(completedSize);
                    updateDownloadEntity(downloadEntity);
                    onDownloading();
                }
            } else {
                // The local file already covers the total, so the task is marked done without a
                // request; the finally block still runs, saving completedSize again and closing
                // the file.
                downloadEntity.setDownloadStatus(5);
                downloadEntity.setTotalSize(totalSize);
                downloadEntity.setCompletedSize(completedSize);
                updateDownloadEntity(downloadEntity);
                Logger.e(TAG, "download completed");
                onCompleted();
                return;
            }

        } catch (Exception e) {
            // Every failure ends here, whether it comes from opening the file, the network or a
            // write; speed is reset so observers see no stale rate.
            speed = 0;
            downloadEntity.setDownloadStatus(4);
            onError(-2);
            return;
        } finally {
            // Runs on every exit path, so the bytes written so far are persisted and a later run
            // resumes from them.
            downloadEntity.setCompletedSize(completedSize);
            updateDownloadEntity(downloadEntity);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Status 5 is set only when the count equals the total; otherwise the status the loop left
        // (2, 3 or 6) decides the callback below.
        if (downloadEntity.getTotalSize() == completedSize) {
            downloadEntity.setDownloadStatus(5);
            updateDownloadEntity(downloadEntity);
        }
        
        switch (downloadEntity.getDownloadStatus()) {
        case 6:
            onPause();
            break;
        case 5:
            onCompleted();
            break;
        case 3:
            // Cancel removes the database record and the partial file, while pause keeps both so a
            // later run can resume.
            deleteDownloadEntity(downloadEntity.getDownloadId());

            File file = new File(downloadEntity.getSaveDirPath() + downloadEntity.getFileName());
            if (file.exists())
                file.delete();

            onCancel();
            break;
        }

    }

    /**
     * 获取完成的文件字节数
     * 
     * @param dbCompletedSize
     *            数据库记录字节数
     * @param localSize
     *            本地文件字节数
     */
    private long getCompletedSize(long dbCompletedSize, long localSize) {
        if (localSize < dbCompletedSize) {
            return localSize;
        }
        return dbCompletedSize;
    }

    /**
     * 下载文件是否完成
     * 
     * @param totalSize
     *            总字节数
     * @param localSize
     *            本地文件的字节数
     */
    private boolean isCompletedSize(long totalSize, long localSize) {
        // Example: total 10000 with a 10000-byte file is complete; a total of 0 or an empty file
        // never is, whatever the other value.
        return localSize != 0 && totalSize <= localSize && totalSize != 0;
    }

}
