/*
 * Keeps a single shared manager that queues upload tasks onto a one-thread pool, so tasks run one
 * after another in the order they were added. Each task is tracked by its upload id in two maps:
 * futureMap decides whether a task is already queued, and currentTaskList is what lookups return.
 * addUploadTask injects the database interface, the OkHttp client and the listener into the task
 * before submitting it. completedThread, cancel and delete remove both map entries for an id,
 * which lets that id be added again. delete also removes the stored row and falls back to the
 * database when the task is not in memory.
 */
package com.garlerel.transmission.upload;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 文件上传管理器
 */
public class UploadManager {

    private static final String TAG = UploadManager.class.getSimpleName();
    private static UploadManager uploadManager;
    private OkHttpClient client;
    private ExecutorService executorService;
    /**
     * Keyed by upload id; an entry here is the only thing isExist checks.
     */
    private Map<String, Future> futureMap;
    /**
     * With one thread, a submitted task waits until every earlier task's run() has returned.
     */
    private int mPoolSize = 1;
    /**
     * Holds the same ids as futureMap and is what getCurrentTaskById and getTaskMap expose.
     */
    private Map<String, UploadTask> currentTaskList = new HashMap<>();

    private UploadManager() {
        init();
    }

    /**
     * 初始化上传线程池和客户端
     */
    public void init() {
        // A fixed pool of mPoolSize (1) threads, so submitted tasks queue in submission order.
        executorService = Executors.newFixedThreadPool(mPoolSize);
        futureMap = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Connect timeout of 10 s and read timeout of 60 s apply to the client handed to every
        // task in addUploadTask.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static UploadManager getInstance() {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }

    /**
     * 添加上传任务
     *
     * @param task
     * @param listener
     */
    public void addUploadTask(UploadTask task, UploadTaskListener listener, YxTransmitDbInterface downloadDbInterface) {
        // A second add with an id that is still registered is dropped whole, so its listener is
        // not attached either.
        if (isExist(task)) {
            Logger.d(TAG, "task already exist");
            return;
        }
        //添加任务到现有列表
        currentTaskList.put(task.getUploadEntity().getUploadId(), task);
        // Status 0 is set before submission; run() sets it again when the pool thread reaches the
        // task.
        task.getUploadEntity().setDownloadStatus(0);
        task.setYxTransmitDbInterface(downloadDbInterface);

        task.setHttpClient(client);
        task.addUploadListener(listener);
        Future future = executorService.submit(task);
        // Storing the future is what makes isExist report this id until completedThread, cancel or
        // delete removes it.
        futureMap.put(task.getUploadEntity().getUploadId(), future);
    }

    /**
     * 任务是否在当前task列表
     *
     * @param task
     * @return
     */
    private boolean isExist(UploadTask task) {
        String uploadId = task.getUploadEntity().getUploadId();
        Future future = futureMap.get(uploadId);
        return !(future == null);
    }

    /**
     * Clearing both entries lets a task with this id be added and run again.
     */
    public void completedThread(String addressMD5) {
        currentTaskList.remove(addressMD5);
        futureMap.remove(addressMD5);
    }

    /**
     * 停止上传
     *
     * @param task
     */
    public void cancel(UploadTask task) {
        // The entries are removed before the task is told to stop, so the id can be re-added at
        // once. task.cancel() sets status 3 and aborts the HTTP call only if run() has already
        // stored it.
        currentTaskList.remove(task.getUploadEntity().getUploadId());
        futureMap.remove(task.getUploadEntity().getUploadId());
        task.cancel();
    }

    /**
     * 删除上传任务
     */
    public void delete(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        // Looks in memory first, then in the database. Nothing is deleted when neither source has
        // the task.
        UploadTask task = getTaskById(downloadId, downloadDbInterface);
        if (task != null) {
            task.cancel();
            currentTaskList.remove(task.getUploadEntity().getUploadId());
            futureMap.remove(task.getUploadEntity().getUploadId());
            if (downloadDbInterface != null) {
                downloadDbInterface.delete(downloadId);
            }
        }
    }

    /**
     * 添加监听
     *
     * @param listener
     */
    public void addUploadListener(UploadTask task, UploadTaskListener listener) {
        task.addUploadListener(listener);
    }

    /**
     * 移除监听
     *
     * @param listener
     */
    public void removeUploadListener(UploadTask task, UploadTaskListener listener) {
        task.removeUploadListener(listener);
    }

    public UploadTask getCurrentTaskById(String downloadId) {
        return currentTaskList.get(downloadId);
    }

    /**
     * Returns the internal map itself, so callers that change it change the manager's tracking.
     */
    public Map<String, UploadTask> getTaskMap() {
        return currentTaskList;
    }

    private UploadTask getTaskById(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        UploadTask task = getCurrentTaskById(downloadId);
        if (task != null) {
            return task;
        }
        return getDBTaskById(downloadId, downloadDbInterface);
    }

    private UploadTask getDBTaskById(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        if (downloadDbInterface != null) {
            // The cast assumes the database interface returns UploadTask objects for this id.
            return (UploadTask) downloadDbInterface.getDataById(downloadId);
        }
        return null;
    }
}
