// Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): starts a DELETE.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
