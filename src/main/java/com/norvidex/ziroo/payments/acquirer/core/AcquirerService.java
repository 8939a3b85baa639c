package com.norvidex.ziroo.payments.acquirer.core;

import com.norvidex.ziroo.payments.acquirer.ReversalException;
import com.norvidex.ziroo.payments.terminal.AcquirerResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;

import org.joda.time.DateTime;

/**
 * Sends terminal messages to the acquirer. Only the reversal call declares a checked exception, so
 * authorization and transaction failures can only come back in the returned AcquirerResponse or as
 * unchecked exceptions.
 */
public interface AcquirerService {

    /**
     * This is used for acquiring balance or mini statement type transactions also.
     *
     * @param authMessage
     * @param transactionType
     * @param accountType
     * @return the acquirer response
     */
    AcquirerResponse processAuthorizationRequest(OnlineAuthMessage authMessage, TransactionType transactionType, BankAccountType accountType);

    /**
     * Sends a reversal request to the acquirer
     * @param reversalRequestMessage
     */
    void processReversalRequest(OnlineAuthMessage reversalRequestMessage, TransactionType transactionType, BankAccountType accountType,  String reversalReference, DateTime authTimestamp) throws ReversalException;

    /**
     * To both send original financial transaction packet and also the transaction complete message.
     *
     * @param transactionRequestMessage
     * @param customerAccountType
     * @param transactionType
     * @param paymentType
     * @param paymentMethod
     * @return the acquirer response
     */
    AcquirerResponse processTransactionRequest(OnlineAuthMessage transactionRequestMessage, TransactionType transactionType, BankAccountType customerAccountType, Integer paymentType, Integer paymentMethod);

}
