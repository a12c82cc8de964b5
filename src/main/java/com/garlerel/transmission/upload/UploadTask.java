/*
 * Uploads one file, from the entity's save directory and file name, as the multipart form field
 * "file" to the entity's URL. Before sending, it moves the status through 0, 1 and 2, persists the
 * entity through the optional database interface and notifies every listener at each step. HTTP
 * callbacks are passed to a private single-thread executor, so progress, success and failure
 * handling run one at a time on that thread. cancel() sets status 3 and aborts the stored call.
 * The failure path uses that status to report a cancel instead of an error (status 4, code -2).
 */
package com.garlerel.transmission.upload;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.UploadEntity;
import com.garlerel.transmission.progress.ProgressListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 文件上传任务
 */

public class UploadTask implements Runnable {

    private static final String TAG = UploadTask.class.getSimpleName();
    /**
     * Threshold in bytes (50 KiB) for the throttled progress listener; files smaller than this
     * refresh on every progress call.
     */
    public static final int UPDATE_SIZE = 51200;

    private OkHttpClient client;
    private UploadEntity uploadEntity;
    private Call call;
    private File file;
    private YxTransmitDbInterface yxTransmitDbInterface;
    /**
     * speed and diff are written only by the progress listener; the error path resets speed to 0.
     */
    private long speed = 0;
    private long diff = 0;
    /**
     * Makes the total size get recorded from the first progress report only.
     */
    boolean isRead = false;
    /**
     * Running byte count compared with UPDATE_SIZE, then reset to 0 after each flush.
     */
    long uploadSize = 0;
    /**
     * All HTTP callbacks are handed to this single-thread pool. They run one at a time, in
     * arrival order.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    private List<UploadTaskListener> uploadTaskListeners = new ArrayList<>();

    @Override
    public void run() {
        Logger.e(TAG, "upload task start" + uploadEntity.getUploadId());
        file = new File(uploadEntity.getSaveDirPath(), uploadEntity.getFileName());
        // The order matters: status 0 is persisted, then listeners hear onPrepare, then status 1
        // and the start time are persisted before onStart.
        uploadEntity.setDownloadStatus(0);
        updateUploadEntity(uploadEntity);
        onPrepare();
        uploadEntity.setUpdateTime(System.currentTimeMillis());
        uploadEntity.setDownloadStatus(1);
        updateUploadEntity(uploadEntity);
        onStart();

        // Status 2 is not persisted here; the first progress update writes it along with the
        // completed size.
        uploadEntity.setDownloadStatus(2);
        onUploading();

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(uploadEntity.getUrl());
        builder.addFile("file", file.getName(), file);
        RequestCall call = builder.build();
        // Connect timeout 10 s, read and write timeouts 5 minutes each.
        call.connTimeOut(10000L)
                .readTimeOut(300000L)
                .writeTimeOut(300000L);
        call.execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, final Exception e, int id) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        speed = 0;
                        handlerException();
                    }
                });
                // shutdown() lets the already queued handler finish but refuses any later
                // submission to this executor.
                executorService.shutdown();
            }

            @Override
            public void onResponse(final String response, int id) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null body is handled the same way as a transport error.
                        if (response != null) {
                            String resultStr = null;
                            resultStr = response;
                            // onCompleted listeners are notified only when the first listener's
                            // onUploadCompleted returns false.
                            if (!onCompletedUpload(resultStr)) {
                                onCompleted();
                            }
                        } else {
                            handlerException();
                        }
                    }
                });
                executorService.shutdown();
            }

            @Override
            public void inProgress(float progress, final long total, int id) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRead) {
                            uploadEntity.setTotalSize(total);
                            isRead = true;
                        }
                        float value = progress;
                        long fileSize = total;
                        // Treats progress as a percentage: a total of 2,000,000 and progress 25
                        // give 500,000 bytes completed.
                        long currentSize = (long) (fileSize * value / 100);
                        uploadEntity.setCompletedSize(currentSize);
                        updateUploadEntity(uploadEntity);
                        onUploading();
                    }
                });
            }
        });
        // Until this runs, call is null and cancel() can only set the status.
        this.call = call.getCall();
    }

    private void handlerException() {
        // Status 3 means cancel() ran, so an aborted call is reported as a cancel rather than an
        // error.
        if (uploadEntity.getDownloadStatus() == 3) {
            updateUploadEntity(uploadEntity);
            onCancel();
        } else {
            uploadEntity.setDownloadStatus(4);
            updateUploadEntity(uploadEntity);
            onError(-2);
        }
    }

    /**
     * When no database interface was set, state changes live only in memory.
     */
    private <T> void updateUploadEntity(T entity) {
        if (yxTransmitDbInterface != null) {
            yxTransmitDbInterface.update(entity);
        }
    }

