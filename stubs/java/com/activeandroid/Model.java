// Stand-in for ActiveAndroid's Model: a row of the class's @Table, written by save().
package com.activeandroid;

public abstract class Model {

    Long mId;

    public void save() {
        TableInfo table = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table.name, null, table.values(this));
        } else {
            ActiveAndroid.getDatabase().update(table.name, table.values(this), table.idName + "=?", new String[]{mId.toString()});
        }
    }
}
