/*
 * greenDAO DAO for a table holding only an autoincrement _id. Each insert just allocates a new row
 * id, which is copied back into the entity.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.CourseEntity;

/**
 * DAO for table "COURSE_ENTITY".
 */
public class CourseEntityDao extends AbstractDao<CourseEntity, Long> {

    public static final String TABLENAME = "COURSE_ENTITY";

    /**
     * Properties of entity CourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property and the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CourseEntityDao(DaoConfig config) {
        super(config);
    }

    public CourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids rising and never reuses ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CourseEntity entity) {
        // Clearing matters even with one column: otherwise a null id would reuse the previous
        // entity's bound id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound, and the row gets the next id from SQLite.
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseEntity readEntity(Cursor cursor, int offset) {
        CourseEntity entity = new CourseEntity();
        // Delegates to the filling overload so both read paths use one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseEntity entity, int offset) {
        // The only column is read at offset + 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(CourseEntity entity, long rowId) {
        // Writes the generated id into the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseEntity entity) {
        // A null entity maps to a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, so existing rows can be updated through the base class.
        return true;
    }

}
