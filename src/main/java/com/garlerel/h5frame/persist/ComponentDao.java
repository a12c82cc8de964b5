/*
 * Maps Component objects to the COMPONENT SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes the six fields into statement slots 1 to 6,
 * readEntity reads them back from cursor columns offset+0 to offset+5, and updateKeyAfterInsert
 * copies the new row id into the entity. The column order in Properties, createTable, bindValues
 * and readEntity must stay the same; changing one alone would mix up fields.
 */
package com.garlerel.h5frame.persist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "COMPONENT".
 */
public class ComponentDao extends AbstractDao<Component, Long> {

    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal and the last is its SQL name. Id is the
         * primary key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appkey = new Property(1, String.class, "appkey", false, "APPKEY");
        public final static Property Version = new Property(2, String.class, "version", false, "VERSION");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Storage = new Property(4, Integer.class, "storage", false, "STORAGE");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
    }

    public ComponentDao(DaoConfig config) {
        super(config);
    }

    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPONENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"APPKEY\" TEXT ," +
                "\"VERSION\" TEXT ," +
                "\"TYPE\" INTEGER ," +
                "\"STORAGE\" INTEGER ," +
                "\"PATH\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPONENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Component entity) {
        // The statement can be reused. Null fields are skipped rather than bound, so without
        // clearing, a skipped slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so on insert SQLite's AUTOINCREMENT chooses the
            // key.
            stmt.bindLong(1, id);
        }
        String appkey = entity.getAppkey();
        if (appkey != null) {
            stmt.bindString(2, appkey);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are bound as long values.
            stmt.bindLong(4, type);
        }
        Integer storage = entity.getStorage();
        if (storage != null) {
            stmt.bindLong(5, storage);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Component readEntity(Cursor cursor, int offset) {
        Component entity = new Component();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, id is column 0
        // and path column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppkey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStorage(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Component entity, long rowId) {
        // The new rowId is written back, so after insert entity.getId() equals the row's _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Component entity) {
        // A null entity gives a null key instead of throwing.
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
