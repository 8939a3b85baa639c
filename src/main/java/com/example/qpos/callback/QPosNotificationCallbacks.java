package com.example.qpos.callback;

/**
 * Interface for notifications sent by the library.
 */
public interface QPosNotificationCallbacks {

    /**
     * Indicates a notification to show to a user.
     *
     * @param resId String resource id of the notification.
     */
    void onNotification(int resId);
}
