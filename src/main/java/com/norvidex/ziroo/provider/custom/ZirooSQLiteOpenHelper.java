/*
 * Keeps one open helper per signed-in user, each backed by its own database file, and replaces it
 * when getInstance sees a different current user.
 */
package com.norvidex.ziroo.provider.custom;

import android.content.Context;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.provider.GeneratedSQLiteOpenHelper;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class ZirooSQLiteOpenHelper extends GeneratedSQLiteOpenHelper {

    public static final String DATABASES_DIRECTORY = "databases";
    public static final String DB_FILE_NAME_PREFIX = "production_renvovo_";

    public static final String DB_FILE_EXTENSION = ".db";

    private int userId;

    private ZirooSQLiteOpenHelper(Context context, int userId) {
        super(context, getUserDatabaseFileName(userId), new ZirooSQLiteOpenHelperCallbacks());

        this.userId = userId;
    }

    private static String getUserDatabaseFileName(int userId) {
        // For userId 42 this gives production_renvovo_42.db.
        return DB_FILE_NAME_PREFIX + userId + DB_FILE_EXTENSION;
    }

    private static ZirooSQLiteOpenHelper instance;

    public static synchronized ZirooSQLiteOpenHelper getInstance() {
        int currentUserId = PreferencesStorage.getCurrentUserId();
        // A user id of zero means there is no session, and the check runs before any helper is
        // built.
        if(currentUserId == 0) {
            throw new OutOfUserSessionRunTimeException("An attempt to access app database being out of a user session");
        }
        // Comparing userId makes a user switch build a new helper for the other user's file. The
        // method is synchronized, so concurrent callers get one instance.
        if(instance == null || instance.userId != currentUserId) {
            instance = new ZirooSQLiteOpenHelper(App.getAppContext(), currentUserId);
        }

        return instance;
    }
}
