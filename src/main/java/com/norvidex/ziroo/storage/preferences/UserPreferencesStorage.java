/*
 * Resolves per-user SharedPreferences files by appending the current user id to a name prefix,
 * giving each user one plain file and one under the secure prefix. Every lookup throws
 * OutOfUserSessionException when no user is current.
 */
package com.norvidex.ziroo.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.storage.OutOfUserSessionException;

public class UserPreferencesStorage {

    public static SharedPreferences getSharedPreferences() throws OutOfUserSessionException {
        return App.getAppContext().getSharedPreferences(getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSecureSharedPreferences() throws OutOfUserSessionException {
        return App.getAppContext().getSharedPreferences(
            PreferencesStorage.USER_SECURE_PREFERENCES_NAME_PREFIX + getUserId(), Context.MODE_PRIVATE);
    }

    /**
     * Package-private so SettingsPreferencesStorage can point a PreferenceManager at the same file
     * that getSharedPreferences opens; for user 42 the name is the prefix followed by "42".
     */
    static String getSharedPreferencesName() throws OutOfUserSessionException {
        return PreferencesStorage.USER_PREFERENCES_NAME_PREFIX + getUserId();
    }

    private static int getUserId() throws OutOfUserSessionException {
        int userId = PreferencesStorage.getCurrentUserId();
        // Id 0 means no session, and the check runs on each call, so no file whose name ends in 0
        // is ever opened here.
        if (userId == 0) {
            throw new OutOfUserSessionException("An attempt to access user preferences being out of a user session");
        }
        return userId;
    }
}
