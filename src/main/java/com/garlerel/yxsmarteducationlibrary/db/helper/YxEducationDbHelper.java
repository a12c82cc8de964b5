/*
 * Wraps a greenDAO session behind one generic interface that picks the DAO from the entity's
 * class. `open` must run first: it builds the open helper, gets a writable database and starts the
 * session that every data method uses. Each data method resolves a DAO through `getAbstractDao`,
 * from the entity's runtime class or from the class of a list's first element. Before `open`, or
 * for a null entity, methods do nothing and return 0, false, null or an empty list. The nested
 * helper upgrades the schema, and `dropAllTables` empties it by dropping and recreating all
 * tables.
 */
package com.garlerel.yxsmarteducationlibrary.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.dbhelper.YxDbHelperInterface;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.yxsmarteducationlibrary.db.dao.ActivedProductDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ArrangeDailyDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.CompanyDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.DaoMaster;
import com.garlerel.yxsmarteducationlibrary.db.dao.DaoSession;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeSlectorInfoDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.GratitudeBackDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.HistorySearchEntityDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.MessageUnWithAccountDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ModuleMessageModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.NewsModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrgAndEmpDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrganizationDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PlugAppsDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ScanEntityDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.TodoCenterItemCountDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.TodoCenterItemDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.UnActivedProductListResultDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :教育宝greendao操作类
 */
public class YxEducationDbHelper implements YxDbHelperInterface {
    private static final String TAG = "YxEducationDbHelper";

    /**
     * Stays null until open runs; getAbstractDao checks it so every data method quietly returns
     * its neutral value before then.
     */
    private DaoSession daoSession;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    /**
     * Passed to the open helper as the database name, so two instances with different names work
     * on separate databases.
     */
    private String dbName;

    public YxEducationDbHelper(String dbName) {
        this.dbName = dbName;
    }

