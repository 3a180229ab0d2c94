// Stand-in for ActiveAndroid's table metadata: reads @Table/@Column, creates the table on first use, maps rows to models.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    public final String name;
    public final String idName;
    private final Class<?> mType;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();
    private SQLiteDatabase mCreatedIn;

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table.name();
        idName = table.id();
        mType = type;
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // Tables are created lazily here, once for each database object, with CREATE TABLE IF NOT
        // EXISTS; ActiveAndroid creates them from its model list when the database is opened.
        if (info.mCreatedIn != db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name)
                    .append(" (").append(info.idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> e : info.mColumns.entrySet()) {
                Class<?> t = e.getValue().getType();
                sql.append(", ").append(e.getKey())
                        .append(t == String.class ? " TEXT" : t == byte[].class ? " BLOB" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
            info.mCreatedIn = db;
        }
        return info;
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                Object v = e.getValue().get(model);
                String column = e.getKey();
                if (v == null) values.putNull(column);
                else if (v instanceof Date) values.put(column, ((Date) v).getTime());
                else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(column, (Integer) v);
                else if (v instanceof byte[]) values.put(column, (byte[]) v);
                else values.put(column, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    public Model load(Cursor cursor) {
        try {
            Model model = (Model) mType.getDeclaredConstructor().newInstance();
            int idIndex = cursor.getColumnIndex(idName);
            if (idIndex >= 0) model.mId = cursor.getLong(idIndex);
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                int i = cursor.getColumnIndex(e.getKey());
                if (i < 0 || cursor.isNull(i)) continue;
                Field field = e.getValue();
                Class<?> t = field.getType();
                // Only int, boolean, Date, byte[] and String fields are read back; ActiveAndroid
                // also restores long, double, float, enum and related-model fields.
                if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(i));
                else if (t == boolean.class || t == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else if (t == Date.class) field.set(model, new Date(cursor.getLong(i)));
                else if (t == byte[].class) field.set(model, cursor.getBlob(i));
                else field.set(model, cursor.getString(i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
