/*
 * Runs each submitted task on a pool of two threads, logging any throwable and releasing the
 * thread's database helper when the task ends.
 */
package com.garlerel.h5frame.thread;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.storage.DbHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the ajax cache look-ups off the WebView's bridge thread.
 */
public class NetThreadPool {
    private static final String TAG = "NetThreadPool";

    /**
     * Core and maximum sizes are both 2 and the queue is unbounded, so a third concurrent task
     * waits instead of being rejected.
     */
    private static final Executor cachePool =
            new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static void runCacheTask(final Runnable task) {
        if (null == task) {
            return;
        }
        cachePool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Logger.e(TAG, "error during cache task", t);
                } finally {
                    // Pool threads are reused, so without this the DbHelper a task got from
                    // getInstanceThread would stay bound to the thread and pass to the next task.
                    DbHelper.release();
                }
            }
        });
    }
}
