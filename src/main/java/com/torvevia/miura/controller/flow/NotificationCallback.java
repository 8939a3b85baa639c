/*
 * A single callback that passes status text, such as PIN prompts, to the caller.
 */
package com.torvevia.miura.controller.flow;

public interface NotificationCallback {
    void onNotification(String message);
}
