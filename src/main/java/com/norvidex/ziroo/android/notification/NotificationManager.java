/*
 * Builds and posts a single app notification with a title, text, up to two actions, a tap target
 * and a delete callback. The two shorter overloads pass no actions, and the first also supplies a
 * tap intent that opens SplashScreenActivity. Every post uses the same notification id, so a new
 * notification replaces whatever is already showing.
 */
package com.norvidex.ziroo.android.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.SplashScreenActivity;

public class NotificationManager {
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(Context context, String title, String description, boolean autoCancel) {
        showNotification(context, title, description, autoCancel, null, null, new Intent(context, SplashScreenActivity.class));
    }

    public static void showNotification(Context context, String title, String description, boolean autoCancel, Intent intent) {
        showNotification(context, title, description, autoCancel, null, null, intent);
    }

    public static void showNotification(Context context, String title, String description, boolean autoCancel,
                                        NotificationCompat.Action action1, NotificationCompat.Action action2, Intent intent) {

        // When the description is empty, nothing is shown at all.
        if (!description.isEmpty()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            builder.setContentTitle(title)
                    .setAutoCancel(autoCancel)
                    .setContentText(description)
                    .setContentInfo("")
                    .setSmallIcon(R.drawable.ic_launcher_ziroo);

            if (action1 != null) {
                builder.addAction(action1);
            }

            if (action2 != null) {
                builder.addAction(action2);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "norvidex_update_channel_01";
                CharSequence name = "My Notifications";
                String Description = "Sample Channel description";
                int importance = android.app.NotificationManager.IMPORTANCE_MAX;

                // Runs on every call on Android 8 and higher; creating a channel whose id already
                // exists does not reset its importance or vibration.
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(Description);
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                mChannel.enableVibration(true);

                notificationManager.createNotificationChannel(mChannel);

                builder.setChannelId(channelId);
            }

            PendingIntent intentActivity = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // NOTIFICATION_ID doubles as the request code, so with FLAG_UPDATE_CURRENT each
                // call overwrites the extras of the one shared tap PendingIntent.
                intentActivity = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                intentActivity = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            }

            builder.setContentIntent(intentActivity);
            // When the user dismisses the notification, the delete action is broadcast to
            // NotificationEventReceiver.
            builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(context));
            // These per-notification vibration and sound settings apply below Android 8; from
            // Android 8 on, the channel's settings take over.
            builder.setVibrate(new long[]{1000, 1000});
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            try {
                // Any exception thrown while building or posting is printed and swallowed, so
                // callers get no exception from this step.
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
