/*
 * Callbacks a payment flow uses to get the screen text for a result, to report an approval,
 * decline or error, and to obtain the acquirer's answer for online authorization.
 */
package com.torvevia.miura.controller.flow;

import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthResponse;
import com.torvevia.miura.controller.responses.MiuraTransactionApprovedMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionDeclinedMessage;

public interface MiuraTransactionCallbacks extends NotificationCallback {
    void onApproved(MiuraTransactionApprovedMessage approvedMessage);
    String onApprovedMessageRequired();
    void onDeclined(MiuraTransactionDeclinedMessage declinedMessage);
    String onDeclinedMessageRequired();
    void onError();
    /**
     * A null return stops both flows. The chip flow throws InvalidDataInCommandException, and the
     * swipe flow throws RuntimeException.
     */
    MiuraOnlineAuthResponse onOnlineAuthorizationRequired(MiuraOnlineAuthMessage miuraOnlineAuthMessage, TransactionData transactionData, int cardInputMethod);
}
