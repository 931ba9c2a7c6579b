/* Small working replacement for LitePal (an ORM over android.database.sqlite), written from its callers; not the real library. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;
    /** The model classes whose table exists in the open database. */
    private static final Set<Class<?>> tables = new HashSet<>();

    /**
     * Opens (or creates) the database file litepal.db of the application, closing one opened before.
     */
    public static void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        tables.clear();
        // The file name is fixed here, while LitePal takes the database name from litepal.xml.
        database = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /**
     * conditions[0] is the WHERE clause, the rest are the values of its ? placeholders.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The database, with the table of modelClass (named after its simple name) created if missing.
     */
    public static SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (!tables.add(modelClass)) {
            return database;
        }
        // A table that exists is left as it is, so a field added later gets no column.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : getColumns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                    : type == float.class || type == double.class ? " REAL" : " INTEGER");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    /**
     * The declared non-static, non-transient fields of modelClass, one column each.
     */
    public static List<Field> getColumns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
