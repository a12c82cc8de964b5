/*
 * A singleton that runs `DownloadTask`s on a fixed pool of three threads, with one shared
 * `OkHttpClient`. Two maps keyed by `downloadId` track the work: `currentTaskList` holds each task
 * and `futureMap` its pool `Future`. Adding fills both maps, while `completedThread` and `cancel`
 * clear both. `pause`, `resume` and `cancel` look a task up in memory first and then in the given
 * `YxTransmitDbInterface`, so a stored task that is no longer in memory can still be paused,
 * resumed or cancelled.
 */
package com.garlerel.transmission.download;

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
 * 文件下载管理器：任务按 downloadId 登记，在线程池中执行，可暂停、继续、取消。
 */
public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    private static DownloadManager downloadManager;
    private OkHttpClient client;
    private ExecutorService executorService;
    private Map<String, Future> futureMap;
    /**
     * Read only by `init`; a new value takes effect only when `init` runs again.
     */
    private int mPoolSize = 3;
    private Map<String, DownloadTask> currentTaskList = new HashMap<>();

    private DownloadManager() {
        // `init` is public: calling it again replaces the pool, the client and `futureMap`, but
        // not `currentTaskList`.
        init();
    }

    /**
     * 初始化下载线程池和客户端
     */
    public void init() {
        executorService = Executors.newFixedThreadPool(mPoolSize);
        futureMap = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Connect gives up after 10 s; each read waits up to 60 s.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    public static synchronized DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * 添加下载任务。同一 downloadId 的任务已在列表中时不再添加。
     */
    public void addDownloadTask(DownloadTask task, DownloadTaskListener listener, YxTransmitDbInterface downloadDbInterface) {
        String downloadId = task.getDownloadEntity().getDownloadId();
        // A repeated id is ignored entirely: its listener is not attached and its status is not
        // reset.
        if (currentTaskList.containsKey(downloadId)) {
            Logger.d(TAG, "task already exist");
            return;
        }
        currentTaskList.put(downloadId, task);
        // Set to 0, the same value `resume` sets before rerunning a task.
        task.getDownloadEntity().setDownloadStatus(0);
        task.setYxTransmitDbInterface(downloadDbInterface);
        task.setHttpClient(client);
        task.addDownloadListener(listener);
        // The `Future` is kept so that `resume` can wait on the earlier run and `cancel` can
        // cancel it.
        futureMap.put(downloadId, executorService.submit(task));
    }

    /**
     * 任务结束（完成或出错）后从列表移除，之后同一文件可再次下载。
     */
    public void completedThread(String downloadId) {
        // After removal, `addDownloadTask` accepts the same id again.
        currentTaskList.remove(downloadId);
        futureMap.remove(downloadId);
    }

    /**
     * 暂停下载：任务留在列表中，已下载的字节保留，resume 时从断点继续。
     */
    public void pause(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        // Pausing a task that is in neither memory nor the store does nothing.
        DownloadTask task = getTaskById(downloadId, downloadDbInterface);
        if (task != null) {
            task.pause();
            // 尚未开始执行的任务不会再写库，这里记下暂停状态
            if (downloadDbInterface != null) {
                downloadDbInterface.update(task.getDownloadEntity());
            }
        }
    }

    /**
     * 继续下载：任务重新进入线程池，按已完成的字节数续传。
     */
    public DownloadTask resume(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        DownloadTask task = getTaskById(downloadId, downloadDbInterface);
        if (task == null) {
            return null;
        }
        // Read before `futureMap` gets the new job, so the new job waits on the previous run and
        // not on itself.
        Future future = futureMap.get(downloadId);
        // A task loaded from the store goes back into the in-memory list. Unlike
        // `addDownloadTask`, no listener is attached here.
        currentTaskList.put(downloadId, task);
        task.setYxTransmitDbInterface(downloadDbInterface);
        task.setHttpClient(client);
        futureMap.put(downloadId, executorService.submit(() -> {
            if (future != null && !future.isDone()) {
                // 还在线程中运行（暂停尚未生效）时，在线程池里等它停下再续传，调用方不必等
                try {
                    future.get();
                } catch (Exception e) {
                    Logger.e(TAG, "resume wait", e);
                }
            }
            // 等待期间已取消的任务不再续传
            if (task.getDownloadEntity().getDownloadStatus() == 3) {
                return;
            }
            // The same task object runs again on this pool thread, after its status is reset to 0.
            task.getDownloadEntity().setDownloadStatus(0);
            task.run();
        }));
        // Returns at once; the download restarts only when the pool job gets to it.
        return task;
    }

    /**
     * 取消下载：停止任务，删除已下载的文件和数据库记录。
     */
    public void cancel(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        DownloadTask task = getTaskById(downloadId, downloadDbInterface);
        // Removed from the maps first, so `getCurrentTaskById` no longer returns the task while it
        // stops.
        currentTaskList.remove(downloadId);
        Future future = futureMap.remove(downloadId);
        if (task != null) {
            task.cancel();
        }
        if (future != null) {
            // false does not interrupt a running thread: a job still queued, such as a pending
            // resume, never starts, but a running download has to stop through `task.cancel`.
            future.cancel(false);
        }
        if (downloadDbInterface != null) {
            // The stored record is deleted even when no task was found in memory or in the store.
            downloadDbInterface.delete(downloadId);
        }
    }

    public DownloadTask getCurrentTaskById(String downloadId) {
        // Finds only in-memory tasks; a task that exists only in the store gives null here.
        return currentTaskList.get(downloadId);
    }

    /**
     * Returns the live map, so callers see later changes.
     */
    public Map<String, DownloadTask> getTaskMap() {
        return currentTaskList;
    }

    private DownloadTask getTaskById(String downloadId, YxTransmitDbInterface downloadDbInterface) {
        DownloadTask task = getCurrentTaskById(downloadId);
        if (task != null) {
            return task;
        }
        if (downloadDbInterface != null) {
            // The generic `getDataById` result is cast to `DownloadTask`; an id unknown to both
            // memory and store gives null, which makes `resume` return null.
            return (DownloadTask) downloadDbInterface.getDataById(downloadId);
        }
        return null;
    }
}
