// Stand-in for ActiveAndroid's Update: UPDATE ... SET ... WHERE ... with bound arguments.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {

    private final String mTable;
    private String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    /**
     * set and where return this same Update here; in ActiveAndroid, set returns a separate Set
     * object that carries where and execute.
     */
    public Update(Class<? extends Model> table) {
        mTable = TableInfo.of(table).name;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        ActiveAndroid.getDatabase().execSQL("UPDATE " + mTable + " SET " + mSet + " WHERE " + mWhere, mArgs.toArray());
    }
}
