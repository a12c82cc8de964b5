/*
 * greenDAO DAO mapping Company to a table keyed by tenant id with one text column. Property
 * ordinals, CREATE TABLE order, bind indexes and cursor offsets must stay aligned.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.Company;

/**
 * DAO for table "COMPANY".
 */
public class CompanyDao extends AbstractDao<Company, Long> {

    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TENANT_ID is ordinal 0 and the primary key, so each tenant has at most one row.
         */
        public final static Property TenantId = new Property(0, Long.class, "tenantId", true, "TENANT_ID");
        public final static Property CompanyContent = new Property(1, String.class, "companyContent", false, "COMPANY_CONTENT");
    }

    public CompanyDao(DaoConfig config) {
        super(config);
    }

    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TENANT_ID as INTEGER PRIMARY KEY aliases the rowid. Without AUTOINCREMENT, a freed id
        // may be reused later.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" +
                "\"TENANT_ID\" INTEGER PRIMARY KEY ," +
                "\"COMPANY_CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Company entity) {
        // Resets bindings left by the previous entity, so null fields end up as NULL.
        stmt.clearBindings();
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // Index 1 for ordinal 0. A null tenant id leaves it unbound, and SQLite assigns the
            // next rowid.
            stmt.bindLong(1, tenantId);
        }
        String companyContent = entity.getCompanyContent();
        if (companyContent != null) {
            // COMPANY_CONTENT binds at index 2; a null value stays unbound and is stored as NULL.
            stmt.bindString(2, companyContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null tenant id in the row is returned as null, keeping a missing key distinct from 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Company readEntity(Cursor cursor, int offset) {
        Company entity = new Company();
        // A new entity is filled through the overload below so reading has one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        entity.setTenantId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The content column is offset + 1. A NULL there yields null, not an empty string.
        entity.setCompanyContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Company entity, long rowId) {
        // Stores the SQLite row id as the tenant id, since the two are the same column.
        entity.setTenantId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Company entity) {
        if (entity != null) {
            return entity.getTenantId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, so rows in this table can be updated in place through the base class.
        return true;
    }

}
