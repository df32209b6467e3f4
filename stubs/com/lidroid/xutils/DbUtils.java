// Stands in for xUtils 2's DbUtils: reads @Table entities from an SQLite file through android.database.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    // One open database per file; DBHelper asks for no version upgrade (version 0, no listener).
    public static synchronized DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file = new File(dbDir, dbName);
        DbUtils db = INSTANCES.get(file.getPath());
        if (db == null || !db.database.isOpen()) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(file.getPath(), db);
        }
        return db;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(entityType, null, null);
    }

    // The rows whose column equals value (all rows when column is null).
    public <T> List<T> findAll(Class<T> entityType, String column, String value) throws DbException {
        Cursor cursor = null;
        try {
            String table = entityType.getAnnotation(Table.class).name();
            cursor = column == null ? database.query(table, null, null, null, null, null, null)
                    : database.query(table, null, column + " = ?", new String[]{value}, null, null, null);
            List<T> entities = new ArrayList<T>();
            while (cursor.moveToNext()) {
                entities.add(toEntity(entityType, cursor));
            }
            return entities;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> T toEntity(Class<T> entityType, Cursor cursor) throws Exception {
        T entity = entityType.newInstance();
        for (Class<?> type = entityType; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                Foreign foreign = field.getAnnotation(Foreign.class);
                Finder finder = field.getAnnotation(Finder.class);
                field.setAccessible(true);
                if (column != null) {
                    int index = cursor.getColumnIndexOrThrow(column.column());
                    if (!cursor.isNull(index)) {
                        field.set(entity, value(cursor, index, field.getType()));
                    }
                } else if (foreign != null) {
                    int index = cursor.getColumnIndexOrThrow(foreign.column());
                    if (!cursor.isNull(index)) {
                        List<?> rows = findAll(field.getType(), foreign.foreign(), cursor.getString(index));
                        field.set(entity, rows.isEmpty() ? null : rows.get(0));
                    }
                } else if (finder != null) {
                    Class<?> targetType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(finder.valueColumn()));
                    field.set(entity, new FinderLazyLoader(this, targetType, finder.targetColumn(), value));
                }
            }
        }
        return entity;
    }

    /**
     * Only int and Integer fields are read as numbers here; every other field type gets the
     * column's string, so a long, boolean or Date field fails in field.set and surfaces as a
     * DbException, whereas xUtils converts such types through its column converters.
     */
    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        return cursor.getString(index);
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
