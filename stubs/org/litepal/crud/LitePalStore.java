// Stand-in for LitePal 1.x (org.litepal): the SQLite store behind DataSupport. It reads the database
// name, version and mapped classes from assets/litepal.xml, makes one table per entity class (table =
// simple class name, columns = the supported fields, plus an auto "id"), and creates missing tables
// and adds missing columns on first use. Column and table names are lower case, as LitePal's default.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DataSupport and ClusterQuery reach SQLite through these static helpers. table() reflects a class
 * into its Table once and caches it in TABLES. db(Class) opens the database on its first call and
 * runs ensure once per table name, tracked in READY. values() and setId() serve writes. query()
 * and count() hand a LitePal condition array (the clause, then its ? arguments) to SQLite, and
 * read() turns the rows back into entities through newInstance and value().
 */
final class LitePalStore {

    static final String ID = "id";

    /** One mapped column: a field of the entity and its SQLite type. */
    static final class Column {
        final Field field;
        final String name;
        final String sqlType;

        Column(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }
    }

    /** The table of one entity class. */
    static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<>();
        Field idField;

        Table(String name) {
            this.name = name;
        }
    }

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();
    private static final Set<String> READY = new HashSet<>();
    private static SQLiteDatabase database;

    private LitePalStore() {
    }

    static synchronized SQLiteDatabase db() {
        if (database == null) {
            Context context = LitePalApplication.getContext();
            // A litepal.xml with no dbname opens litepal.db in this stub, while LitePal rejects a
            // configuration without a database name.
            String dbName = "litepal";
            int version = 1;
            final List<String> mapping = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    String tag = parser.getName();
                    if ("dbname".equals(tag) && value != null) {
                        dbName = value.trim();
                    } else if ("version".equals(tag) && value != null) {
                        version = Integer.parseInt(value.trim());
                    } else if ("mapping".equals(tag)) {
                        String cls = parser.getAttributeValue(null, "class");
                        if (cls != null) mapping.add(cls.trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (!dbName.endsWith(".db")) dbName = dbName + ".db";
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // A version change does nothing here, and ensure only ever adds columns; on
                // upgrade LitePal also drops the tables and columns that the mapped classes no
                // longer have.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            database = helper.getWritableDatabase();
            for (String cls : mapping) {
                // This stub only logs a mapped class that can't be loaded, where LitePal fails
                // while creating the database.
                try {
                    ensure(database, table(Class.forName(cls, true, context.getClassLoader())));
                } catch (ClassNotFoundException e) {
                    // its table is still made when the class is first used
                    android.util.Log.w("LitePal", "litepal.xml maps a class that is not in the app: " + cls);
                }
            }
        }
        return database;
    }

    /** The database with the entity's table made ready. */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = db();
        ensure(db, table(modelClass));
        return db;
    }

    static Table table(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table != null) return table;
        table = new Table(modelClass.getSimpleName().toLowerCase(Locale.US));
        Set<String> seen = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                String name = f.getName().toLowerCase(Locale.US);
                String type = sqlType(f.getType());
                // Fields of other types are left out, so a field holding another entity or a
                // collection of them gets no column or link table here, unlike LitePal's
                // associations.
                if (type == null || !seen.add(name)) continue;
                f.setAccessible(true);
                if (ID.equals(name) || "_id".equals(name)) {
                    Class<?> t = f.getType();
                    if (t != int.class && t != Integer.class && t != long.class && t != Long.class) {
                        throw new IllegalStateException("id field must be int or long: " + modelClass.getName());
                    }
                    if (table.idField == null) table.idField = f;
                    continue;
                }
                table.columns.add(new Column(f, name, type));
            }
        }
        TABLES.put(modelClass, table);
        return table;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        return null;
    }

    private static void ensure(SQLiteDatabase db, Table table) {
        if (READY.contains(table.name)) return;
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table.name)
                .append("\" (id integer primary key autoincrement");
        for (Column c : table.columns) {
            sql.append(", \"").append(c.name).append("\" ").append(c.sqlType);
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(\"" + table.name + "\")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        }
        for (Column c : table.columns) {
            if (!existing.contains(c.name)) {
                db.execSQL("alter table \"" + table.name + "\" add column \"" + c.name + "\" " + c.sqlType);
            }
        }
        READY.add(table.name);
    }

    /** The entity's field values, keyed by column. */
    static ContentValues values(Table table, Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Column c : table.columns) {
                Object v = c.field.get(model);
                String key = "\"" + c.name + "\"";
                if (v == null) values.putNull(key);
                else if (v instanceof String) values.put(key, (String) v);
                else if (v instanceof Character) values.put(key, v.toString());
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) values.put(key, ((Date) v).getTime());
                else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Float) values.put(key, (Float) v);
                else if (v instanceof Double) values.put(key, (Double) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void setId(Table table, Object model, long id) {
        if (model instanceof DataSupport) ((DataSupport) model).baseObjId = id;
        if (table.idField == null) return;
        try {
            Class<?> t = table.idField.getType();
            if (t == int.class || t == Integer.class) table.idField.set(model, (int) id);
            else table.idField.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads every row of the cursor into new entities. */
    static <T> List<T> read(Class<T> modelClass, Table table, Cursor cursor) {
        List<T> list = new ArrayList<>();
        int idIndex = cursor.getColumnIndex(ID);
        int[] index = new int[table.columns.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = cursor.getColumnIndex(table.columns.get(i).name);
        }
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (int i = 0; i < index.length; i++) {
                    if (index[i] < 0) continue;
                    Column c = table.columns.get(i);
                    c.field.set(model, value(c.field.getType(), cursor, index[i]));
                }
                if (idIndex >= 0) setId(table, model, cursor.getLong(idIndex));
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static Object value(Class<?> t, Cursor cursor, int i) {
        if (cursor.isNull(i)) {
            if (!t.isPrimitive()) return null;
            if (t == boolean.class) return false;
            if (t == char.class) return '\0';
            return defaultNumber(t);
        }
        if (t == String.class) return cursor.getString(i);
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == Date.class) return new Date(cursor.getLong(i));
        return null;
    }

    private static Object defaultNumber(Class<?> t) {
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == double.class) return 0d;
        if (t == float.class) return 0f;
        return null;
    }

    /** The no-argument constructor, else the one with the fewest parameters fed with default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (c.isSynthetic()) continue;
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) best = c;
            }
            if (best == null) throw new IllegalStateException("no constructor in " + modelClass.getName());
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == boolean.class) args[i] = false;
                else if (types[i] == char.class) args[i] = '\0';
                else if (types[i].isPrimitive()) args[i] = defaultNumber(types[i]);
                else if (types[i] == String.class) args[i] = "";
            }
            return (T) best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    /** The where clause of LitePal's conditions (clause first, then its ? arguments). */
    static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) return null;
        return conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        Table table = table(modelClass);
        SQLiteDatabase db = db(modelClass);
        try (Cursor cursor = db.query("\"" + table.name + "\"", null, where(conditions), args(conditions), null, null, orderBy, limit)) {
            return read(modelClass, table, cursor);
        }
    }

    static int count(Class<?> modelClass, String[] conditions) {
        Table table = table(modelClass);
        SQLiteDatabase db = db(modelClass);
        String where = where(conditions);
        String sql = "select count(1) from \"" + table.name + "\"" + (where == null ? "" : " where " + where);
        try (Cursor cursor = db.rawQuery(sql, args(conditions))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
