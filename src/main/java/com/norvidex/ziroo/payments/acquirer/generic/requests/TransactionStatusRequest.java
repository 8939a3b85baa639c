/*
 * Gson request carrying a single transaction id under a short JSON key.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusRequest {

    @SerializedName("tid")
    private String transactionId;

    public TransactionStatusRequest(String transactionId) {
        this.transactionId = transactionId;
    }

}
