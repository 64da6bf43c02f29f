// Stand-in for the LitePal library, which is not available here. Written from the app's own
// calls; it only covers what the app uses.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps a model class to its table: the table is named after the class's simple name, and has one
 * column per non-static, non-transient String, integer, boolean or floating-point field (named
 * like the field) plus the auto id column {@link #ID}. Tables are created, and missing columns
 * added, on first use.
 */
final class TableMapper {
    /**
     * The id column is named "_id" in this stub, whereas tables made by LitePal name it "id", so a
     * condition written against one name does not match the other.
     */
    static final String ID = "_id";

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();
    private static SQLiteDatabase readyFor;

    private TableMapper() {
    }

    /** Opens the database and makes sure the table of modelClass is there. */
    static synchronized SQLiteDatabase prepare(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyFor) {
            READY.clear();
            readyFor = db;
        }
        String table = table(modelClass);
        // This stub creates each table, and adds any missing columns, the first time a class is
        // used with a given open database. LitePal instead builds tables for the classes listed in
        // its litepal.xml, and changes their columns only when that file's version number is
        // raised.
        if (READY.add(table)) {
            createOrExtend(db, modelClass);
        }
        return db;
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The where clause of conditions (their first element), or null for all rows. */
    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** The "?" arguments of conditions (the elements after the first), or null. */
    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static ContentValues toValues(DataSupport model) {
        ContentValues values = new ContentValues();
        for (Field field : fields(model.getClass())) {
            try {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = prepare(modelClass);
        if (orderBy == null) {
            orderBy = ID;
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(quote(table(modelClass)), null, whereClause(conditions), whereArgs(conditions),
                null, null, orderBy, limit);
        try {
            Map<String, Integer> index = new HashMap<>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                index.put(names[i].toLowerCase(Locale.ROOT), i);
            }
            while (cursor.moveToNext()) {
                list.add(read(cursor, index, modelClass));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T read(Cursor cursor, Map<String, Integer> index, Class<T> modelClass) {
        T model;
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
        ((DataSupport) model).baseObjId = cursor.getLong(index.get(ID.toLowerCase(Locale.ROOT)));
        for (Field field : fields(modelClass)) {
            Integer i = index.get(field.getName().toLowerCase(Locale.ROOT));
            if (i == null || cursor.isNull(i)) {
                if (!field.getType().isPrimitive()) {
                    set(field, model, null);
                }
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(i);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(i);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(i);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(i);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getLong(i) != 0;
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(i);
            } else {
                value = cursor.getFloat(i);
            }
            set(field, model, value);
        }
        return model;
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void createOrExtend(SQLiteDatabase db, Class<?> modelClass) {
        String table = quote(table(modelClass));
        List<Field> fields = fields(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());

        // A table made by an older version of the class gets the new fields as extra columns.
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameColumn).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " "
                        + sqlType(field.getType()));
            }
        }
    }

    /** The stored fields of modelClass, subclass first; a name repeated in any case is kept once. */
    private static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        names.add(ID);
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null
                        || !names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELDS.put(modelClass, fields);
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        // A field of any other type, for example java.util.Date, gets no column here and is
        // neither saved nor read back. LitePal also stores Date fields.
        return null;
    }
}
