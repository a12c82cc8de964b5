/*
 * Jobs run on a fixed pool of daemon threads named short-task-1, short-task-2 and so on.
 */
package com.garlerel.baseframe.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared pool for short background jobs (database reads, file work) off the main thread. */
public class BackgroundThreadPool {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * The pool has at least two threads, else one per core: a single-core device gets 2 and an
     * 8-core device gets 8. Extra jobs wait in an unbounded queue.
     */
    private static final ExecutorService SHORT_TASKS = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "short-task-" + COUNT.incrementAndGet());
                    // Daemon threads never keep the process from exiting.
                    t.setDaemon(true);
                    return t;
                }
            });

    public static void runShortTask(Runnable task) {
        SHORT_TASKS.execute(task);
    }
}
