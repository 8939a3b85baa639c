/*
 * Schedules, cancels and receives a repeating alarm broadcast that drives notifications.
 * setupNotifications arms an RTC_WAKEUP alarm that carries a start-action PendingIntent, and
 * isAlarmUp detects that alarm by looking the same PendingIntent up without creating it.
 * cancelNotifications clears the stored status, the alarm and the PendingIntent together. When a
 * broadcast arrives, onReceive maps the start or delete action to an intent from
 * NotificationIntentService and starts it under a wake lock. The start and delete PendingIntents
 * share request code 0 and differ only by action, which is what keeps them distinct.
 */
package com.norvidex.ziroo.android.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norvidex.ziroo.android.service.NotificationIntentService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.Calendar;
import java.util.Date;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    /**
     * Sets both the spacing between alarms and the delay before the first one; multiplied by
     * AlarmManager.INTERVAL_DAY (86,400,000 ms), it gives a repeat of 259,200,000 ms.
     */
    private static final int NOTIFICATIONS_INTERVAL_IN_DAYS = 3;

    public static void setupNotifications(Context context) {
        // Arms the alarm only once: if a matching PendingIntent already exists, or the stored
        // status is off, nothing is scheduled.
        if (!isAlarmUp(context) && PreferencesStorage.getNotificationStatus()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarmIntent = getStartPendingIntent(context);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getTriggerAt(new Date()), AlarmManager.INTERVAL_DAY * NOTIFICATIONS_INTERVAL_IN_DAYS, alarmIntent);
        }
    }

    public static void cancelNotifications(Context context) {
        // Runs when either an alarm exists or the status is on, so a stale status is reset even
        // when no alarm is registered.
        if (isAlarmUp(context) || PreferencesStorage.getNotificationStatus()) {
            PreferencesStorage.setNotificationStatus(false);

            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent mPendingIntent = getStartPendingIntent(context);
            mAlarmManager.cancel(mPendingIntent);
            // Cancelling the PendingIntent itself, and not just the alarm, is what makes the
            // FLAG_NO_CREATE lookup in isAlarmUp return null afterward.
            mPendingIntent.cancel();
        }
    }

    public static boolean isAlarmUp(Context context) {
        // With FLAG_NO_CREATE the lookup returns null instead of creating a PendingIntent, so this
        // reports whether a start PendingIntent with request code 0 and this action is still
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Use FLAG_IMMUTABLE for Android 12 or higher
            return PendingIntent.getBroadcast(
                    context, 0, new Intent(context, NotificationEventReceiver.class).setAction(ACTION_START_NOTIFICATION_SERVICE),
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_NO_CREATE) != null;
        } else {
            // Use FLAG_NO_CREATE for lower versions
            return PendingIntent.getBroadcast(
                    context, 0,
                    new Intent(context, NotificationEventReceiver.class).setAction(ACTION_START_NOTIFICATION_SERVICE),
                    PendingIntent.FLAG_NO_CREATE) != null;
        }

    }

    private static long getTriggerAt(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Moves the clock ahead by whole calendar days and keeps the time of day; 10:00 on day 1
        // gives 10:00 on day 4.
        calendar.add(Calendar.DATE, NOTIFICATIONS_INTERVAL_IN_DAYS);
        return calendar.getTimeInMillis();
    }

    private static PendingIntent getStartPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_START_NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Use getBroadcast with FLAG_IMMUTABLE for Android 12 or higher
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Use getBroadcast without FLAG_IMMUTABLE for lower versions
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }

    public static PendingIntent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_DELETE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Use getBroadcast with FLAG_IMMUTABLE for Android 12 or higher
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Use getBroadcast without FLAG_IMMUTABLE for lower versions
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action  = intent.getAction();
        Intent service = null;

        // Any action other than these two leaves service null, and the broadcast is ignored.
        if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
            Log.i(getClass().getSimpleName(), "onReceive from alarm, starting notification service");
            service = NotificationIntentService.createIntentStartNotificationService(context);
        } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
            Log.i(getClass().getSimpleName(), "onReceive delete notification action, starting notification service to handle delete");
            service = NotificationIntentService.createIntentDeleteNotification(context);
        }

        if (service != null) {
            // Acquires a wake lock as it starts the service, so a device woken by the RTC_WAKEUP
            // alarm stays awake for the work.
            startWakefulService(context, service);
        }
    }
}
