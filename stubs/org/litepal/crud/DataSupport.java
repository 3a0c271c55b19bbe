/*
 * Stand-in for LitePal's DataSupport (see org.litepal.LitePalApplication): the fields of a model
 * and of its superclasses up to DataSupport are its columns, beside an "id" primary key.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private transient long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Every number, double and float included, is stored as a whole long here, so
                    // fractions are cut off; LitePal stores decimal fields in a REAL column and
                    // keeps them.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = LitePalApplication.getDatabase();
        String table = tableName(getClass().getName());
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    /**
     * Saves only when no row of this table matches the conditions (a where clause, then its
     * arguments); returns whether it saved.
     */
    public boolean saveIfNotExist(String... conditions) {
        if (!where(conditions).find(getClass()).isEmpty()) {
            return false;
        }
        return save();
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePalApplication.getDatabase().delete(tableName(getClass().getName()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePalApplication.getDatabase().query(tableName(modelClass.getName()), null,
                selection, args, null, null, "id")) {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == boolean.class || type == Boolean.class) {
                        field.set(model, cursor.getLong(index) != 0);
                    } else if (type == long.class || type == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else {
                        // A field of any other type, such as double, float or short, is handed a
                        // String here, and Field.set throws an IllegalArgumentException that
                        // nothing catches; LitePal reads such fields back as their own type.
                        field.set(model, cursor.getString(index));
                    }
                }
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static String tableName(String className) {
        return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
    }

    public static String createTableSql(String className) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(className))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        try {
            for (Field field : columns(Class.forName(className))) {
                Class<?> type = field.getType();
                boolean integer = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
                sql.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
        }
        return sql.append(")").toString();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
