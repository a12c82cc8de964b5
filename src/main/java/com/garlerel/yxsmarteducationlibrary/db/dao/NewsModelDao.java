/*
 * Stores NewsModel objects in NEWS_MODEL, a table holding nothing but an autoincrement "_id", so
 * each row only records that an entity exists with that id. AbstractDao drives the hooks:
 * bindValues on insert, readKey and readEntity on load, and updateKeyAfterInsert afterwards.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;

/**
 * DAO for table "NEWS_MODEL".
 */
public class NewsModelDao extends AbstractDao<NewsModel, Long> {

    public static final String TABLENAME = "NEWS_MODEL";

    /**
     * Properties of entity NewsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public NewsModelDao(DaoConfig config) {
        super(config);
    }

    public NewsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row for a new insert.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewsModel entity) {
        // Clearing first matters because the statement is reused. An entity with a null id must
        // insert NULL, which lets SQLite pick a fresh id, rather than reusing the previous
        // entity's id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsModel readEntity(Cursor cursor, int offset) {
        NewsModel entity = new NewsModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsModel entity, int offset) {
        // Column offset + 0 is "_id"; a NULL there leaves the id null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(NewsModel entity, long rowId) {
        // Copies the id SQLite chose back into the entity, so updates and deletes that go through
        // getKey reach the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsModel entity) {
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
