/*
 * Holds a transaction reply: id and GUID, a transaction data string, creation time, agent wallet
 * amount and an internal response code, each keyed for Gson by a short name such as tguid or awa.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse {
    @SerializedName("tguid")
    private String transactionGuid;

    @SerializedName("tid")
    private String transactionId;

    @SerializedName("td")
    private String transactionData;

    /**
     * Boxed Long: an instance built by the constructor always has a value, but one produced by
     * Gson from input lacking awa keeps null, so callers that unbox getAgentWalletAmount must
     * check for null.
     */
    @SerializedName("awa")
    private Long agentWalletAmount;

    @SerializedName("ct")
    private String creationTime;

    @SerializedName("irc")
    private String internalResponseCode;

    /**
     * Takes the transaction id before the GUID, the reverse of the field order, so positional
     * callers must follow this signature.
     */
    public TransactionResponse(String transactionId, String transactionGuID, String creationTime,
                               String transactionData, long agentWalletAmount, String internalResponseCode) {
        this.transactionId = transactionId;
        this.transactionGuid = transactionGuID;
        this.transactionData = transactionData;
        this.creationTime = creationTime;
        this.agentWalletAmount = agentWalletAmount;
        this.internalResponseCode = internalResponseCode;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getTransactionGuid() {
        return this.transactionGuid;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getTransactionData() {
        return this.transactionData;
    }

    public Long getAgentWalletAmount() {
        return agentWalletAmount;
    }

    public String getInternalResponseCode() {
        return internalResponseCode;
    }
}
