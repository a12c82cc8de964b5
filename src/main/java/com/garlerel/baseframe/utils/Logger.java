package com.garlerel.baseframe.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: writes to logcat while debugging is on and, when the sd flag is set at init, appends
 * the same lines to a file under the app's files folder. unwritesdd logs to logcat only.
 */
public class Logger {

    private static boolean debug = true;
    private static boolean writeSd = false;
    private static boolean writeCrash = false;
    private static String crashType = "";
    private static File logFile;

    /**
     * @param crashType  crash-report mode the app runs with
     * @param isDebug    logcat output on or off
     * @param writeSd    also append d/i/e lines to a log file
     * @param writeCrash also append the crash handler's reports to that file
     */
    public static void init(Context context, String crashType, boolean isDebug, boolean writeSd, boolean writeCrash) {
        Logger.crashType = crashType;
        Logger.debug = isDebug;
        Logger.writeSd = writeSd;
        Logger.writeCrash = writeCrash;
        if ((writeSd || writeCrash) && context != null) {
            File dir = context.getExternalFilesDir("log");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "log");
            }
            dir.mkdirs();
            logFile = new File(dir, "log.txt");
        }
    }

    public static String getCrashType() {
        return crashType;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
        write("D", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debug) Log.d(tag, String.valueOf(msg), tr);
        write("D", tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
        write("I", tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (debug) Log.i(tag, String.valueOf(msg), tr);
        write("I", tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
        write("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) Log.e(tag, String.valueOf(msg), tr);
        write("E", tag, msg, tr);
    }

    /** The crash handler's report: logcat, and the log file when either file flag is set. */
    public static void crash(String tag, String msg, Throwable tr) {
        if (debug) Log.e(tag, String.valueOf(msg), tr);
        write(writeSd || writeCrash, "E", tag, msg, tr);
    }

    /** Logcat only: never written to the log file (request urls, results...). */
    public static void unwritesdd(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    private static void write(String level, String tag, String msg, Throwable tr) {
        write(writeSd, level, tag, msg, tr);
    }

    private static synchronized void write(boolean toFile, String level, String tag, String msg, Throwable tr) {
        if (!toFile || logFile == null) return;
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            out.println(time + " " + level + "/" + tag + ": " + msg);
            if (tr != null) tr.printStackTrace(out);
        } catch (Exception ignored) {
        }
    }
}
