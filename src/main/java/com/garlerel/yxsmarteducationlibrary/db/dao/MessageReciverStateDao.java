/*
 * Maps MessageReciverState objects to the MESSAGE_RECIVER_STATE table with greenDAO, each row
 * holding an autoincrementing Long id in _id and a Long messageId. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes in bindValues (ordinal + 1) and the cursor positions
 * in readEntity (offset + ordinal) must stay aligned. AbstractDao calls bindValues for writes,
 * readKey and readEntity for each row read, and updateKeyAfterInsert to put the new row id into
 * the entity.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;

/**
 * DAO for table "MESSAGE_RECIVER_STATE".
 */
public class MessageReciverStateDao extends AbstractDao<MessageReciverState, Long> {

    public static final String TABLENAME = "MESSAGE_RECIVER_STATE";

    /**
     * Properties of entity MessageReciverState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id at ordinal 0 is the primary key; MessageId at ordinal 1 is bound at index 2 and read
         * from offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Long.class, "messageId", false, "MESSAGE_ID");
    }

    public MessageReciverStateDao(DaoConfig config) {
        super(config);
    }

    public MessageReciverStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement uses IF NOT EXISTS, so an existing table is left
        // alone instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means ids of deleted rows are never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_RECIVER_STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MESSAGE_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_RECIVER_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageReciverState entity) {
        // Clearing first makes a null id or messageId go in as SQL NULL rather than a value left
        // from a previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageReciverState readEntity(Cursor cursor, int offset) {
        MessageReciverState entity = new MessageReciverState();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageReciverState entity, int offset) {
        // offset marks this entity's first column; with offset 2, messageId is read from column 3,
        // and NULL columns stay null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageReciverState entity, long rowId) {
        // Copies the row id from SQLite into id, so the entity carries the key it was stored
        // under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageReciverState entity) {
        // A null entity yields a null key instead of an exception.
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
