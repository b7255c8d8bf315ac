// Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): opens the app's
// SQLite database and gives its transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    /**
     * Fixed name here, unlike ActiveAndroid, which reads it from the manifest's AA_DB_NAME
     * meta-data and only defaults to this.
     */
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        dispose();
        database = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    private static synchronized void dispose() {
        Model.clearTables();
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
