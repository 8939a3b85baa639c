/*
 * Receives the end of a card transaction, as approved or declined data or an error;
 * PaymentProgressReceiver calls onFinished after each of these and in some other cases.
 */
package com.norvidex.ziroo.android.receiver;

import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;

public interface PaymentProgressCallback {
    void onCompleted(CardPurchaseData cardPurchaseData, PurchaseStatus status);
    void onFailed(TransactionError transactionError);
    void onFinished();
}
