package com.torvevia.miura.controller.flow;

import com.torvevia.miura.controller.CardInputResponse;
import com.torvevia.miura.controller.model.TransactionData;

public class PaymentFlowFactory {

    public static PaymentFlow getPaymentFlow(TransactionData transactionData, MiuraTransactionCallbacks miuraTransactionCallbacks, CardInputResponse cardInputResponse) {
        switch (cardInputResponse.getCardInputMethod()) {
            case 8:
                return new MagstripePaymentFlow(transactionData, miuraTransactionCallbacks, cardInputResponse);
            case 2:
                return null;
            case 1:
                return new IccPaymentFlow(transactionData, miuraTransactionCallbacks);
            default:
                return null;
        }
    }
}