    private void deleteUploadEntity(String downloadId) {
        if (yxTransmitDbInterface != null) {
            yxTransmitDbInterface.delete(downloadId);
        }
    }

    /**
     * Looks up the type from the file name's extension and falls back to application/octet-stream
     * when no mapping exists.
     */
    private String guessMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getName());
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * The start time is captured once, when the listener is created, and diff is measured from it
     * in milliseconds. speed holds the latest byte count reported, not a rate.
     */
    private ProgressListener getProgressListener() {
        //记录开始时间
        final long start = System.currentTimeMillis();
        return new ProgressListener() {
            /**
             * 进度
             * @param currentBytesCount 每次已读取字节数
             * @param totalBytesCount 总字节数
             * @param done 是否结束
             */
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount, boolean done) {
                if (!isRead) {
                    uploadEntity.setTotalSize(totalBytesCount);
                    isRead = true;
                }
                //未结束且数据有效时记录已完成大小
                if (!done && currentBytesCount != 0 && totalBytesCount != 0) {
                    uploadEntity.setCompletedSize(currentBytesCount);
                }

                long end = System.currentTimeMillis();
                diff = end - start;
                speed = currentBytesCount;

                // Calls at 20,000 and 45,000 bytes make uploadSize 20,000 and then 45,000. A call
                // at 60,000 makes it 60,000, which passes 51,200, so the entity is saved and
                // uploadSize resets to 0.
                if (uploadSize == 0) {
                    uploadSize = currentBytesCount;
                } else {
                    uploadSize = uploadSize + Math.abs(currentBytesCount - uploadSize);
                }

                //累计达到更新阈值或文件较小时刷新进度
                if (uploadSize >= UPDATE_SIZE
                        || totalBytesCount < UPDATE_SIZE) {
                    updateUploadEntity(uploadEntity);
                    onUploading();
                    uploadSize = 0;
                }
            }
        };
    }

    /**
     * 返回上传时的速度
     *
     * @return
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * 返回上传所用的时间
     */
    public long getDiff() {
        return diff;
    }

    public void setUploadEntity(UploadEntity uploadEntity) {
        this.uploadEntity = uploadEntity;
    }

    public UploadEntity getUploadEntity() {
        return uploadEntity;
    }


    public void setHttpClient(OkHttpClient httpClient) {
        this.client = httpClient;
    }

    /**
     * Passing null removes every listener instead of one.
     */
    public void removeUploadListener(UploadTaskListener uploadTaskListener) {
        if (uploadTaskListener == null) {
            uploadTaskListeners.clear();
        } else {
            uploadTaskListeners.remove(uploadTaskListener);
        }
    }

    public void cancel() {
        uploadEntity.setDownloadStatus(3);
        if (call != null) {
            call.cancel();
        }
    }

    //-------------------------------------------回调放法------------------------------------------------------

    public void onPrepare() {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onPrepare(UploadTask.this);
        }
    }

    public void onStart() {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onStart(UploadTask.this);
        }
    }

    public void onUploading() {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onDownloading(UploadTask.this);
        }
    }

    /**
     * Only the first listener's answer counts, and it returns false when there are no listeners.
     */
    public boolean onCompletedUpload(String uploadRusult) {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            return uploadTaskListener.onUploadCompleted(UploadTask.this, uploadRusult);
        }
        return false;
    }

    public void onCompleted() {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onCompleted(UploadTask.this);
        }
    }

    public void onCancel() {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onCancel(UploadTask.this);
        }
    }

    public void onError(int errorCode) {
        for (UploadTaskListener uploadTaskListener : uploadTaskListeners) {
            uploadTaskListener.onError(UploadTask.this, errorCode);
        }
    }

    /**
     * Null listeners are ignored, so the notify loops never see null.
     */
    public void addUploadListener(UploadTaskListener uploadTaskListener) {
        if (uploadTaskListener == null) {
            return;
        }
        uploadTaskListeners.add(uploadTaskListener);
    }

    public void setYxTransmitDbInterface(YxTransmitDbInterface yxTransmitDbInterface) {
        this.yxTransmitDbInterface = yxTransmitDbInterface;
    }
}
