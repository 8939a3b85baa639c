/*
 * Sends transaction events as in-process broadcasts through LocalBroadcastManager, using the
 * application context so callers need no context of their own. Each action constant names an
 * event, and two constants serve as extra keys. TRANSACTION_PROGRESS_MESSAGE holds text for
 * progress updates but a TransactionError for errors, so receivers must read it according to the
 * action they received. TRANSACTION_PROGRESS_DATA holds the CardPurchaseData of a finished
 * transaction.
 */
package com.norvidex.ziroo.payments.terminal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvidex.ziroo.android.activity.App;

public class NotificationService {

    public static final String TRANSACTION_PROGRESS_UPDATE =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_UPDATE";
    public static final String TRANSACTION_PROGRESS_PIN_ENTER =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_PIN_ENTER";
    public static final String TRANSACTION_PROGRESS_DATA =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_DATA";
    public static final String TRANSACTION_PROGRESS_PIN_CLEAR =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_PIN_CLEAR";
    public static final String TRANSACTION_PROGRESS_APPROVED =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_APPROVED";
    public static final String TRANSACTION_PROGRESS_DECLINED =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_DECLINED";
    public static final String TRANSACTION_PROGRESS_MESSAGE =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_MESSAGE";
    public static final String TRANSACTION_PROGRESS_ERROR =
            "com.norvidex.terminal.TRANSACTION_PROGRESS_ERROR";

    public static void broadcastProgressUpdate(String message) {
        Intent intent = new Intent(TRANSACTION_PROGRESS_UPDATE);
        intent.putExtra(TRANSACTION_PROGRESS_MESSAGE, message);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The callbacks pass either TRANSACTION_PROGRESS_APPROVED or TRANSACTION_PROGRESS_DECLINED as
     * the action, so receivers tell the outcome from the action, while the extra carries the same
     * kind of data for both.
     */
    public static void broadcastProgressFinished(CardPurchaseData data, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(TRANSACTION_PROGRESS_DATA, data);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    public static void broadcastErrorMessage(TransactionError errorCode) {
        Intent intent = new Intent(TRANSACTION_PROGRESS_ERROR);
        // The error goes under the same key that progress updates use for text.
        intent.putExtra(TRANSACTION_PROGRESS_MESSAGE, errorCode);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Broadcasts with no extras. The callbacks use it for the PIN enter and PIN clear events.
     */
    public static void broadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }
}
