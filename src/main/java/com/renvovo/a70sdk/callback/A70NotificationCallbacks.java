package com.renvovo.a70sdk.callback;

/**
 * Shared by the settings and transaction callbacks, so both report progress through the same int
 * codes.
 */
public interface A70NotificationCallbacks {

    // Should show loading message based on notification code
    // Notification codes are present as string resources
    public void onNotification(int code);
}
