// Stand-in for the LitePal library, which is not available here. Written from the app's own
// calls; it only covers what the app uses.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Owns the single SQLite database behind org.litepal.crud.DataSupport. Call
 * {@link #initialize(Context)} once from Application.onCreate; a new Application (as in each
 * Robolectric test) reopens the database there.
 */
public final class LitePal {
    private static final String DB_NAME = "litepal_standin.db";

    private static Context appContext;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext && database != null) {
            database.close();
            database = null;
        }
        appContext = app;
    }

    /**
     * Returns the open database. Throws IllegalStateException before initialize.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal stand-in: call LitePal.initialize(Context) first");
        }
        if (database == null || !database.isOpen()) {
            database = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
