package com.norvidex.ziroo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvidex.ziroo.utils.LogMe;

// Receives BOOT_COMPLETED. Delivering it starts the application process, and App.onCreate
// re-arms the sync and data update alarms that the reboot cleared.
public class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * Only logs, because the broadcast arriving is what starts the process and its setup.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogMe.d("app", "Device boot completed");
    }
}
