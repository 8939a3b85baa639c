/*
 * Broadcast receiver whose onReceive has an empty body, so every broadcast it gets is ignored.
 */
package com.norvidex.ziroo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallHomeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
