/*
 * Stores PlugApps objects in PLUG_APPS, keyed directly by EMPLOYEE_ID with one APP_CONTENTS string
 * per key, so the table holds at most one row per employee id. AbstractDao writes and reads
 * entities through the two positional mapping methods. It uses getKey and updateKeyAfterInsert to
 * treat employeeId as the entity's identity.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;

/**
 * DAO for table "PLUG_APPS".
 */
public class PlugAppsDao extends AbstractDao<PlugApps, Long> {

    public static final String TABLENAME = "PLUG_APPS";

    /**
     * Properties of entity PlugApps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property: getKey, readKey and updateKeyAfterInsert all work on employeeId, not
         * on a separate id.
         */
        public final static Property EmployeeId = new Property(0, Long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property AppContents = new Property(1, String.class, "appContents", false, "APP_CONTENTS");
    }

    public PlugAppsDao(DaoConfig config) {
        super(config);
    }

    public PlugAppsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EMPLOYEE_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so a given value becomes
        // the row id. Inserting the same value twice violates the key, and a NULL value makes
        // SQLite pick one above the largest existing id.
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_APPS\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY ," +
                "\"APP_CONTENTS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_APPS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlugApps entity) {
        // Clearing first ensures a null employeeId or appContents binds as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(1, employeeId);
        }
        String appContents = entity.getAppContents();
        if (appContents != null) {
            stmt.bindString(2, appContents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlugApps readEntity(Cursor cursor, int offset) {
        PlugApps entity = new PlugApps();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlugApps entity, int offset) {
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(PlugApps entity, long rowId) {
        // Example: an entity inserted with employeeId 42 gets rowId 42 back, since the key aliases
        // the row id. One inserted with null gets the id SQLite chose.
        entity.setEmployeeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlugApps entity) {
        if (entity != null) {
            return entity.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
