/*
 * Central greenDAO schema holder for twenty entity tables at schema version 7. The static helpers
 * create or drop every table in the same fixed order, OpenHelper creates them on a fresh database,
 * and DevOpenHelper handles upgrades by dropping and recreating all of them. An instance registers
 * each DAO class so its configuration lands in daoConfigMap, and newSession hands that map and the
 * database to a DaoSession. Adding an entity means touching all three lists: create, drop and
 * register.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes Android call
     * onUpgrade on existing databases whose stored version is lower.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false because SQLiteOpenHelper calls it only when the database is new
        // and has no tables yet.
        EmployeeDao.createTable(db, ifNotExists);
        OrgAndEmpDao.createTable(db, ifNotExists);
        OrganizationDao.createTable(db, ifNotExists);
        ModuleMessageModelDao.createTable(db, ifNotExists);
        PushMessageDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        NewsModelDao.createTable(db, ifNotExists);
        PlugAppsDao.createTable(db, ifNotExists);
        MessageUnWithAccountDao.createTable(db, ifNotExists);
        UnActivedProductListResultDao.createTable(db, ifNotExists);
        ActivedProductDao.createTable(db, ifNotExists);
        MessageReciverStateDao.createTable(db, ifNotExists);
        EmployeeSlectorInfoDao.createTable(db, ifNotExists);
        GratitudeBackDao.createTable(db, ifNotExists);
        ArrangeDailyDao.createTable(db, ifNotExists);
        TodoCenterItemCountDao.createTable(db, ifNotExists);
        TodoCenterItemDao.createTable(db, ifNotExists);
        ScanEntityDao.createTable(db, ifNotExists);
        HistorySearchEntityDao.createTable(db, ifNotExists);
        CourseEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists lets the drop skip tables that were never created, which the upgrade path
        // relies on by passing true.
        EmployeeDao.dropTable(db, ifExists);
        OrgAndEmpDao.dropTable(db, ifExists);
        OrganizationDao.dropTable(db, ifExists);
        ModuleMessageModelDao.dropTable(db, ifExists);
        PushMessageDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        NewsModelDao.dropTable(db, ifExists);
        PlugAppsDao.dropTable(db,ifExists);
        MessageUnWithAccountDao.dropTable(db,ifExists);
        UnActivedProductListResultDao.dropTable(db,ifExists);
        ActivedProductDao.dropTable(db,ifExists);
        MessageReciverStateDao.dropTable(db,ifExists);
        EmployeeSlectorInfoDao.dropTable(db,ifExists);
        GratitudeBackDao.dropTable(db,ifExists);
        ArrangeDailyDao.dropTable(db,ifExists);
        TodoCenterItemCountDao.dropTable(db,ifExists);
        TodoCenterItemDao.dropTable(db,ifExists);
        ScanEntityDao.dropTable(db,ifExists);
        HistorySearchEntityDao.dropTable(db,ifExists);
        CourseEntityDao.dropTable(db,ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses, since SQLiteOpenHelper requires it; the constructor fixes
     * the version to SCHEMA_VERSION, so callers cannot pass another.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first and onCreate is reused to rebuild them, so after an upgrade
            // the schema matches version 7 and every table is empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The db handle is kept by the base class and shared by every session created from this
     * master.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DAO configuration to daoConfigMap; a DAO missing here has no
        // entry in the map handed to sessions.
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(OrgAndEmpDao.class);
        registerDaoClass(OrganizationDao.class);
        registerDaoClass(ModuleMessageModelDao.class);
        registerDaoClass(PushMessageDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(NewsModelDao.class);
        registerDaoClass(PlugAppsDao.class);
        registerDaoClass(MessageUnWithAccountDao.class);
        registerDaoClass(UnActivedProductListResultDao.class);
        registerDaoClass(ActivedProductDao.class);
        registerDaoClass(MessageReciverStateDao.class);
        registerDaoClass(EmployeeSlectorInfoDao.class);
        registerDaoClass(GratitudeBackDao.class);
        registerDaoClass(ArrangeDailyDao.class);
        registerDaoClass(TodoCenterItemCountDao.class);
        registerDaoClass(TodoCenterItemDao.class);
        registerDaoClass(ScanEntityDao.class);
        registerDaoClass(HistorySearchEntityDao.class);
        registerDaoClass(CourseEntityDao.class);

    }
    
    /**
     * Uses session-scoped identity, so within one DaoSession loading the same row twice returns
     * the same object; the overload below lets callers choose another scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
