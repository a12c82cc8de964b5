// Stand-in for LitePal 1.x (org.litepal.crud): base class of the entities kept in SQLite, with the
// instance (save, saveOrUpdate, delete) and static (where, find*, count, deleteAll, saveAll,
// updateAll) operations the project calls. Conditions are a SQL where clause with ? followed by its
// arguments, as in LitePal. See LitePalStore for the tables.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collection;
import java.util.List;

public class DataSupport {

    private static final String TAG = "LitePal";

    /** Row id once saved, 0 before. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the entity, or updates its row if it was saved or read before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                LitePalStore.Table table = LitePalStore.table(getClass());
                SQLiteDatabase db = LitePalStore.db(getClass());
                ContentValues values = LitePalStore.values(table, this);
                String name = "\"" + table.name + "\"";
                if (isSaved()) {
                    db.update(name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                } else {
                    long id = db.insertOrThrow(name, null, values);
                    LitePalStore.setId(table, this, id);
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "save failed: " + getClass().getName(), e);
                return false;
            }
        }
    }

    /** Updates the rows matching the conditions with this entity's values, or inserts it if none match. */
    public boolean saveOrUpdate(String... conditions) {
        synchronized (DataSupport.class) {
            if (conditions == null || conditions.length == 0) {
                return save();
            }
            List<? extends DataSupport> list = LitePalStore.query(getClass(), conditions, null, null);
            if (list.isEmpty()) {
                return save();
            }
            for (DataSupport row : list) {
                baseObjId = row.baseObjId;
                if (!save()) return false;
            }
            return true;
        }
    }

    /** Deletes this entity's row; returns the number of rows deleted. */
    public int delete() {
        synchronized (DataSupport.class) {
            if (!isSaved()) return 0;
            LitePalStore.Table table = LitePalStore.table(getClass());
            int rows = LitePalStore.db(getClass()).delete("\"" + table.name + "\"", "id = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, null);
    }

    /** The row with the lowest id, or null. */
    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.query(modelClass, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** All rows, or the rows with these ids, in id order. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return LitePalStore.query(modelClass, null, "id asc", null);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return LitePalStore.query(modelClass, conditions, "id asc", null);
    }

    /** Deletes the rows matching the conditions (all rows without conditions). */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        LitePalStore.Table table = LitePalStore.table(modelClass);
        return LitePalStore.db(modelClass).delete("\"" + table.name + "\"", LitePalStore.where(conditions), LitePalStore.args(conditions));
    }

    /** Updates the columns named in values on the rows matching the conditions. */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        LitePalStore.Table table = LitePalStore.table(modelClass);
        return LitePalStore.db(modelClass).update("\"" + table.name + "\"", values, LitePalStore.where(conditions), LitePalStore.args(conditions));
    }

    /** Saves every entity in one transaction. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = LitePalStore.db(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) {
                    throw new IllegalStateException("saveAll failed on " + model.getClass().getName());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
