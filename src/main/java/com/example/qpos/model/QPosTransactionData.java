/*
 * Carries the inputs for starting a card transaction: the reader's Bluetooth address, the amounts,
 * currency, transaction and account type, and two integer codes for payment type and method. All
 * but amountOther are set by the constructor. Every field except paymentType and paymentMethod
 * also has a setter, so those two stay fixed after construction.
 */
package com.example.qpos.model;

public class QPosTransactionData {

    private String bluetoothAddress;
    private String transactionType;     // type of financial transaction
    private String bankAccountType;     // type of account
    private String amountAuthorised;    // the transaction amount
    private String currencyNumber;

    /**
     * Defaults to twelve zeros and is not a constructor parameter, so it keeps that value unless
     * setAmountOther is called; amounts are plain strings, so their padding and format are left to
     * the caller.
     */
    private String amountOther = "000000000000";

    /**
     * Boxed Integers, so either may be null if the caller passes null.
     */
    private Integer paymentType;
    private Integer paymentMethod;

    /**
     * Argument order differs from the field declarations, with amount and currency before
     * transaction and account type; all four are Strings, so misordered arguments compile without
     * error.
     */
    public QPosTransactionData(String bluetoothAddress, String amountAuthorised, String currencyNumber, String transactionType, String bankAccountType, Integer paymentType, Integer paymentMethod) {
        this.bluetoothAddress = bluetoothAddress;
        this.amountAuthorised = amountAuthorised;
        this.currencyNumber = currencyNumber;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;
    }


    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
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

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public String getAmountAuthorised() {
        return amountAuthorised;
    }

    public void setAmountAuthorised(String amountAuthorised) {
        this.amountAuthorised = amountAuthorised;
    }

    public String getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }
}
