package com.garlerel.h5frame.storage;

import android.content.Context;

import com.garlerel.h5frame.persist.DaoMaster;
import com.garlerel.h5frame.persist.DaoSession;

/**
 * Opens the H5 frame database (installed components and the key-value store). A page keeps its own
 * helper (getInstanceLocal) and closes it when it finishes; background work uses one helper per
 * thread (getInstanceThread), closed by release() when the task ends. A closed helper reopens on
 * the next session request. All helpers share one connection to the file, so that the page and the
 * bundle threads never lock each other out of it.
 */
public class DbHelper {

    private static final String DB_NAME = "h5frame.db";
    private static final ThreadLocal<DbHelper> THREAD_HELPER = new ThreadLocal<>();

    private static DaoMaster.DevOpenHelper openHelper;
    private DaoSession readSession;
    private DaoSession writeSession;

    private DbHelper(Context context) {
        synchronized (DbHelper.class) {
            if (openHelper == null) {
                openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            }
        }
    }

    public static DbHelper getInstanceLocal(Context context) {
        return new DbHelper(context);
    }

    public static DbHelper getInstanceThread(Context context) {
        DbHelper helper = THREAD_HELPER.get();
        if (helper == null) {
            helper = new DbHelper(context);
            THREAD_HELPER.set(helper);
        }
        return helper;
    }

    /**
     * Closes and forgets the helper of the calling thread, if it has one.
     */
    public static void release() {
        DbHelper helper = THREAD_HELPER.get();
        if (helper != null) {
            THREAD_HELPER.remove();
            helper.close();
        }
    }

    public synchronized DaoSession getReadSession() {
        if (readSession == null) {
            readSession = new DaoMaster(openHelper.getReadableDatabase()).newSession();
        }
        return readSession;
    }

    public synchronized DaoSession getWriteSession() {
        if (writeSession == null) {
            writeSession = new DaoMaster(openHelper.getWritableDatabase()).newSession();
        }
        return writeSession;
    }

    public synchronized void close() {
        readSession = null;
        writeSession = null;
    }
}
