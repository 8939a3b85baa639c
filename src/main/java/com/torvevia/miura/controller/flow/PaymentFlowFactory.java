/*
 * Picks the payment flow for the card input method reported by the card input response.
 */
package com.torvevia.miura.controller.flow;

import com.torvevia.miura.controller.CardInputResponse;
import com.torvevia.miura.controller.MiuraCardInputMethod;
import com.torvevia.miura.controller.model.TransactionData;

public class PaymentFlowFactory {

    /**
     * Swipe and chip each get a flow. Contactless and any unknown method return null, so callers
     * must check for null before calling start.
     */
    public static PaymentFlow getPaymentFlow(TransactionData transactionData, MiuraTransactionCallbacks miuraTransactionCallbacks, CardInputResponse cardInputResponse) {
        switch (cardInputResponse.getCardInputMethod()) {
            case MiuraCardInputMethod.SWIPE:
                return new MagstripePaymentFlow(transactionData, miuraTransactionCallbacks, cardInputResponse);
            case MiuraCardInputMethod.CONTACTLESS:
                return null;
            case MiuraCardInputMethod.CHIP:
                return new IccPaymentFlow(transactionData, miuraTransactionCallbacks);
            default:
                return null;
        }
    }
}
