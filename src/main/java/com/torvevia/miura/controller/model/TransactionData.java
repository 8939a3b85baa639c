/*
 * Holds the inputs of one payment: amounts, currency, transaction and account type, payment type
 * and method, and the terminal's Bluetooth address. The seven-argument constructor sets all of
 * these except amountOther. The two-argument constructor sets only the transaction type and
 * address, leaving the authorised amount, currency and payment fields null.
 */
package com.torvevia.miura.controller.model;

import java.util.Locale;

public class TransactionData {

    private String amountAuthorised;
    /**
     * Twelve zero digits unless setAmountOther replaces them. Both flows put this value into
     * approved and declined messages.
     */
    private String amountOther = "000000000000";
    private String bluetoothAddress;
    private String currencyNumber, transactionType, bankAccountType;
    private Integer paymentType, paymentMethod;

    public TransactionData(String amountAuthorised, String bluetoothAddress, String currencyNumber, String transactionType, String bankAccountType, Integer paymentType, Integer paymentMethod) {
        this.amountAuthorised = amountAuthorised;
        this.bluetoothAddress = bluetoothAddress;
        this.currencyNumber = currencyNumber;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;
    }

    public TransactionData(String transactionType, String bluetoothAddress) {
        this.transactionType = transactionType;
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

    /**
     * Returned as given. The swipe flow sends it for the online PIN and appends it as 9F02, so its
     * format is whatever the caller supplied.
     */
    public String getAmountAuthorised() {
        return amountAuthorised;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    /**
     * Parses the currency number as decimal and pads it to at least four digits, so 36 gives 0036.
     * A null or non-numeric value, as left by the two-argument constructor, throws
     * NumberFormatException.
     */
    public String getHexCurrencyNumber() {
        return String.format(Locale.ENGLISH, "%04d", Long.parseLong(currencyNumber));
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public Integer getPaymentType() {
        return paymentType;
    }
}
