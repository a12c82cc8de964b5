/*
 * Persists Organization objects in ORGANIZATION, with an autoincrement "_id" key separate from the
 * ORGANIZATION_ID value the entity carries. AbstractDao writes entities through bindValues and
 * rebuilds them through readEntity. It uses getKey and updateKeyAfterInsert to keep the "_id" in
 * the entity matching the row. The Properties ordinals, createTable and both mapping methods share
 * one column order.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;

/**
 * DAO for table "ORGANIZATION".
 */
public class OrganizationDao extends AbstractDao<Organization, Long> {

    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity Organization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primary key is Id; ORGANIZATION_ID has no UNIQUE constraint, so several rows may
         * carry the same value.
         */
        public final static Property Organization_id = new Property(1, Long.class, "organization_id", false, "ORGANIZATION_ID");
        public final static Property Organization_content = new Property(2, String.class, "organization_content", false, "ORGANIZATION_CONTENT");
    }

    public OrganizationDao(DaoConfig config) {
        super(config);
    }

    public OrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ORGANIZATION_ID\" INTEGER ," +
                "\"ORGANIZATION_CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Organization entity) {
        // Clearing bindings keeps values from the previous entity out of the reused statement, so
        // each null field stays NULL. Bind positions are ordinal + 1.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves "_id" NULL, so SQLite allocates the next autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long organization_id = entity.getOrganization_id();
        if (organization_id != null) {
            stmt.bindLong(2, organization_id);
        }
        String organization_content = entity.getOrganization_content();
        if (organization_content != null) {
            stmt.bindString(3, organization_content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, without building an entity; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Organization readEntity(Cursor cursor, int offset) {
        Organization entity = new Organization();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Organization entity, int offset) {
        // With offset 0 the columns are read as "_id" at 0, ORGANIZATION_ID at 1 and
        // ORGANIZATION_CONTENT at 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganization_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrganization_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Organization entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Organization entity) {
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
