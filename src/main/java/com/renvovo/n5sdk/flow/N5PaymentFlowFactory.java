/*
 * Chooses the payment flow for the slot a card was detected in: any of the three ICC slots gets a
 * new N5IccPaymentFlow built from the given data and callbacks, and any other slot gets null,
 * which callers must check before calling start.
 */
package com.renvovo.n5sdk.flow;

import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.renvovo.n5sdk.callback.N5TransactionCallbacks;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;
import com.renvovo.n5sdk.model.N5TransactionData;

/**
 * Generates and provides payment flow for transactions.
 */

public class N5PaymentFlowFactory {
    public static N5PaymentFlow getPaymentFlow(
            N5TransactionData transactionData,
            N5TransactionCallbacks transactionCallbacks,
            N5TransactionProcessingCallbacks transactionProcessingCallbacks,
            CardSlotTypeEnum cardSlotTypeEnum
    ) {
        // A null slot makes this switch throw NullPointerException instead of returning null.
        switch (cardSlotTypeEnum) {
            case ICC1:
            case ICC2:
            case ICC3:
                return new N5IccPaymentFlow(transactionData, transactionCallbacks, transactionProcessingCallbacks);
            default:
                return null;
        }
    }
}
