package com.norvidex.ziroo.provider.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Callbacks of the SQLite open helper. The default implementations do nothing; override them to customize
 * the creation, opening and upgrade of the database.
 */
public class BaseSQLiteOpenHelperCallbacks {

    /**
     * Default is a no-op. It is a hook for work each time the database is opened.
     */
    public void onOpen(final Context context, final SQLiteDatabase db) {
    }

    public void onPreCreate(final Context context, final SQLiteDatabase db) {
    }

    public void onPostCreate(final Context context, final SQLiteDatabase db) {
    }

    /**
     * Does nothing by default. A subclass must override it for any schema change between database
     * versions.
     */
    public void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
