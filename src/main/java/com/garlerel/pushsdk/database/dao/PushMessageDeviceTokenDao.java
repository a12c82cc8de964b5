/*
 * Maps PushMessageDeviceToken to the PUSH_MESSAGE_DEVICE_TOKEN table, with columns _id, CHANNEL
 * and TOKEN in that order. The Property index, the bind index in bindValues and the cursor offset
 * in readEntity all follow that order, so a column that is added or moved must change all three
 * together. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.garlerel.pushsdk.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

/**
 * DAO for table "PUSH_MESSAGE_DEVICE_TOKEN".
 */
public class PushMessageDeviceTokenDao extends AbstractDao<PushMessageDeviceToken, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_DEVICE_TOKEN";

    /**
     * Properties of entity PushMessageDeviceToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index, used as the cursor offset and, plus one, as the
         * bind index; the last is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channel = new Property(1, String.class, "channel", false, "CHANNEL");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
    }

    public PushMessageDeviceTokenDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDeviceTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_DEVICE_TOKEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CHANNEL\" TEXT ," +
                "\"TOKEN\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_DEVICE_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessageDeviceToken entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // then stays unbound and is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: _id is 1, CHANNEL is 2 and TOKEN is 3.
            stmt.bindLong(1, id);
        }
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a row carrying other
        // columns first can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessageDeviceToken readEntity(Cursor cursor, int offset) {
        PushMessageDeviceToken entity = new PushMessageDeviceToken();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageDeviceToken entity, int offset) {
        // A NULL column is kept as null rather than read as 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessageDeviceToken entity, long rowId) {
        // An entity inserted with a null id takes the row id SQLite chose, so a later update or
        // delete finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageDeviceToken entity) {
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
