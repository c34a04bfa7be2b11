// A small stand-in for the outside library LitePal's model base class, written from the project's
// callers (model classes such as LockPrivate and CommLockInfo extend it). The row id is kept in
// baseObjId; the columns come from the subclass's fields (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    private transient long baseObjId;

    /** Called by LitePal when a row is read back. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts a new row, or rewrites every column of the row this object was read from. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fieldsOf(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v != null) {
                    values.put(f.getName(), v.toString());
                } else {
                    values.putNull(f.getName());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Only plain columns are written, while LitePal's save also stores associated models.
        synchronized (LitePal.class) {
            if (baseObjId > 0) {
                return LitePal.updateAll(getClass(), values, "id = ?", String.valueOf(baseObjId)) > 0;
            }
            baseObjId = LitePal.getDatabase().insert(LitePal.ensureTable(getClass()), null, values);
            return baseObjId > 0;
        }
    }
}
