/*
 * Runs a chip card payment on the terminal service and reports the outcome through the transaction
 * callbacks. start keeps the service, registers a PIN-entry listener and starts the transaction.
 * Each terminal reply is routed by its top TLV tag. An online-authorization reply gets an acquirer
 * answer from the callbacks, sends it back with continueTransaction and routes the next reply the
 * same way. Replies loop like this until an approval or decline ends the flow by waiting for card
 * removal and closing the connection.
 */
package com.torvevia.miura.controller.flow;

import com.torvevia.miura.controller.MiuraCardInputMethod;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthResponse;
import com.torvevia.miura.controller.responses.MiuraTransactionApprovedMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionDeclinedMessage;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.exceptions.InvalidDataInCommandException;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miurasdk.R;

public class IccPaymentFlow implements PaymentFlow {
    private static final String TAG = IccPaymentFlow.class.getSimpleName();
    private final TransactionData transactionData;
    private final MiuraTransactionCallbacks miuraTransactionCallbacks;
    /**
     * Set only by start. processTransactionResponse and the private steps depend on it, so they
     * must not run before start.
     */
    private MpiService mMpiService;

    public IccPaymentFlow(TransactionData txData, MiuraTransactionCallbacks transactionCallbacks) {
        transactionData = txData;
        miuraTransactionCallbacks = transactionCallbacks;
    }

    @Override
    public void start(MpiService miuraController) {
        mMpiService = miuraController;
        miuraController.displayText("\n\n    PLEASE WAIT");
        // The listener is registered before the transaction starts, so PIN prompts raised during
        // it reach the callbacks as notifications.
        miuraController.addListener(TerminalListeners.getPinEntryListener(miuraTransactionCallbacks));
        MiuraResponse response = miuraController.startTransaction(transactionData);
        processTransactionResponse(response);
    }

    /**
     * Tag E4 leads to online authorization, which calls back into this method with the follow-up
     * reply. E3 and E5 end the flow. Any other tag is logged and raises a RuntimeException.
     */
    public void processTransactionResponse(MiuraResponse response) {
        switch (response.getTlv().getTag()) {
            case "E4":
                mMpiService.displayText("Online Authorization required ...");
                miuraTransactionCallbacks.onNotification(MpiService.context.getString(R.string.miura_update_authorizing));
                processOnlineAuth(response);
                break;
            case "E5":
                mMpiService.displayText(miuraTransactionCallbacks.onDeclinedMessageRequired());
                miuraTransactionCallbacks.onDeclined(new MiuraTransactionDeclinedMessage(response.getTlv()));
                finalizeTransaction();
                break;
            case "E3":
                mMpiService.displayText(miuraTransactionCallbacks.onApprovedMessageRequired());
                miuraTransactionCallbacks.onApproved(new MiuraTransactionApprovedMessage(response.getTlv()));
                finalizeTransaction();
                break;
            default:
                MiuraLog.d(TAG, "Handling of " + response.getTlv().getTag() + " has not been implemented");
                throw new RuntimeException("Internal error");
        }
    }

    /**
     * Card removal is awaited before closing, so the connection stays open while the card is still
     * inserted.
     */
    private void finalizeTransaction() {
        mMpiService.waitForCardRemoval();
        mMpiService.closeConnection();
    }

    private void processOnlineAuth(MiuraResponse response) {
        MiuraLog.logTlvMessage(response.getTlv());
        MiuraOnlineAuthMessage authMessage = new MiuraOnlineAuthMessage(MiuraCardInputMethod.CHIP, response.getTlv());
        mMpiService.displayText("\n\n    PROCESSING");
        MiuraOnlineAuthResponse authResponse = miuraTransactionCallbacks.onOnlineAuthorizationRequired(authMessage, transactionData, MiuraCardInputMethod.CHIP);
        // A null answer from onOnlineAuthorizationRequired throws InvalidDataInCommandException
        // before anything is sent back to the terminal.
        if (authResponse == null) {
            throw new InvalidDataInCommandException("Invalid acquirer response");
        }
        MiuraResponse miuraAuthResponse = mMpiService.continueTransaction(authResponse);
        processTransactionResponse(miuraAuthResponse);
    }
}
