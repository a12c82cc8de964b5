/*
 * Persists GratitudeBack objects in the GRATITUDE_BACK table with greenDAO, keyed by a Long id
 * stored in _id, beside two text columns. The column order is shared by the Properties ordinals,
 * the CREATE TABLE statement, the bindValues indexes (ordinal + 1) and the readEntity cursor
 * positions (offset + ordinal), so all of these must change together. AbstractDao calls bindValues
 * to write, readKey and readEntity to read rows, and updateKeyAfterInsert after an insert.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.GratitudeBack;

/**
 * DAO for table "GRATITUDE_BACK".
 */
public class GratitudeBackDao extends AbstractDao<GratitudeBack, Long> {

    public static final String TABLENAME = "GRATITUDE_BACK";

    /**
     * Properties of entity GratitudeBack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only ordinal 0 carries the primary-key flag; Message at ordinal 2 binds at index 3 and
         * is read from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BlessingUuid = new Property(1, String.class, "blessingUuid", false, "BLESSING_UUID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
    }

    public GratitudeBackDao(DaoConfig config) {
        super(config);
    }

    public GratitudeBackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op; without it an existing table raises an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id keeps SQLite from handing out ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"GRATITUDE_BACK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BLESSING_UUID\" TEXT ," +
                "\"MESSAGE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRATITUDE_BACK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GratitudeBack entity) {
        // Clearing bindings first means a null blessingUuid or message goes in as SQL NULL, not a
        // leftover value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unset id stays NULL so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String blessingUuid = entity.getBlessingUuid();
        if (blessingUuid != null) {
            stmt.bindString(2, blessingUuid);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GratitudeBack readEntity(Cursor cursor, int offset) {
        GratitudeBack entity = new GratitudeBack();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GratitudeBack entity, int offset) {
        // Columns are read from offset onward; with offset 3, message comes from column 5, and
        // NULL columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlessingUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GratitudeBack entity, long rowId) {
        // Stores the id SQLite gave the new row back in the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GratitudeBack entity) {
        // Returns null for a null entity instead of throwing.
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
