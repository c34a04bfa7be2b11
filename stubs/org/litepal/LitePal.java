// A small stand-in for the outside library LitePal (org.litepal), written from the project's
// callers: one SQLite database, one table per model class (named after the class), one column
// per non-static, non-transient field of a supported type (String, int, long, boolean, float,
// double and their boxes) and an "id" primary key. Values always go in as "?" parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LitePal {

    public static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> knownTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    /** Binds the database to the application; a new application starts a fresh connection. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        context = app;
        helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        knownTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }

    // ---- queries ----

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return new FluentQuery().where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return where(conditions).count(modelClass) > 0;
    }

    // ---- writes ----

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String table = ensureTable(modelClass);
        return getDatabase().delete(table, clause(conditions), args(conditions));
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        String table = ensureTable(modelClass);
        return getDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Sets the given columns on every row matching the conditions ("col = ?", arg, ...). */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = ensureTable(modelClass);
        if (values == null || values.size() == 0) {
            return 0;
        }
        return getDatabase().update(table, values, clause(conditions), args(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static synchronized <T extends LitePalSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A query built by where(...) and order(...), run by find / findFirst / count. */
    public static class FluentQuery {
        private String[] conditions;
        private String orderBy;

        public FluentQuery where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        /** A column name, optionally followed by asc / desc. */
        public FluentQuery order(String column) {
            this.orderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions, orderBy, null);
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = query(modelClass, conditions, orderBy, "1");
            return list.isEmpty() ? null : list.get(0);
        }

        public int count(Class<?> modelClass) {
            synchronized (LitePal.class) {
                String table = ensureTable(modelClass);
                Cursor c = getDatabase().query(table, new String[]{"COUNT(*)"},
                        clause(conditions), args(conditions), null, null, null);
                try {
                    return c.moveToFirst() ? c.getInt(0) : 0;
                } finally {
                    c.close();
                }
            }
        }
    }

    // ---- internals; the three public ones are also used by LitePalSupport ----

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String table = ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        Cursor c = getDatabase().query(table, null, clause(conditions), args(conditions),
                null, null, orderBy, limit);
        try {
            List<Field> fields = fieldsOf(modelClass);
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            int idIndex = c.getColumnIndexOrThrow("id");
            Field idField = idFieldOf(modelClass);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) {
                        readColumn(c, i, f, obj);
                    }
                }
                if (idField != null) {
                    readColumn(c, idIndex, idField, obj);
                }
                if (obj instanceof LitePalSupport) {
                    ((LitePalSupport) obj).assignBaseObjId(c.getLong(idIndex));
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return result;
    }

    /** Creates the class's table if needed, and adds columns for fields it lacks. */
    public static synchronized String ensureTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        if (knownTables.contains(table)) {
            return table;
        }
        SQLiteDatabase db = getDatabase();
        List<Field> fields = fieldsOf(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" "
                        + sqlType(f.getType()));
            }
        }
        knownTables.add(table);
        return table;
    }

    /** The stored fields of a model class and its superclasses below LitePalSupport. */
    public static synchronized List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> cached = fieldCache.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != Object.class && k != LitePalSupport.class;
                k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        fieldCache.put(modelClass, fields);
        return fields;
    }

    /** A model's own int or long field named "id", which mirrors the id column, or null. */
    private static Field idFieldOf(Class<?> modelClass) {
        for (Class<?> k = modelClass; k != null && k != Object.class && k != LitePalSupport.class;
                k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.getName().equals("id") && !Modifier.isStatic(f.getModifiers())
                        && (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** Puts one field's value into values under the field's name. */
    public static void putField(ContentValues values, Field f, Object obj) throws IllegalAccessException {
        Object v = f.get(obj);
        String name = f.getName();
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer) {
            values.put(name, (Integer) v);
        } else if (v instanceof Long) {
            values.put(name, (Long) v);
        } else if (v instanceof Float) {
            values.put(name, (Float) v);
        } else if (v instanceof Double) {
            values.put(name, (Double) v);
        } else {
            values.put(name, v.toString());
        }
    }

    private static void readColumn(Cursor c, int i, Field f, Object obj) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(obj, null);
            }
        } else if (t == String.class) {
            f.set(obj, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(obj, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(obj, c.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(obj, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(obj, c.getDouble(i));
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** conditions[0] is the where clause with "?" marks; the rest are its arguments. */
    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
