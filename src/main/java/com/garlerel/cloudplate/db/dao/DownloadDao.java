/*
 * Maps Download rows to and from the SQLite table T_DOWNLOAD for greenDAO, keyed by the text
 * downloadId. Properties gives each field an ordinal, which is also its column position in
 * createTable. bindValues writes a field at bind index ordinal + 1, and readEntity reads it at
 * cursor column offset + ordinal, so these four places must stay in the same order. readKey and
 * getKey give greenDAO the key, either from a cursor row or from an entity.
 */
package com.garlerel.cloudplate.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.transmission.db.dao.DaoSession;

/**
 * DAO for table "T_DOWNLOAD".
 */
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "T_DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Long and Integer fields map to INTEGER
         * columns, and String fields map to TEXT.
         */
        public final static Property DownloadId = new Property(0, String.class, "downloadId", true, "DOWNLOAD_ID");
        public final static Property TotalSize = new Property(1, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(2, Long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property SaveDirPath = new Property(4, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property DownloadStatus = new Property(6, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UpdateFileName = new Property(8, String.class, "updateFileName", false, "UPDATE_FILE_NAME");
        public final static Property Data1 = new Property(9, Long.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(10, String.class, "data2", false, "DATA2");
        public final static Property Data3 = new Property(11, Long.class, "data3", false, "DATA3");
        public final static Property Obj = new Property(12, String.class, "obj", false, "OBJ");
    }

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"T_DOWNLOAD\" (" +
                "\"DOWNLOAD_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TOTAL_SIZE\" INTEGER ," +
                "\"COMPLETED_SIZE\" INTEGER ," +
                "\"URL\" TEXT ," +
                "\"SAVE_DIR_PATH\" TEXT ," +
                "\"FILE_NAME\" TEXT ," +
                "\"DOWNLOAD_STATUS\" INTEGER ," +
                "\"UPDATE_TIME\" INTEGER ," +
                "\"UPDATE_FILE_NAME\" TEXT ," +
                "\"DATA1\" INTEGER ," +
                "\"DATA2\" TEXT ," +
                "\"DATA3\" INTEGER ," +
                "\"OBJ\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // Statements may be reused between rows, so bindings are cleared first; any field left
        // null below stays unbound and is stored as NULL.
        stmt.clearBindings();
        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            // SQLite bind indexes start at 1, one above the property ordinal. A null downloadId is
            // left unbound, and the NOT NULL primary key then rejects the insert.
            stmt.bindString(1, downloadId);
        }
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(2, totalSize);
        }
        Long completedSize = entity.getCompletedSize();
        if (completedSize != null) {
            stmt.bindLong(3, completedSize);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String saveDirPath = entity.getSaveDirPath();
        if (saveDirPath != null) {
            stmt.bindString(5, saveDirPath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer status is bound with bindLong, which widens it to 64 bits; readEntity
            // narrows it back with getInt.
            stmt.bindLong(7, downloadStatus);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
        String updateFileName = entity.getUpdateFileName();
        if (updateFileName != null) {
            stmt.bindString(9, updateFileName);
        }
        Long data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindLong(10, data1);
        }
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(11, data2);
        }
        Long data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindLong(12, data3);
        }
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(13, obj);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. offset is where this entity's columns begin in the cursor:
        // 0 for a plain query, and later when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Builds an empty Download and fills it through the three-argument readEntity, so the
        // reading logic lives in one place.
        Download entity = new Download();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Each column is read at offset + ordinal with a null check, so a NULL column gives a null
        // field rather than 0; with offset 5, OBJ (ordinal 12) is read from column 17.
        entity.setDownloadId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData1(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setData2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setData3(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setObj(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The key is the entity's own text id, not the SQLite rowId, so the rowId is ignored here.
        return entity.getDownloadId();
    }

    @Override
    public String getKey(Download entity) {
        // A null entity has no key, so null is returned instead of failing.
        if (entity != null) {
            return entity.getDownloadId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update an existing row from the entity's current fields.
        return true;
    }

}
