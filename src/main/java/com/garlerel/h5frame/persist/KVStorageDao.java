/*
 * Maps KVStorage objects to rows of the KVSTORAGE table and back for greenDAO. The column order
 * fixed by createTable is shared by three things: the Properties ordinals, bindValues' 1-based
 * indexes (ordinal plus one) and readEntity's cursor offsets (offset plus ordinal). A column that
 * is added or moved must therefore change all three together. Dates travel as milliseconds in an
 * INTEGER column.
 */
package com.garlerel.h5frame.persist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "KVSTORAGE".
 */
public class KVStorageDao extends AbstractDao<KVStorage, Long> {

    public static final String TABLENAME = "KVSTORAGE";

    /**
     * Properties of entity KVStorage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position; true marks Id as the primary key, stored in
         * the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Component_name = new Property(1, String.class, "component_name", false, "COMPONENT_NAME");
        public final static Property Session_uuid = new Property(2, String.class, "session_uuid", false, "SESSION_UUID");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Val = new Property(4, String.class, "val", false, "VAL");
        public final static Property Update_dt = new Property(5, java.util.Date.class, "update_dt", false, "UPDATE_DT");
    }

    public KVStorageDao(DaoConfig config) {
        super(config);
    }

    public KVStorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, SQLite skips the statement when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KVSTORAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COMPONENT_NAME\" TEXT ," +
                "\"SESSION_UUID\" TEXT ," +
                "\"KEY\" TEXT ," +
                "\"VAL\" TEXT ," +
                "\"UPDATE_DT\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KVSTORAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KVStorage entity) {
        // The compiled statement is reused across rows; clearing it first makes every null field
        // bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so the AUTOINCREMENT key assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String component_name = entity.getComponent_name();
        if (component_name != null) {
            stmt.bindString(2, component_name);
        }
        String session_uuid = entity.getSession_uuid();
        if (session_uuid != null) {
            stmt.bindString(3, session_uuid);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(5, val);
        }
        java.util.Date update_dt = entity.getUpdate_dt();
        if (update_dt != null) {
            // Example: a Date whose getTime() is 1700 is stored as 1700 and read back by
            // readEntity as new Date(1700).
            stmt.bindLong(6, update_dt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the key is column 0 relative
        // to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KVStorage readEntity(Cursor cursor, int offset) {
        KVStorage entity = new KVStorage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KVStorage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComponent_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSession_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Index offset+5 is UPDATE_DT; a NULL there gives a null date rather than the epoch.
        entity.setUpdate_dt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected Long updateKeyAfterInsert(KVStorage entity, long rowId) {
        // Writes the SQLite row id back into the entity, so later updates and deletes of the same
        // object target its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KVStorage entity) {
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
