// Stands in for xUtils 2's FinderLazyLoader: the rows of another table that point at one row, read on demand.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class FinderLazyLoader<T> {

    private final DbUtils db;
    private final Class<T> targetType;
    private final String targetColumn;
    private final String value;

    public FinderLazyLoader(DbUtils db, Class<T> targetType, String targetColumn, String value) {
        this.db = db;
        this.targetType = targetType;
        this.targetColumn = targetColumn;
        this.value = value;
    }

    public List<T> getAllFromDb() throws DbException {
        return db.findAll(targetType, targetColumn, value);
    }
}
