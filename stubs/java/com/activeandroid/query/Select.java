// Stand-in for ActiveAndroid's Select: starts a SELECT of all or the given columns.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    final String[] mColumns;

    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(this, table);
    }
}
