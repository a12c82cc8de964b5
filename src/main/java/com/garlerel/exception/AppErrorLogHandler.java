/*
 * Records crashes. getInstance creates one handler; its constructor saves the current default
 * handler and installs itself in its place. On an uncaught exception the handler logs it, writes a
 * crash file, and then hands the same exception to the saved handler, so the app ends as it would
 * have without this class.
 */
package com.garlerel.exception;

import android.content.Context;
import android.os.Build;

import com.garlerel.baseframe.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash handler: writes an uncaught exception (with device and time) to crash/crash_<time>.txt in
 * the app's files and to the log, then lets the previous handler end the app as usual.
 */
public class AppErrorLogHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = AppErrorLogHandler.class.getSimpleName();
    private static AppErrorLogHandler instance;

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private AppErrorLogHandler(Context context) {
        // The application context is kept so that a handler living for the whole process does not
        // hold an activity; the given context is the fallback when there is none.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // This must be read before setDefaultUncaughtExceptionHandler below, otherwise it would
        // point back at this handler.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** Installs the handler on first call. */
    public static synchronized AppErrorLogHandler getInstance(Context context) {
        // Only the first call installs; a second install would chain a new handler onto this one
        // and write every crash twice.
        if (instance == null) {
            instance = new AppErrorLogHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.crash(TAG, "uncaught exception in " + thread.getName(), ex);
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // The name has one-second resolution, so two crashes within the same second write to
            // the same file name and the later one replaces the earlier.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
                out.println("time: " + time);
                out.println("device: " + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
                out.println("thread: " + thread.getName());
                ex.printStackTrace(out);
            }
        } catch (Exception ignored) {
        }
        // Any failure while writing the file is swallowed above so that this step still runs; when
        // no handler existed before, the method simply returns.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
