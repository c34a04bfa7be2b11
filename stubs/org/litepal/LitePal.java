// A small stand-in for the outside library LitePal (org.litepal), written from the project's
// callers: one SQLite database, one table per model class (named after the class), one column
// per non-static, non-transient String, int, long or boolean field, and an "id" primary key.
// Values always go in as "?" parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> knownTables = new HashSet<>();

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
        // This stub always opens litepal.db at version 1, so onUpgrade never runs; LitePal takes
        // the database name and version from litepal.xml.
        helper = new SQLiteOpenHelper(app, "litepal.db", null, 1) {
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
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** Sets the given columns on every row matching the conditions ("col = ?", arg, ...). */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = ensureTable(modelClass);
        return getDatabase().update(table, values, conditions.length == 0 ? null : conditions[0],
                conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** A query built by where(...), run by findFirst. */
    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = query(modelClass, conditions, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    private static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        String table = ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        Cursor c = getDatabase().query(table, null, conditions == null ? null : conditions[0],
                conditions == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length),
                null, null, null, limit);
        try {
            while (c.moveToNext()) {
                T obj = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fieldsOf(modelClass)) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(obj, c.getString(i));
                    } else if (t == int.class) {
                        f.set(obj, c.getInt(i));
                    } else if (t == long.class) {
                        f.set(obj, c.getLong(i));
                    } else {
                        f.set(obj, c.getInt(i) != 0);
                    }
                }
                ((LitePalSupport) obj).assignBaseObjId(c.getLong(c.getColumnIndexOrThrow("id")));
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return result;
    }

    /** Creates the class's table on its first use. */
    public static synchronized String ensureTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        // This stub makes tables lazily and never adds columns to an existing table, while LitePal
        // alters tables when the version in litepal.xml rises.
        if (knownTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fieldsOf(modelClass)) {
                sql.append(", \"").append(f.getName()).append('"')
                        .append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            getDatabase().execSQL(sql.append(')').toString());
        }
        return table;
    }

    /** The stored fields of a model class: its own non-static, non-transient ones. */
    public static List<Field> fieldsOf(Class<?> modelClass) {
        // Only String, int, long and boolean fields are mapped here, while LitePal also maps types
        // such as float, double and Date.
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            Class<?> t = f.getType();
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                    && (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
