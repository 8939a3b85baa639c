/*
 * Gson request wrapping transaction data, optionally with an acquirer type, payment method and
 * payment type.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import com.google.gson.annotations.SerializedName;

public class TransactionRequest {

    @SerializedName("td")
    private String transactionData;

    @SerializedName("pm")
    private Integer paymentMethod;

    @SerializedName("pt")
    private Integer paymentType;

    @SerializedName("at")
    private int acquirerType;

    /**
     * With this constructor the boxed fields stay null and acquirerType stays 0. Default Gson
     * leaves out the nulls but still sends the 0.
     */
    public TransactionRequest(String transactionData) {
        this.transactionData = transactionData;
    }

    public TransactionRequest(String transactionData, int acquirerType, Integer paymentMethod, Integer paymentType) {
        this.transactionData = transactionData;
        this.acquirerType = acquirerType;
        this.paymentMethod = paymentMethod;
        this.paymentType = paymentType;
    }

}
