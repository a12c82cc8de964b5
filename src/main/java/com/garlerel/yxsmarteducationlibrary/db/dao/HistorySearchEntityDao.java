/*
 * Persists HistorySearchEntity objects in HISTORY_SEARCH_ENTITY with greenDAO, using employeeId as
 * the primary key, so the table holds at most one CONTENTS text per employeeId. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal + 1) and the cursor positions
 * (offset + ordinal) line up one to one. AbstractDao binds with bindValues, reads with readKey and
 * readEntity, and stores the inserted row id through updateKeyAfterInsert.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;

/**
 * DAO for table "HISTORY_SEARCH_ENTITY".
 */
public class HistorySearchEntityDao extends AbstractDao<HistorySearchEntity, Long> {

    public static final String TABLENAME = "HISTORY_SEARCH_ENTITY";

    /**
     * Properties of entity HistorySearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag makes EMPLOYEE_ID the primary key; Contents at ordinal 1
         * binds at index 2.
         */
        public final static Property EmployeeId = new Property(0, Long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    }

    public HistorySearchEntityDao(DaoConfig config) {
        super(config);
    }

    public HistorySearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EMPLOYEE_ID is a plain INTEGER PRIMARY KEY, so a second plain insert with the same id
        // breaks the key constraint and fails, while a null id lets SQLite choose a rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEARCH_ENTITY\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY ," +
                "\"CONTENTS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEARCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HistorySearchEntity entity) {
        // Clearing first leaves any null field as SQL NULL instead of a value from an earlier
        // bind.
        stmt.clearBindings();
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(1, employeeId);
        }
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(2, contents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistorySearchEntity readEntity(Cursor cursor, int offset) {
        HistorySearchEntity entity = new HistorySearchEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistorySearchEntity entity, int offset) {
        // offset is where this entity's columns start; with offset 4, contents is read from column
        // 5, and NULL columns map to null.
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(HistorySearchEntity entity, long rowId) {
        // The SQLite row id is the EMPLOYEE_ID value, so it is written back as the entity's key.
        entity.setEmployeeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistorySearchEntity entity) {
        // A null entity gives a null key.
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
