/* Small working replacement for LitePal's query object, written from its callers; not the real library. */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Runs SELECT * FROM the model's table WHERE conditions[0], binding conditions[1..], and builds
     * one object per row (no-arg constructor, fields set by column name, the row id kept for save()).
     */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase(modelClass).rawQuery("SELECT * FROM " + modelClass.getSimpleName()
                + " WHERE " + conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        try {
            Field id = LitePalSupport.class.getDeclaredField("id");
            id.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                id.setLong(model, cursor.getLong(cursor.getColumnIndex("id")));
                for (Field field : LitePal.getColumns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    // Only String, int, long, boolean, float and double fields are read back here;
                    // a field of any other type, such as java.util.Date or a boxed number, keeps
                    // its default value, whereas LitePal also fills those.
                    if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(model, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(model, cursor.getInt(index) != 0);
                    } else if (type == float.class) {
                        field.setFloat(model, cursor.getFloat(index));
                    } else if (type == double.class) {
                        field.setDouble(model, cursor.getDouble(index));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
