/*
 * Points the settings fragment and its change listeners at the file of whichever user is current
 * at the moment of each call. Each method rethrows the checked OutOfUserSessionException as the
 * unchecked OutOfUserSessionRunTimeException, so fragment lifecycle code can call it with no
 * throws clause. setupPreferenceManager has to run before the fragment reads its preferences.
 * Register and unregister should run under the same user, because each call looks the file up
 * again.
 */
package com.norvidex.ziroo.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.norvidex.ziroo.storage.OutOfUserSessionException;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;

// The settings screen reads and writes the preferences of the current user
public class SettingsPreferencesStorage {

    public static void setupPreferenceManager(PreferenceFragment fragment) {
        try {
            PreferenceManager preferenceManager = fragment.getPreferenceManager();
            // The name is resolved now, so the fragment stays bound to this user's file even if
            // the session changes later.
            preferenceManager.setSharedPreferencesName(UserPreferencesStorage.getSharedPreferencesName());
            preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
        } catch (OutOfUserSessionException e) {
            // Only the message is carried over; the original exception and its stack trace are
            // dropped.
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(listener);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The listener must be unregistered on the file it was registered on; under a different
     * current user, this call reaches another file.
     */
    public static void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(listener);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }
}
