/*
 * Stores EmployeeSlectorInfo objects in the EMPLOYEE_SLECTOR_INFO table through greenDAO's
 * AbstractDao, keyed by a Long id kept in the _id column. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes in bindValues (ordinal + 1) and the cursor positions in
 * readEntity (offset + ordinal) must stay in step. AbstractDao drives the flow: bindValues before
 * an insert or update, readKey and readEntity for each cursor row, and updateKeyAfterInsert once
 * SQLite returns the new row id.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;

/**
 * DAO for table "EMPLOYEE_SLECTOR_INFO".
 */
public class EmployeeSlectorInfoDao extends AbstractDao<EmployeeSlectorInfo, Long> {

    public static final String TABLENAME = "EMPLOYEE_SLECTOR_INFO";

    /**
     * Properties of entity EmployeeSlectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes _id the key; SelectorContent at ordinal 3
         * is bound at index 4 and read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SelectorType = new Property(1, Integer.class, "selectorType", false, "SELECTOR_TYPE");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property SelectorContent = new Property(3, String.class, "selectorContent", false, "SELECTOR_CONTENT");
    }

    public EmployeeSlectorInfoDao(DaoConfig config) {
        super(config);
    }

    public EmployeeSlectorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id keeps SQLite from ever reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE_SLECTOR_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SELECTOR_TYPE\" INTEGER ," +
                "\"PARENT_ID\" TEXT ," +
                "\"SELECTOR_CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE_SLECTOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeeSlectorInfo entity) {
        // Clearing first leaves every null field as SQL NULL instead of a value bound for an
        // earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the next id on insert.
            stmt.bindLong(1, id);
        }
        Integer selectorType = entity.getSelectorType();
        if (selectorType != null) {
            // selectorType is an Integer widened to long for bindLong; readEntity reads it back
            // with getInt.
            stmt.bindLong(2, selectorType);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
        String selectorContent = entity.getSelectorContent();
        if (selectorContent != null) {
            stmt.bindString(4, selectorContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EmployeeSlectorInfo readEntity(Cursor cursor, int offset) {
        EmployeeSlectorInfo entity = new EmployeeSlectorInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmployeeSlectorInfo entity, int offset) {
        // offset is the first cursor column of this entity; with offset 2, parentId comes from
        // column 4. isNull keeps NULL columns as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelectorType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelectorContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(EmployeeSlectorInfo entity, long rowId) {
        // Writes the row id from SQLite back into id, so an entity inserted without an id then
        // holds its assigned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmployeeSlectorInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
