/*
 * Opens the app-wide private SharedPreferences file, which, unlike the per-user files, can be read
 * without a user session.
 */
package com.norvidex.ziroo.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvidex.ziroo.android.activity.App;

public class AppPreferencesStorage {

    public static SharedPreferences getSharedPreferences() {
        return App.getAppContext().getSharedPreferences(PreferencesStorage.APP_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
