/*
 * Stores the outcome of a sync from the finished broadcast that SyncNotifier sends. It does so
 * only when the broadcast names the user currently stored in preferences.
 */
package com.norvidex.ziroo.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class SyncFinishedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        int currentUserId = bundle.getInt("com.norvidex.ziroo.sync.result.user.id");

        if (PreferencesStorage.getCurrentUserId() == currentUserId) {
            // A local-only sync leaves the stored status and timestamp untouched. A succeeded
            // status still updates the last-successful timestamp below, whatever the local flag.
            if (!bundle.getBoolean("com.norvidex.ziroo.sync.local", false)) {
                PreferencesStorage.setSyncStatus(bundle.getString("com.norvidex.ziroo.sync.status"));
                PreferencesStorage.setSyncTimestamp(bundle.getLong("com.norvidex.ziroo.sync.timestamp"));
            }

            if(bundle.getString("com.norvidex.ziroo.sync.status").equals("com.norvidex.ziroo.sync.succeeded")) {
                PreferencesStorage.setLastSuccessfulSyncTimestamp(bundle.getLong("com.norvidex.ziroo.sync.timestamp"));
            }
        }
    }
}
