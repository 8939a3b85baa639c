/*
 * Starts a sync when its broadcast arrives, unless storage is low, in which case it only logs and
 * shows a long toast. The boolean extra com.norvidex.ziroo.sync.local, which defaults to false,
 * selects a local-only sync.
 */
package com.norvidex.ziroo.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.sync.settings.SyncSettingsAsyncTask;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

public class SyncBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = SyncBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!Utils.hasLowStorage(context)) {

            LogMe.logIntoLogFile(TAG, "" + "Trying to start sync");

            SyncService.start(intent.getBooleanExtra("com.norvidex.ziroo.sync.local", false));

            // Only a full sync also launches SyncSettingsAsyncTask, with an empty argument array.
            if (!intent.getBooleanExtra("com.norvidex.ziroo.sync.local", false)) {
                new SyncSettingsAsyncTask().execute(new String[0]);
            }
        }else {
            LogMe.logIntoLogFile(TAG, "" + "Not enough memory to start sync");
            Toast.makeText(context, context.getString(R.string.low_phone_memory_message), Toast.LENGTH_LONG).show();

        }
    }
}
