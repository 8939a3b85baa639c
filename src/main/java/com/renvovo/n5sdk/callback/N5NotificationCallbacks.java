package com.renvovo.n5sdk.callback;

/**
 * Parent of the settings and transaction callbacks. Before the card search the service sends
 * R.string.n5_insert_card here.
 */
public interface N5NotificationCallbacks {

    // Should show loading message based on notification code
    // Notification codes are present as string resources
    public void onNotification(int code);
}
