/*
 * Stores UnActivedProductListResult objects as rows of a three-column SQLite table through
 * greenDAO's AbstractDao, one row per employee id. The static createTable and dropTable manage the
 * schema. bindValues, readKey, readEntity, updateKeyAfterInsert and getKey are the hooks the base
 * class calls to write rows, read them back and keep the key on the entity. The product list
 * travels as a single text column, and the DAO neither parses nor checks it.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;

/**
 * DAO for table "UN_ACTIVED_PRODUCT_LIST_RESULT".
 */
public class UnActivedProductListResultDao extends AbstractDao<UnActivedProductListResult, Long> {

    public static final String TABLENAME = "UN_ACTIVED_PRODUCT_LIST_RESULT";

    /**
     * Properties of entity UnActivedProductListResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EmployeeId = new Property(0, Long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property UnActivedProductList = new Property(1, String.class, "unActivedProductList", false, "UN_ACTIVED_PRODUCT_LIST");
        /**
         * ActivedProductCount is ordinal 2, so it is bound at index 3 and read at cursor offset +
         * 2.
         */
        public final static Property ActivedProductCount = new Property(2, Integer.class, "activedProductCount", false, "ACTIVED_PRODUCT_COUNT");
    }

    public UnActivedProductListResultDao(DaoConfig config) {
        super(config);
    }

    public UnActivedProductListResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UN_ACTIVED_PRODUCT_LIST_RESULT\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY ," +
                "\"UN_ACTIVED_PRODUCT_LIST\" TEXT ," +
                "\"ACTIVED_PRODUCT_COUNT\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_ACTIVED_PRODUCT_LIST_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UnActivedProductListResult entity) {
        // Clearing matters because a null field is not bound; without it, a statement reused for a
        // second entity would still carry the first entity's values in those slots.
        stmt.clearBindings();
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(1, employeeId);
        }
        String unActivedProductList = entity.getUnActivedProductList();
        if (unActivedProductList != null) {
            stmt.bindString(2, unActivedProductList);
        }
        Integer activedProductCount = entity.getActivedProductCount();
        if (activedProductCount != null) {
            // SQLiteStatement has no int binding, so the Integer is widened to long; a count of 5
            // is stored as 5 and read back with getInt.
            stmt.bindLong(3, activedProductCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UnActivedProductListResult readEntity(Cursor cursor, int offset) {
        UnActivedProductListResult entity = new UnActivedProductListResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UnActivedProductListResult entity, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0, columns 0, 1
        // and 2 fill employee id, list and count, and each NULL becomes a null field.
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnActivedProductList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivedProductCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(UnActivedProductListResult entity, long rowId) {
        // SQLite returns the new rowid, which equals EMPLOYEE_ID because that column is the
        // INTEGER PRIMARY KEY, so it is copied onto the entity.
        entity.setEmployeeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UnActivedProductListResult entity) {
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
