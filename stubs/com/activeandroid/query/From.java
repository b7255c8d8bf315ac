// Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the rest of a SELECT
// or DELETE; the conditions are joined with AND and their arguments bound as parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(clause);
        for (Object arg : args) {
            mArguments.add(Model.toSqlArgument(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * The rows found; a DELETE removes them and gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = Model.getTableName(mType);
        String[] args = mArguments.toArray(new String[0]);
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, mWhere.length() > 0 ? mWhere.toString() : null, args);
            return null;
        }
        return Model.fromCursor((Class<T>) mType, ActiveAndroid.getDatabase().query(table, null,
                mWhere.length() > 0 ? mWhere.toString() : null, args, null, null, mOrderBy, null));
    }

    public <T extends Model> T executeSingle() {
        String table = Model.getTableName(mType);
        @SuppressWarnings("unchecked")
        List<T> list = Model.fromCursor((Class<T>) mType, ActiveAndroid.getDatabase().query(table, null,
                mWhere.length() > 0 ? mWhere.toString() : null, mArguments.toArray(new String[0]),
                null, null, mOrderBy, "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean exists() {
        return executeSingle() != null;
    }
}
