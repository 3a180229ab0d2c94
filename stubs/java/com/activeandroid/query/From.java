// Stand-in for ActiveAndroid's From: the body of a SELECT or DELETE, run with bound arguments.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Select mSelect;
    private final TableInfo mTable;
    private String mAlias;
    final StringBuilder mJoins = new StringBuilder();
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;
    private Integer mOffset;

    From(Select select, Class<? extends Model> table) {
        mSelect = select;
        mTable = TableInfo.of(table);
    }

    public From as(String alias) {
        mAlias = alias;
        return this;
    }

    public Join innerJoin(Class<? extends Model> table) {
        return new Join(this, TableInfo.of(table).name);
    }

    public From where(String where, Object... args) {
        return and(where, args);
    }

    public From and(String where, Object... args) {
        mWhere.append(mWhere.length() == 0 ? " WHERE (" : " AND (").append(where).append(")");
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        mOffset = offset;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<Object> args = new ArrayList<>(mArgs);
        StringBuilder sql = new StringBuilder();
        if (mSelect == null) {
            sql.append("DELETE FROM ").append(mTable.name).append(mWhere);
            // No content change notification follows the delete, unlike ActiveAndroid.
            ActiveAndroid.getDatabase().execSQL(sql.toString(), args.toArray());
            return null;
        }
        String columns = mSelect.mColumns.length > 0 ? TextUtils.join(", ", mSelect.mColumns)
                : mAlias == null ? "*" : mAlias + ".*";
        sql.append("SELECT ").append(columns).append(" FROM ").append(mTable.name)
                .append(mAlias == null ? "" : " AS " + mAlias).append(mJoins).append(mWhere);
        if (mOrderBy != null) sql.append(" ORDER BY ").append(mOrderBy);
        if (mLimit != null) {
            sql.append(" LIMIT ?");
            args.add(mLimit);
        }
        if (mOffset != null) {
            sql.append(" OFFSET ?");
            args.add(mOffset);
        }
        Cursor cursor = ActiveAndroid.getDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(query, i + 1, args.get(i));
            return new SQLiteCursor(driver, editTable, query);
        }, sql.toString(), null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) rows.add((T) mTable.load(cursor));
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        mLimit = 1;
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
