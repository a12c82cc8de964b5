package com.garlerel.baseframe.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared pool for short background jobs (database reads, file work) off the main thread. */
public class BackgroundThreadPool {

    private static final ExecutorService SHORT_TASKS =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static void runShortTask(Runnable task) {
        SHORT_TASKS.execute(task);
    }
}
