/*
 * Shared helper that rebuilds each given DAO's table in the order passed to migrate. Each existing
 * table is rebuilt inside its own transaction, so a failure rolls that table back and stops the
 * loop, while tables already handled stay changed unless the caller holds an outer transaction.
 * Tables are created through each DAO's static createTable, found by reflection.
 */
package com.garlerel.yxsmarteducationlibrary.db.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings a table to the columns its DAO declares while keeping the stored rows: the old table is
 * renamed, the DAO creates the table anew, the columns present in both are copied across and the
 * old table is dropped. A table that does not exist yet is simply created.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    protected MigrationHelper() {
    }

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrateTable(db, daoClass);
        }
    }

    private void migrateTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        String tableName = daoConfig.tablename;
        List<String> oldColumns = getColumns(db, tableName);
        if (oldColumns.isEmpty()) {
            createTable(db, daoClass);
            return;
        }
        String tempTableName = tableName + "_TEMP";
        db.beginTransaction();
        try {
            // Clearing a leftover temp table first keeps the rename from failing because the name
            // is already taken.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("ALTER TABLE \"" + tableName + "\" RENAME TO \"" + tempTableName + "\"");
            createTable(db, daoClass);
            List<String> kept = new ArrayList<>();
            for (String column : daoConfig.allColumns) {
                // Only columns present in both schemas are copied, matched with exact case. For
                // example, old EMPLOYEE_ID, CONTENTS and new EMPLOYEE_ID, CONTENTS, COUNT copy two
                // columns and leave COUNT NULL, and a column removed from the DAO loses its data.
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            if (!kept.isEmpty()) {
                String columns = TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, and the original table
            // and its rows return.
            db.endTransaction();
        }
    }

    private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            Method create = daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class);
            // A null receiver works because createTable is static, and true adds IF NOT EXISTS;
            // any reflection or SQL failure surfaces as IllegalStateException.
            create.invoke(null, db, true);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the table of " + daoClass.getName(), e);
        }
    }

    /**
     * The column names of a table, empty when the table does not exist.
     */
    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
