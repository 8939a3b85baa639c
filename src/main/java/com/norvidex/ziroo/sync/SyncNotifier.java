/*
 * Reports the end of a sync with finished broadcasts restricted to this app's package. Each
 * carries a timestamp, a status string, a user id and the local flag given to the constructor, and
 * SyncFinishedBroadcastReceiver reads them. A separate broadcast marks the point where merchant
 * and product changes have been received.
 */
package com.norvidex.ziroo.sync;

import android.content.Context;
import android.content.Intent;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;

import retrofit.RetrofitError;

public class SyncNotifier {

    private final Context context;
    private final boolean syncLocalData;

    public SyncNotifier(Context context, Boolean localSync) {
        this.context = context;
        this.syncLocalData = localSync;
    }

    /**
     * The success broadcast carries the user id passed in by the caller, while both error paths
     * read the current user id from preferences.
     */
    public void broadcastSyncComplete(int currentUserId) {
        Intent intent = new Intent("com.norvidex.ziroo.sync.finished").setPackage(context.getPackageName());
        intent.putExtra("com.norvidex.ziroo.sync.timestamp", System.currentTimeMillis());
        intent.putExtra("com.norvidex.ziroo.sync.status", "com.norvidex.ziroo.sync.succeeded");
        intent.putExtra("com.norvidex.ziroo.sync.result.user.id", currentUserId);
        intent.putExtra("com.norvidex.ziroo.sync.local", syncLocalData);
        context.sendBroadcast(intent);
    }

    public void handleConnectionError(final RetrofitError e) {
        Intent intent = new Intent("com.norvidex.ziroo.sync.finished").setPackage(context.getPackageName());
        intent.putExtra("com.norvidex.ziroo.sync.timestamp", System.currentTimeMillis());

        // A 403 reply is reported as auth_failed without logging. Any other error, including one
        // with no HTTP response at all, is logged and reported as failed.
        if(e.getResponse() != null && e.getResponse().getStatus() == 403) {
            intent.putExtra("com.norvidex.ziroo.sync.status", "com.norvidex.ziroo.sync.auth_failed");
        }
        else {
            LogMe.gtmException("ERROR-101-UNABLE-TO-REACH-THE-BACKEND", e, false);
            intent.putExtra("com.norvidex.ziroo.sync.status", "com.norvidex.ziroo.sync.failed");
        }

        intent.putExtra("com.norvidex.ziroo.sync.result.user.id", PreferencesStorage.getCurrentUserId());
        intent.putExtra("com.norvidex.ziroo.sync.local", syncLocalData);
        context.sendBroadcast(intent);
    }

    public void handleGenericError(final Exception e) {
        // Logged with true as the third argument, unlike the connection error path, which passes
        // false.
        LogMe.gtmException("ERROR-905-UNABLE-TO-PERFORM-SYNC", e, true);

        Intent intent = new Intent("com.norvidex.ziroo.sync.finished").setPackage(context.getPackageName());
        intent.putExtra("com.norvidex.ziroo.sync.timestamp", System.currentTimeMillis());
        intent.putExtra("com.norvidex.ziroo.sync.status", "com.norvidex.ziroo.sync.failed");
        intent.putExtra("com.norvidex.ziroo.sync.result.user.id", PreferencesStorage.getCurrentUserId());
        intent.putExtra("com.norvidex.ziroo.sync.local", syncLocalData);
        context.sendBroadcast(intent);
    }

    public void broadcastSyncCompleteForMerchantAndProducts() {
        // Sent between the merchant-and-product phase and the remaining changes. It carries only
        // the local flag, with no timestamp, status or user id.
        Intent intent = new Intent("com.norvidex.ziroo.sync.merchant_and_products_finished");
        intent.putExtra("com.norvidex.ziroo.sync.local", syncLocalData);
        context.sendBroadcast(intent);
    }
}
