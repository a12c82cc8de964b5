/*
 * Maps PushMessage objects to rows of PUSH_MESSAGE, an eighteen-column table with an autoincrement
 * "_id" key. greenDAO's AbstractDao calls bindValues to fill a prepared insert or update statement
 * and readKey and readEntity to rebuild entities from query cursors. It calls updateKeyAfterInsert
 * to copy the new "_id" into the entity. Every field is nullable: a null field is left unbound and
 * stored as NULL, and a NULL column is set back to null. A field's Properties ordinal is its
 * column index in createTable and its cursor index relative to offset, and is one less than its
 * bind position.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

/**
 * DAO for table "PUSH_MESSAGE".
 */
public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE";

    /**
     * Properties of entity PushMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ACCOUNT_ID, like the other non-key columns, carries no constraint in createTable; NULL
         * and repeated values are accepted.
         */
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property MessageId = new Property(2, Long.class, "messageId", false, "MESSAGE_ID");
        /**
         * Plain INTEGER column; createTable declares no foreign key for it, so SQLite accepts any
         * value, including ids with no matching row elsewhere.
         */
        public final static Property ModuleMessageModelId = new Property(3, Long.class, "moduleMessageModelId", false, "MODULE_MESSAGE_MODEL_ID");
        public final static Property ModuleName = new Property(4, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(7, String.class, "contentType", false, "CONTENT_TYPE");
        /**
         * Stored as INTEGER and read back with getInt. Nothing here limits its values, so it is
         * not restricted to 0 or 1.
         */
        public final static Property IsRead = new Property(8, Integer.class, "isRead", false, "IS_READ");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property Data1 = new Property(10, String.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(11, String.class, "data2", false, "DATA2");
        /**
         * Stored as an INTEGER of milliseconds from Date.getTime(), not as formatted text.
         */
        public final static Property UpdateDatetime = new Property(12, java.util.Date.class, "updateDatetime", false, "UPDATE_DATETIME");
        /**
         * Integer field, stored and read the same way as isRead.
         */
        public final static Property FromPush = new Property(13, Integer.class, "fromPush", false, "FROM_PUSH");
        public final static Property ActionCode = new Property(14, String.class, "actionCode", false, "ACTION_CODE");
        public final static Property Summary = new Property(15, String.class, "summary", false, "SUMMARY");
        public final static Property SourceName = new Property(16, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property SourceImgUuid = new Property(17, String.class, "sourceImgUuid", false, "SOURCE_IMG_UUID");
    }

    public PushMessageDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true turns this into CREATE TABLE IF NOT EXISTS, so repeating it on an existing
        // database raises no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the positions used everywhere else. Inserting a column in
        // the middle shifts every later ordinal, bind position and cursor index.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACCOUNT_ID\" INTEGER ," +
                "\"MESSAGE_ID\" INTEGER ," +
                "\"MODULE_MESSAGE_MODEL_ID\" INTEGER ," +
                "\"MODULE_NAME\" TEXT ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"CONTENT_TYPE\" TEXT ," +
                "\"IS_READ\" INTEGER ," +
                "\"TARGET\" TEXT ," +
                "\"DATA1\" TEXT ," +
                "\"DATA2\" TEXT ," +
                "\"UPDATE_DATETIME\" INTEGER ," +
                "\"FROM_PUSH\" INTEGER ," +
                "\"ACTION_CODE\" TEXT ," +
                "\"SUMMARY\" TEXT ," +
                "\"SOURCE_NAME\" TEXT ," +
                "\"SOURCE_IMG_UUID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // The statement is reused for many entities, so bindings are cleared first. A skipped null
        // field then binds as NULL rather than keeping the previous message's value. Positions run
        // from 1 to 18, one above each ordinal.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, "_id" is NULL and SQLite assigns a fresh autoincrement id that is never
        // reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(3, messageId);
        }
        Long moduleMessageModelId = entity.getModuleMessageModelId();
        if (moduleMessageModelId != null) {
            stmt.bindLong(4, moduleMessageModelId);
        }
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(5, moduleName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            // Integer values widen to long for binding; SQLite stores them as INTEGER either way.
            stmt.bindLong(9, isRead);
        }
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(11, data1);
        }
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(12, data2);
        }
        java.util.Date updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            // Example: an updateDatetime with getTime() of 2000 binds 2000, and readEntity
            // rebuilds it as new Date(2000).
            stmt.bindLong(13, updateDatetime.getTime());
        }
        Integer fromPush = entity.getFromPush();
        if (fromPush != null) {
            stmt.bindLong(14, fromPush);
        }
        String actionCode = entity.getActionCode();
        if (actionCode != null) {
            stmt.bindString(15, actionCode);
        }
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(17, sourceName);
        }
        String sourceImgUuid = entity.getSourceImgUuid();
        if (sourceImgUuid != null) {
            stmt.bindString(18, sourceImgUuid);
        }
    }

    /**
     * Reads only "_id" at the offset, without decoding the other seventeen columns; a NULL there
     * yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a blank entity and fills it through the three-argument overload, so decoding lives in
     * one place.
     */
    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        PushMessage entity = new PushMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor index of "_id", and each field is read at offset plus its ordinal. With
     * offset 2, title comes from column 7 and sourceImgUuid from column 19.
     */
    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setModuleMessageModelId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setModuleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setData1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setData2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateDatetime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setFromPush(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setActionCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSummary(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSourceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSourceImgUuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        // rowId equals "_id" because an INTEGER PRIMARY KEY aliases SQLite's row id. Storing it
        // lets getKey return the key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessage entity) {
        // Both a null entity and one not yet inserted give a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao write generated keys back into the entity through
     * updateKeyAfterInsert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