    /**
     * 物理打开DB
     */
    @Override
    public void open(Context ctx) {
        // Building the helper does not touch the file; getWritableDatabase on the next line opens
        // it, and that call runs onCreate or onUpgrade, so the upgrade code below runs before the
        // session exists.
        openHelper = new YxEducationDevHelper(ctx, dbName, null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Inner class so greenDAO's generated DevOpenHelper keeps creating tables, while upgrades go
     * through the steps below.
     */
    public class YxEducationDevHelper extends DaoMaster.DevOpenHelper {

        public YxEducationDevHelper(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * 对于数据统一的修改逻辑放在这里
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //检查数据表是否存在和是否需要创建新表
            //先创建表
            DaoMaster.createAllTables(db, true);
            // The cases fall through on purpose: each case runs its own statements and then every
            // later case down to the break. From version 2, the two tables are cleared, then the
            // EMPLOYEE and PUSH_MESSAGE columns are added and the tables cleared again. From
            // versions 3 to 6 only the last block runs. From version 1 the extra
            // MESSAGE_UN_WITH_ACCOUNT column is added first. Any other oldVersion skips the switch
            // entirely. Tables missing from the database were already created by createAllTables
            // above, because its true argument only creates tables that don't exist.
            switch (oldVersion) {
                //数据库版本更新
                case 1://从版本1更新到版本2
                    db.execSQL("ALTER TABLE MESSAGE_UN_WITH_ACCOUNT  ADD IS_UN_LOGIN_OR_UN_EMPLOYEE  INTEGER");
                case 2:
                    db.execSQL("DELETE FROM " + ModuleMessageModelDao.TABLENAME);
                    db.execSQL("DELETE FROM " + PushMessageDao.TABLENAME);
                case 3:
                case 4:
                case 5:
                case 6:
                    db.execSQL("ALTER TABLE EMPLOYEE ADD QQNUM TEXT ");
                    db.execSQL("ALTER TABLE EMPLOYEE ADD CLASSES TEXT ");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD FROM_PUSH INTEGER");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD ACTION_CODE TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SUMMARY TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SOURCE_NAME TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SOURCE_IMG_UUID TEXT ");
                    //模块更新
                    //更新需要先清空所有数据
                    db.execSQL("DELETE FROM " + ModuleMessageModelDao.TABLENAME);
                    db.execSQL("DELETE FROM " + PushMessageDao.TABLENAME);
                    break;
            }
            // These calls run after the switch for every upgrade, whatever oldVersion was, one DAO
            // class at a time in this order.
            MigrationHelper.getInstance().migrate(db, ActivedProductDao.class);
            MigrationHelper.getInstance().migrate(db, CompanyDao.class);
            MigrationHelper.getInstance().migrate(db, EmployeeDao.class);
            MigrationHelper.getInstance().migrate(db, MessageUnWithAccountDao.class);
            MigrationHelper.getInstance().migrate(db, ModuleMessageModelDao.class);
            MigrationHelper.getInstance().migrate(db, NewsModelDao.class);
            MigrationHelper.getInstance().migrate(db, OrgAndEmpDao.class);
            MigrationHelper.getInstance().migrate(db, OrganizationDao.class);
            MigrationHelper.getInstance().migrate(db, PlugAppsDao.class);
            MigrationHelper.getInstance().migrate(db, PushMessageDao.class);
            MigrationHelper.getInstance().migrate(db, UnActivedProductListResultDao.class);
            MigrationHelper.getInstance().migrate(db, EmployeeSlectorInfoDao.class);
            MigrationHelper.getInstance().migrate(db, GratitudeBackDao.class);
            MigrationHelper.getInstance().migrate(db, ArrangeDailyDao.class);
            MigrationHelper.getInstance().migrate(db, TodoCenterItemCountDao.class);
            MigrationHelper.getInstance().migrate(db, TodoCenterItemDao.class);
            MigrationHelper.getInstance().migrate(db, ScanEntityDao.class);
            MigrationHelper.getInstance().migrate(db, HistorySearchEntityDao.class);
        }
    }

    /**
     * 一次性增加或者更新数据
     *
     * @param entity
     * @param <T>
     */
    @Override
    public <T> void insertOrUpdate(T entity) {
        // Every single-entity method below follows the same guard pattern: a null entity is logged
        // and returns early, and an unopened session returns early without logging.
        if (entity == null) {
            Logger.unwritesdd(TAG, "insertOrUpdate the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        // insertOrReplace matches on the primary key, so a row with the same key is overwritten
        // and other rows are left alone.
        dao.insertOrReplace(entity);
    }

    @Override
    public <T> long insert(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "insert the entity is null");
            // 0 signals that nothing was inserted; on success greenDAO returns the new row id.
            return 0;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return 0;
        }
        return dao.insert(entity);
    }

    @Override
    public <T> void update(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "update the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        dao.update(entity);
    }

    @Override
    public <T> void delete(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "delete the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        dao.delete(entity);
    }

    @Override
    public <T, K> boolean exist(T entity, K type) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "exist the entity is null");
            return false;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return false;
        }
        // The entity is used only to choose the DAO; `type` is the primary key that is looked up.
        // For example, an empty Employee with key 5L loads the EMPLOYEE row whose key is 5.
        return dao.load(type) != null;
    }


    @Override
    public <T> long totalCount(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "totalCount the entity is null");
            return 0;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return 0;
        }
        return dao.count();
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T, K> T findById(T entity, K type) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "findById the entity is null");
            return null;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return null;
        }
        // The cast holds because the DAO was chosen from the entity's own class, so load returns
        // an object of that class or null.
        return (T) dao.load(type);
    }

    @Override
    public <T> List findALL(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "findALL the entity is null");
            // Returns an empty list rather than null, so callers can iterate the result without a
            // null check.
            return new ArrayList();
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return new ArrayList();
        }
        return dao.loadAll();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void insertOrupdateAll(List list) {
        // The first element must be non-null because its class picks the DAO for the whole list.
        // All elements are written through that one DAO, so the list should hold a single entity
        // type.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            Logger.unwritesdd(TAG, "insertOrupdateAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(list);
        if (dao == null) {
            return;
        }
        // All rows go through in one transaction, so a failure part way does not leave half the
        // list written.
        dao.insertOrReplaceInTx(list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void insertAll(List list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            Logger.unwritesdd(TAG, "insertAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(list);
        if (dao == null) {
            return;
        }
        dao.insertInTx(list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateAll(List list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            Logger.unwritesdd(TAG, "updateAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(list);
        if (dao == null) {
            return;
        }
        dao.updateInTx(list);
    }

    @Override
    public <T> void deleteAll(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "deleteAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        // Deletes every row of the table mapped to the entity's class; the entity's own fields
        // play no part.
        dao.deleteAll();
    }

    @Override
    public <T> QueryBuilder queryBuilder(T entity) {
        if (entity == null) {
            Logger.unwritesdd(TAG, "queryBuilder the entity is null");
            return null;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return null;
        }
        // Callers get null when the entity is null or open has not run, so they must check before
        // building a query.
        return dao.queryBuilder();
    }

    @SuppressWarnings("unchecked")
    private AbstractDao getAbstractDao(Object entity) {
        if (daoSession == null) {
            return null;
        }
        if (entity instanceof List) {
            // Only the first element decides the DAO; the list-taking methods have already made
            // sure it is non-null.
            return daoSession.getDao(((List) entity).get(0).getClass());
        } else {
            return daoSession.getDao(entity.getClass());
        }
    }

    /**
     * 销毁所有的Tab
     */
    public void dropAllTables() {
        //下面这个方法是防止网盘数据库未初始化
        if (daoMaster != null) {
            // Runs only when this helper has been opened, before its tables are dropped.
            CommonUtils.initYunpanDbHelper();
        }
        if (daoMaster == null) {
            return;
        }
        // Dropping must come before recreating, because createAllTables with false issues CREATE
        // TABLE without IF NOT EXISTS and would fail on tables that still exist. The result is the
        // full schema with no rows.
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(), false);
    }

}
