/*
 * Maps PushMessageModel to the PUSH_MESSAGE_MODEL table: a row id, the message uuid and numeric
 * id, content, two flags and a creation time kept as text. The Property index, the bind index
 * minus one and the cursor offset all follow the column order of createTable, so they must change
 * together. The two Boolean fields are stored as INTEGER 1 or 0 and read back as non-zero; a null
 * Boolean stays NULL both ways.
 */
package com.garlerel.pushsdk.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.pushsdk.database.module.PushMessageModel;

/**
 * DAO for table "PUSH_MESSAGE_MODEL".
 */
public class PushMessageModelDao extends AbstractDao<PushMessageModel, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_MODEL";

    /**
     * Properties of entity PushMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key _id; each property name matches the entity field it reads and
         * writes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageUuid = new Property(1, String.class, "messageUuid", false, "MESSAGE_UUID");
        public final static Property MessageId = new Property(2, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * These two Boolean properties sit on INTEGER columns; bindValues writes 1 or 0 and
         * readEntity reads any non-zero value as true.
         */
        public final static Property IsReceiverByClient = new Property(4, Boolean.class, "isReceiverByClient", false, "IS_RECEIVER_BY_CLIENT");
        public final static Property IsAck = new Property(5, Boolean.class, "isAck", false, "IS_ACK");
        public final static Property CreateDateTime = new Property(6, String.class, "createDateTime", false, "CREATE_DATE_TIME");
    }

    public PushMessageModelDao(DaoConfig config) {
        super(config);
    }

    public PushMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Neither MESSAGE_UUID nor MESSAGE_ID carries a UNIQUE constraint, so the table itself
        // does not stop one message from being stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MESSAGE_UUID\" TEXT ," +
                "\"MESSAGE_ID\" INTEGER ," +
                "\"CONTENT\" TEXT ," +
                "\"IS_RECEIVER_BY_CLIENT\" INTEGER ," +
                "\"IS_ACK\" INTEGER ," +
                "\"CREATE_DATE_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessageModel entity) {
        // Cleared first because the statement is reused; fields left null then bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageUuid = entity.getMessageUuid();
        if (messageUuid != null) {
            stmt.bindString(2, messageUuid);
        }
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(3, messageId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Boolean isReceiverByClient = entity.getIsReceiverByClient();
        if (isReceiverByClient != null) {
            // Example: TRUE binds 1 and FALSE binds 0; null binds nothing, so the column is NULL.
            stmt.bindLong(5, isReceiverByClient ? 1L : 0L);
        }
        Boolean isAck = entity.getIsAck();
        if (isAck != null) {
            stmt.bindLong(6, isAck ? 1L : 0L);
        }
        String createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindString(7, createDateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessageModel readEntity(Cursor cursor, int offset) {
        PushMessageModel entity = new PushMessageModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getShort(...) != 0 turns 1 into true and 0 into false. NULL stays null, so an unknown
        // flag is kept apart from false.
        entity.setIsReceiverByClient(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsAck(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCreateDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessageModel entity, long rowId) {
        // An entity inserted with a null id takes the row id SQLite chose, so later updates and
        // deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageModel entity) {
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
