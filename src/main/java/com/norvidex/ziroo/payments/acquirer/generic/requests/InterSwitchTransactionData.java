/*
 * Gson payload describing a transaction: its id, sender and beneficiary bank details, payment
 * item, biller and customer fields, and the amount as a string. Each field is serialized under the
 * short key in its SerializedName annotation. Renaming a Java field therefore leaves the JSON
 * unchanged, but changing an annotation value changes it.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import com.google.gson.annotations.SerializedName;

public class InterSwitchTransactionData {

    @SerializedName("tid")
    private String transactionId;

    @SerializedName("sn")
    private String senderName;

    @SerializedName("bn")
    private String beneficiaryName;

    @SerializedName("bban")
    private String beneficiaryBankAccountNumber;

    @SerializedName("bat")
    private String beneficiaryBankAccountType;

    @SerializedName("bbid")
    private Integer beneficiaryBankId;

    @SerializedName("piid")
    private Integer paymentItemId;

    @SerializedName("brid")
    private Integer billerId;

    @SerializedName("cid")
    private String customerId;

    @SerializedName("cm")
    private String customerMobile;

    @SerializedName("cn")
    private String customerName;

    /**
     * The amount is carried as a string rather than a number, so its format is whatever the caller
     * passes.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * billerName and paymentCode are not set by the constructor, so they stay null here. With
     * default Gson settings, null fields are left out of the JSON.
     */
    @SerializedName("brn")
    @Deprecated
    private String billerName;

    @SerializedName("pc")
    @Deprecated
    private String paymentCode;

    public InterSwitchTransactionData(String transactionId, String senderName, String beneficiaryName,
                                      String beneficiaryBankAccountNumber, String beneficiaryBankAccountType,
                                      Integer beneficiaryBankId, Integer paymentItemId, Integer billerId,
                                      String customerId, String customerMobile, String customerName,
                                      String amount) {
        this.transactionId = transactionId;
        this.senderName = senderName;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryBankAccountNumber = beneficiaryBankAccountNumber;
        this.beneficiaryBankAccountType = beneficiaryBankAccountType;
        this.beneficiaryBankId = beneficiaryBankId;
        this.paymentItemId = paymentItemId;
        this.billerId = billerId;
        this.customerId = customerId;
        this.customerMobile = customerMobile;
        this.customerName = customerName;
        this.amount = amount;
    }
}
