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
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            // No content observer is notified of the delete here, unlike ActiveAndroid, which
            // calls notifyChange after executing it.
            ActiveAndroid.getDatabase().delete(Model.getTableName(mType), getWhere(), getArguments());
            return null;
        }
        return select(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> list = select("1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> select(String limit) {
        return Model.fromCursor((Class<T>) mType, ActiveAndroid.getDatabase().query(Model.getTableName(mType), null,
                getWhere(), getArguments(), null, null, mOrderBy, limit));
    }

    private String getWhere() {
        return mWhere.length() > 0 ? mWhere.toString() : null;
    }

    private String[] getArguments() {
        return mArguments.toArray(new String[0]);
    }

    public boolean exists() {
        return executeSingle() != null;
    }
}
