/*
 * Carries the inputs for one transaction, fixed by a six-argument constructor, plus amountOther,
 * which has its own default. Only transactionType and amountOther can change after construction.
 * The currency field has no getter, and amountOther has a setter but no getter. The two Integer
 * fields may be null, because the constructor takes the boxed type.
 */
package com.renvovo.n5sdk.model;

public class N5TransactionData {
    private String transactionType;     // type of financial transaction
    private String bankAccountType;     // type of account
    private String amountAuthorised;    // the transaction amount
    private String currency;
    /**
     * Twelve '0' characters unless setAmountOther replaces it. The constructor never touches this
     * field.
     */
    private String amountOther = "000000000000";
    private Integer paymentType;
    private Integer paymentMethod;

    public N5TransactionData(String amountAuthorised, String currency, String transactionType, String bankAccountType, Integer paymentType, Integer paymentMethod) {
        this.amountAuthorised = amountAuthorised;
        this.currency = currency;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public String getAmountAuthorised() {
        return amountAuthorised;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }
}
