// A small stand-in for the outside library LitePal's model base class, written from the project's
// callers (model classes such as LockPrivate and CommLockInfo extend it). The row id is kept in
// baseObjId; the columns come from the subclass's fields (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {

    private transient long baseObjId;
    private transient Set<String> fieldsToSetToDefault;

    /** The row id, or 0 before the first save. */
    public long getBaseObjId() {
        return baseObjId;
    }

    /** Called by LitePal when a row is read back or inserted. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts a new row, or rewrites every column of the row this object was read from. */
    public boolean save() {
        try {
            ContentValues values = values(false);
            synchronized (LitePal.class) {
                if (isSaved()) {
                    LitePal.update(getClass(), values, baseObjId);
                    return true;
                }
                String table = LitePal.ensureTable(getClass());
                long id = LitePal.getDatabase().insertOrThrow(table, null, values);
                assignBaseObjId(id);
                return id > 0;
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Writes the fields that hold a non-default value (not null, 0 or false), plus those named in
     * setToDefault, to the row with the given id.
     */
    public int update(long id) {
        return LitePal.update(getClass(), values(true), id);
    }

    /** As update(long), for every row matching the conditions ("col = ?", arg, ...). */
    public int updateAll(String... conditions) {
        return LitePal.updateAll(getClass(), values(true), conditions);
    }

    /** Makes the next update / updateAll also write this field's default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }

    private ContentValues values(boolean onlyChanged) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fieldsOf(getClass())) {
                Object v = f.get(this);
                boolean isDefault = v == null || Boolean.FALSE.equals(v)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0);
                if (onlyChanged && isDefault
                        && (fieldsToSetToDefault == null || !fieldsToSetToDefault.contains(f.getName()))) {
                    continue;
                }
                LitePal.putField(values, f, this);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (onlyChanged) {
            fieldsToSetToDefault = null;
        }
        return values;
    }
}
