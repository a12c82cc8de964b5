/*
 * greenDAO DAO mapping ActivedProduct objects to the ACTIVED_PRODUCT table. Property ordinals,
 * CREATE TABLE column order, bind indexes and cursor offsets all follow one column order, and the
 * base class calls bindValues, readEntity and updateKeyAfterInsert to move rows in and out.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;

/**
 * DAO for table "ACTIVED_PRODUCT".
 */
public class ActivedProductDao extends AbstractDao<ActivedProduct, Long> {

    public static final String TABLENAME = "ACTIVED_PRODUCT";

    /**
     * Properties of entity ActivedProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Each ordinal must equal the column's position in
         * createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShortName = new Property(1, String.class, "shortName", false, "SHORT_NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property PhotoUuid = new Property(3, String.class, "photoUuid", false, "PHOTO_UUID");
        public final static Property FreeFlag = new Property(4, Integer.class, "freeFlag", false, "FREE_FLAG");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property DueFlag = new Property(6, Integer.class, "dueFlag", false, "DUE_FLAG");
    }

    public ActivedProductDao(DaoConfig config) {
        super(config);
    }

    public ActivedProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. A row inserted with no id
        // gets a fresh one, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVED_PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SHORT_NAME\" TEXT ," +
                "\"DESCRIPTION\" TEXT ," +
                "\"PHOTO_UUID\" TEXT ," +
                "\"FREE_FLAG\" INTEGER ," +
                "\"STATE\" INTEGER ," +
                "\"DUE_FLAG\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVED_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ActivedProduct entity) {
        // The statement is reused between entities. Clearing first means a null field stays
        // unbound and is stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based while ordinals are 0-based, so ordinal n binds at n + 1. A
            // null id binds nothing, and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(2, shortName);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        String photoUuid = entity.getPhotoUuid();
        if (photoUuid != null) {
            stmt.bindString(4, photoUuid);
        }
        Integer freeFlag = entity.getFreeFlag();
        if (freeFlag != null) {
            // Integer flags are widened to long for binding and read back with getInt, so they
            // round-trip unchanged.
            stmt.bindLong(5, freeFlag);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
        Integer dueFlag = entity.getDueFlag();
        if (dueFlag != null) {
            stmt.bindLong(7, dueFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the slice starting at offset. A NULL key comes
        // back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ActivedProduct readEntity(Cursor cursor, int offset) {
        ActivedProduct entity = new ActivedProduct();
        // Delegates to the three-argument overload so both share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivedProduct entity, int offset) {
        // Each column is read at offset plus its ordinal. With offset 0 the id is column 0; with
        // offset 7 it is column 7, as when this table's columns follow another's in a joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShortName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The isNull check keeps SQL NULL as a null Integer, because getInt alone would give 0.
        entity.setFreeFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDueFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(ActivedProduct entity, long rowId) {
        // Copies SQLite's new row id into the entity so it carries the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActivedProduct entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }

}
