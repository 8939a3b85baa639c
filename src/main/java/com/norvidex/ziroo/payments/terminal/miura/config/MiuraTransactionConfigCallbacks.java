/*
 * Same terminal callbacks, except that notifications are broadcast as progress updates instead of
 * being ignored.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

import com.norvidex.ziroo.payments.terminal.NotificationService;

public class MiuraTransactionConfigCallbacks extends MiuraConfigCallbacks {

    @Override
    public void onNotification(String notification) {
        NotificationService.broadcastProgressUpdate(notification);
    }

}
