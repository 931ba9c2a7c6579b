/* Small working replacement for LitePal's entity base class, written from its callers; not the real library. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public abstract class LitePalSupport {

    /**
     * Row id this object was loaded from or saved to; 0 while it has no row. transient, so it is
     * no column and Gson neither reads nor writes it.
     */
    private transient long id;

    /**
     * Inserts a new row, or updates the row this object already has.
     */
    public boolean save() {
        SQLiteDatabase database = LitePal.getDatabase(getClass());
        String table = getClass().getSimpleName();
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.getColumns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id > 0) {
            return database.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = database.insert(table, null, values);
        return id != -1;
    }
}
