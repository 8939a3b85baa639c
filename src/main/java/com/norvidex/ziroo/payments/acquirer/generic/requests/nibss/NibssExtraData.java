/*
 * Holds the extra request details sent with the EMV data of a NIBSS card transaction: terminal
 * bank id, ISO 8583 message type, card data source, encrypted PIN block with its KSN, transaction
 * type, account type, transaction id, application label and verification method. Gson writes each
 * field under the short key in its SerializedName annotation, so those keys, not the field names,
 * form the wire format. There are no setters, so values come only from the constructor or from
 * Gson.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests.nibss;

import com.google.gson.annotations.SerializedName;

public class NibssExtraData {

    @SerializedName("tbid")
    private String terminalBankId;
    @SerializedName("imt")
    private int iso8583MessageType;
    @SerializedName("cds")
    private String cardDataSource;
    @SerializedName("pb")
    private String encPinBlock;
    @SerializedName("ksn")
    private String pinKsn;
    @SerializedName("tt")
    private String transactionType;
    @SerializedName("pa")
    private String bankAccountType;
    @SerializedName("tid")
    private String transactionId;
    /**
     * The application label and verification method have no getters; they are only carried into
     * the serialized form.
     */
    @SerializedName("al")
    private String applicationLabel;
    /**
     * Boxed, so it may be null, and Gson leaves null fields out of its output by default, whereas
     * the primitive message type is always written.
     */
    @SerializedName("cvm")
    private Integer cardHolderVerificationMethod;

    /**
     * Parameter order differs from field order: the message type comes first and the verification
     * method precedes the application label, so positional arguments must follow this signature.
     */
    public NibssExtraData(int iso8583MessageType, String terminalBankId, String cardDataSource, String encPinBlock,
                          String pinKsn, String transactionType, String bankAccountType, String transactionId,
                          Integer cardHolderVerificationMethod, String applicationLabel) {
        this.iso8583MessageType = iso8583MessageType;
        this.terminalBankId = terminalBankId;
        this.cardDataSource = cardDataSource;
        this.encPinBlock = encPinBlock;
        this.pinKsn = pinKsn;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.transactionId = transactionId;
        this.cardHolderVerificationMethod = cardHolderVerificationMethod;
        this.applicationLabel = applicationLabel;
    }

    public String getTerminalBankId() {
        return terminalBankId;
    }

    public int getIso8583MessageType() {
        return iso8583MessageType;
    }

    public String getCardDataSource() {
        return cardDataSource;
    }

    public String getEncPinBlock() {
        return encPinBlock;
    }

    public String getPinKsn() {
        return pinKsn;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
