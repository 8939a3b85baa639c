/*
 * Schedules and cancels a daily wake-up broadcast to ZirooDataUpdateReceiver through AlarmManager,
 * using the constructor's context for both.
 */
package com.norvidex.ziroo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvidex.ziroo.android.receiver.ZirooDataUpdateReceiver;

public class ZirooDataUpdateAlarmHandler {

    private Context context;

    public ZirooDataUpdateAlarmHandler(Context context) {
        this.context = context;
    }

    public void setZirooDataUpdateAlarmManager() {
        AlarmManager manager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // The trigger time of 5000 is wall-clock milliseconds since the epoch and already
            // past, so the first broadcast fires at once and then about daily.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, 5000, AlarmManager.INTERVAL_DAY, createPendingIntentForAlarm());
        }
    }

    public void cancelZirooDataUpdateAlarmManager() {
        AlarmManager manager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(createPendingIntentForAlarm());
        }
    }

    /**
     * Cancelling works because both methods build equal PendingIntents, with the same receiver
     * component and request code 2.
     */
    private PendingIntent createPendingIntentForAlarm() {
        Intent zirooDataUpdateAlarmIntent = new Intent(this.context, ZirooDataUpdateReceiver.class);
        return PendingIntent.getBroadcast(this.context, 2, zirooDataUpdateAlarmIntent, PendingIntent.FLAG_IMMUTABLE);
    }
}
