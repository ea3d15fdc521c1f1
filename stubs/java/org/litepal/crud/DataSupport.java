/*
 * Replacement for LitePal's DataSupport over Android's SQLite: each model class is a table named
 * after the class, with an id column and one column per instance field. Values always go in as
 * parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private long id;

    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        // Unlike LitePal, whose save() updates the stored row when the object was saved before,
        // this stub always inserts a new row and keeps the new row's id.
        id = db.insert(getClass().getSimpleName(), null, values);
        return id != -1;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        SQLiteDatabase db = table(modelClass);
        String where = null;
        String[] args = null;
        if (ids.length > 0) {
            StringBuilder marks = new StringBuilder();
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where = "id in (" + marks + ")";
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(modelClass.getSimpleName(), null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                ((DataSupport) row).id = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field field : columns(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(column));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(column));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(column) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(column));
                    } else {
                        field.set(row, cursor.getString(column));
                    }
                }
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * conditions[0] is the where clause with ? marks, the rest are its values.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return db.delete(modelClass.getSimpleName(), where, args);
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Unlike LitePal, which builds tables from the classes listed in litepal.xml and alters them
     * when that file's version rises, this stub makes each table on first use from the class's
     * fields and never adds columns for fields added later.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(modelClass.getSimpleName()).append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == long.class || type == boolean.class
                    || type == Integer.class || type == Long.class || type == Boolean.class;
            sql.append(", ").append(field.getName()).append(integer ? " integer" : type == double.class ? " real" : " text");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
