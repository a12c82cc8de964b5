/*
 * Converts ModuleMessageModel objects to and from rows of MODULE_MESSAGE_MODEL for greenDAO's
 * AbstractDao, which calls these hooks on insert, update and query. Four things must stay in step:
 * the Properties ordinals, the column order in createTable, the bind positions (ordinal + 1) and
 * the cursor positions (offset + ordinal). Null fields become SQL NULL, and NULL columns come back
 * as null.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;

/**
 * DAO for table "MODULE_MESSAGE_MODEL".
 */
public class ModuleMessageModelDao extends AbstractDao<ModuleMessageModel, Long> {

    public static final String TABLENAME = "MODULE_MESSAGE_MODEL";

    /**
     * Properties of entity ModuleMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ModuleName = new Property(2, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property UnreadCount = new Property(3, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        /**
         * Kept as an INTEGER of Date.getTime() milliseconds rather than as text.
         */
        public final static Property UpdateDatetime = new Property(4, java.util.Date.class, "updateDatetime", false, "UPDATE_DATETIME");
    }

    public ModuleMessageModelDao(DaoConfig config) {
        super(config);
    }

    public ModuleMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement runs as CREATE TABLE IF NOT EXISTS, so an existing
        // table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_MESSAGE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACCOUNT_ID\" INTEGER ," +
                "\"MODULE_NAME\" TEXT ," +
                "\"UNREAD_COUNT\" INTEGER ," +
                "\"UPDATE_DATETIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_MESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first because the statement is reused across entities. Without it, a
     * field that is null now would keep the value bound for the previous entity instead of
     * becoming NULL. Bind positions are 1-based.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModuleMessageModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves "_id" NULL, so the AUTOINCREMENT key makes SQLite assign a new id that
        // is never reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(4, unreadCount);
        }
        java.util.Date updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            // Example: a Date whose getTime() is 1500 is stored as 1500, and readEntity rebuilds
            // it as new Date(1500).
            stmt.bindLong(5, updateDatetime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ModuleMessageModel readEntity(Cursor cursor, int offset) {
        ModuleMessageModel entity = new ModuleMessageModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor index of "_id", so the row may start after other columns; with offset
     * 3, moduleName comes from column 5.
     */
    @Override
    public void readEntity(Cursor cursor, ModuleMessageModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnreadCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdateDatetime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
    }

    /**
     * rowId equals "_id" because an INTEGER PRIMARY KEY aliases SQLite's row id. Writing it back
     * lets getKey find the row for later updates and deletes.
     */
    @Override
    protected Long updateKeyAfterInsert(ModuleMessageModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ModuleMessageModel entity) {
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
