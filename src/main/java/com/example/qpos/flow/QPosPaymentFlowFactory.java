/*
 * Chooses the payment flow object for a card input method and passes it the transaction data and
 * both callback sets.
 */
package com.example.qpos.flow;

import com.example.qpos.QPosCardInputMethod;
import com.example.qpos.callback.QPosTransactionCallbacks;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.model.QPosTransactionData;

public class QPosPaymentFlowFactory {
    public static QPosPaymentFlow getPaymentFlow(QPosTransactionData qPosTransactionData,
                                                 QPosTransactionCallbacks qPosTransactionCallbacks,
                                                 QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks,
                                                 QPosCardInputMethod qPosCardInputMethod) {
        // Only CHIP produces a flow; every other input method returns null, so callers must check
        // the result before calling start.
        switch (qPosCardInputMethod) {
            case CHIP:
                return new QPosIccPaymentFlow(qPosTransactionData, qPosTransactionCallbacks, qPosTransactionProcessingCallbacks);
            default:
                return null;
        }
    }
}
