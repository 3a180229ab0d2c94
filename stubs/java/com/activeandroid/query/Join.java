// Stand-in for ActiveAndroid's Join: an INNER JOIN clause of a From.
package com.activeandroid.query;

public final class Join {

    private final From mFrom;
    private final String mTable;
    private String mAlias;

    Join(From from, String table) {
        mFrom = from;
        mTable = table;
    }

    public Join as(String alias) {
        mAlias = alias;
        return this;
    }

    public From on(String on) {
        mFrom.mJoins.append(" INNER JOIN ").append(mTable)
                .append(mAlias == null ? "" : " AS " + mAlias).append(" ON ").append(on);
        return mFrom;
    }
}
