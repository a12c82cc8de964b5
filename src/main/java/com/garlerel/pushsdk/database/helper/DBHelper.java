/*
 * Keeps one process-wide greenDAO database of cached push messages and per-channel device tokens,
 * and hands its DAOs to the helper classes. open(Context) builds the open helper, a writable
 * database and a DaoSession. The two DAO getters reopen with the last stored context when no
 * session exists yet, so open should be called with a context before the first DAO request. On a
 * schema version change the open helper passes the message table to MigrationHelper.
 */
package com.garlerel.pushsdk.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.pushsdk.database.dao.DaoMaster;
import com.garlerel.pushsdk.database.dao.DaoSession;
import com.garlerel.pushsdk.database.dao.PushMessageDeviceTokenDao;
import com.garlerel.pushsdk.database.dao.PushMessageModelDao;

import java.util.List;

/**
 * 推送消息与设备token的本地缓存数据库
 */
public class DBHelper {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final DBHelper HELPER = new DBHelper();
    private static final String DB_NAME = "PushCacheDB";
    private CacheDevOpenHelper devOpenHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context mContext;

    public interface DBDaoHelper<T> {
        void insert(T info);
        void delete(T info);
        void update(T info);
        T queryById(Long id);
        List<T> queryAllData();
    }

    public static DBHelper getInstance() {
        return HELPER;
    }

    public void open(Context context) {
        mContext = context;
        // Closes any earlier helper before building a new one, so a second open call replaces the
        // session instead of leaving the old connection open.
        if (devOpenHelper != null) {
            devOpenHelper.close();
            devOpenHelper = null;
        }
        devOpenHelper = new CacheDevOpenHelper(context, DB_NAME, null);
        // getWritableDatabase creates or upgrades the database file here, which is where onUpgrade
        // can run.
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public PushMessageModelDao getPushMessageDao() {
        if (daoSession == null) {
            // Reopens lazily with the context saved by the last open call.
            open(mContext);
        }
        return daoSession.getPushMessageModelDao();
    }

    public PushMessageDeviceTokenDao getPushMessageDeviceToken() {
        if (daoSession == null) {
            open(mContext);
        }
        return daoSession.getPushMessageDeviceTokenDao();
    }

    private class CacheDevOpenHelper extends DaoMaster.DevOpenHelper {

        public CacheDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Replaces the DevOpenHelper default of dropping and recreating tables, and passes
            // only PushMessageModelDao to the migration.
            MigrationHelper.getInstance().migrate(db, PushMessageModelDao.class);
        }
    }
}
