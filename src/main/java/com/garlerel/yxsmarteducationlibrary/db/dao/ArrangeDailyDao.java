/*
 * greenDAO DAO mapping ArrangeDaily to a two-column table whose key is the employee id itself.
 * Ordinals, column order, bind indexes and cursor offsets follow the same order.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;

/**
 * DAO for table "ARRANGE_DAILY".
 */
public class ArrangeDailyDao extends AbstractDao<ArrangeDaily, Long> {

    public static final String TABLENAME = "ARRANGE_DAILY";

    /**
     * Properties of entity ArrangeDaily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks EMPLOYEE_ID as the primary key. With no separate _id column, the
         * employee id is the row key.
         */
        public final static Property EmployeeId = new Property(0, Long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Arrange = new Property(1, String.class, "arrange", false, "ARRANGE");
    }

    public ArrangeDailyDao(DaoConfig config) {
        super(config);
    }

    public ArrangeDailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes EMPLOYEE_ID the SQLite rowid. A plain
        // insert reusing an existing employee id violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"ARRANGE_DAILY\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY ," +
                "\"ARRANGE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARRANGE_DAILY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArrangeDaily entity) {
        // Cleared first so a null arrange text is stored as NULL rather than the last bound value.
        stmt.clearBindings();
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            // A null employee id leaves index 1 unbound, so SQLite picks the next rowid and
            // updateKeyAfterInsert writes it back as the employee id.
            stmt.bindLong(1, employeeId);
        }
        String arrange = entity.getArrange();
        if (arrange != null) {
            stmt.bindString(2, arrange);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in column offset + 0 gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ArrangeDaily readEntity(Cursor cursor, int offset) {
        ArrangeDaily entity = new ArrangeDaily();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ArrangeDaily entity, int offset) {
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // ARRANGE is read at offset + 1; a NULL column becomes a null String.
        entity.setArrange(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(ArrangeDaily entity, long rowId) {
        // The rowid and EMPLOYEE_ID are the same column, so the new row id becomes the entity's
        // employee id.
        entity.setEmployeeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ArrangeDaily entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
