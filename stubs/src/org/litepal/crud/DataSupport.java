// Stand-in for the LitePal library, which is not available here. Written from the app's own
// calls; it only covers what the app uses.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

/**
 * Base class of the stored models; see TableMapper for how a class maps to its table.
 * Conditions are an SQL where clause followed by its "?" arguments, e.g. ("name = ?", "x"), and
 * are passed to SQLite as given; no conditions means every row.
 */
public class DataSupport {
    /** Row id; 0 while the object is not stored. Transient so that Gson leaves it alone. */
    transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was read from or saved to the table.
     * Returns false (and logs) when SQLite refuses the write.
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = TableMapper.prepare(getClass());
            ContentValues values = TableMapper.toValues(this);
            String table = TableMapper.quote(TableMapper.table(getClass()));
            if (baseObjId > 0 && db.update(table, values, TableMapper.ID + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = db.insertOrThrow(table, null, values);
            return true;
        } catch (SQLException e) {
            Log.e("DataSupport", "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /** Deletes this object's row, if it is stored. Returns the number of rows deleted. */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = TableMapper.prepare(getClass());
        int count = db.delete(TableMapper.quote(TableMapper.table(getClass())), TableMapper.ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }

    /** Deletes the rows matching conditions (all rows without any). Returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = TableMapper.prepare(modelClass);
        return db.delete(TableMapper.quote(TableMapper.table(modelClass)), TableMapper.whereClause(conditions),
                TableMapper.whereArgs(conditions));
    }

    /**
     * Sets the given columns (keys are field names, in any case) on the rows matching conditions.
     * Returns the number of rows changed.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        SQLiteDatabase db = TableMapper.prepare(modelClass);
        return db.update(TableMapper.quote(TableMapper.table(modelClass)), values,
                TableMapper.whereClause(conditions), TableMapper.whereArgs(conditions));
    }

    /** The first stored row (lowest id), or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableMapper.query(modelClass, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every stored row, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return TableMapper.query(modelClass, null, null, null);
    }

    /** Starts a query restricted by conditions. */
    public static ConditionQuery where(String... conditions) {
        return new ConditionQuery(conditions, null);
    }

    /** Starts a query over all rows, sorted by an SQL order clause such as "size desc". */
    public static ConditionQuery order(String orderBy) {
        return new ConditionQuery(null, orderBy);
    }
}
