/*
 * Maps MessageUnWithAccount objects to the MESSAGE_UN_WITH_ACCOUNT table with greenDAO, each row
 * holding an autoincrementing Long id in _id and one Integer column. The column order is the same
 * across the Properties ordinals, the CREATE TABLE statement, the bindValues indexes (ordinal + 1)
 * and the readEntity cursor positions (offset + ordinal). AbstractDao uses bindValues when
 * writing, readKey and readEntity when reading rows, and updateKeyAfterInsert after an insert to
 * store the new id.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.MessageUnWithAccount;

/**
 * DAO for table "MESSAGE_UN_WITH_ACCOUNT".
 */
public class MessageUnWithAccountDao extends AbstractDao<MessageUnWithAccount, Long> {

    public static final String TABLENAME = "MESSAGE_UN_WITH_ACCOUNT";

    /**
     * Properties of entity MessageUnWithAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IsUnLoginOrUnEmployee at ordinal 1 is bound at index 2 and read from offset + 1; only
         * _id at ordinal 0 carries the key flag.
         */
        public final static Property IsUnLoginOrUnEmployee = new Property(1, Integer.class, "isUnLoginOrUnEmployee", false, "IS_UN_LOGIN_OR_UN_EMPLOYEE");
    }

    public MessageUnWithAccountDao(DaoConfig config) {
        super(config);
    }

    public MessageUnWithAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise an existing table makes
        // the call fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id stops SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_UN_WITH_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"IS_UN_LOGIN_OR_UN_EMPLOYEE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_UN_WITH_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageUnWithAccount entity) {
        // Clearing first leaves a null field as SQL NULL instead of a leftover binding.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unset id is left NULL so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer isUnLoginOrUnEmployee = entity.getIsUnLoginOrUnEmployee();
        if (isUnLoginOrUnEmployee != null) {
            // The Integer is widened to long for bindLong and read back with getInt in readEntity.
            stmt.bindLong(2, isUnLoginOrUnEmployee);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageUnWithAccount readEntity(Cursor cursor, int offset) {
        MessageUnWithAccount entity = new MessageUnWithAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageUnWithAccount entity, int offset) {
        // Reads from offset onward; with offset 1, the Integer field comes from column 2, and a
        // NULL column becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsUnLoginOrUnEmployee(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageUnWithAccount entity, long rowId) {
        // Puts the row id returned by SQLite into the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageUnWithAccount entity) {
        // A null entity gives a null key rather than throwing.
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
