/*
 * Runs submitted Runnables off the calling thread on one of two static executors, one for short
 * work and one for long work. Each task is wrapped so that any Throwable is logged instead of
 * ending the worker. DbHelper.release() runs after every task, whether or not it failed.
 */
package com.garlerel.h5frame.thread;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.storage.DbHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundThreadPool {
    private static final String TAG = "BackgroundThreadPool";
    private static Executor shortPool = null;
    private static Executor longPool = null;

    static {
        // The core size is 0, so idle threads end after the 60 ms keep-alive. The unbounded queue
        // means execute never rejects a task for lack of room.
        shortPool = new ThreadPoolExecutor(0, 2, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        longPool = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static void runShortTask(final Runnable task) {
        // A null task is ignored rather than queued.
        if (null != task) {
            shortPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        Logger.e(TAG, "error during short task", t);
                    } finally {
                        // This runs after every task, including ones that threw, so database
                        // resources are released on the worker thread.
                        DbHelper.release();
                    }
                }
            });
        }
    }

    public static void runLongTask(final Runnable task) {
        // Null tasks are dropped here as well.
        if (null != task) {
            longPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        Logger.e(TAG, "error during short task", t);
                    } finally {
                        DbHelper.release();
                    }
                }
            });
        }
    }
}
