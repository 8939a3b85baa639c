/*
 * Re-arms the repeating notification alarm on any broadcast through setupNotifications, which does
 * nothing if an alarm already exists or notifications are off.
 */
package com.norvidex.ziroo.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationEventReceiver.setupNotifications(context);
    }
}
