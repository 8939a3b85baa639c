/*
 * Holds every receipt value as a ready-made String, so nothing here parses, validates or formats,
 * and any field never set reads back as null. Thirteen fields have a setter. The other fourteen
 * (pan, cardExpiry, cardholderVerification, cardholderName, cardType, stan, rrn, terminalId,
 * merchantId, acquirer, authorizationCode, narration, beneficiaryNumber, network) have only a
 * getter, so the methods of this class give no way to fill them.
 */
package com.norvidex.ziroo.service;

// Receipt data of an agency transaction, as displayed (date "yyyy-MM-dd HH:mm", amount "₦ ...")
public class AgencyReceipt {

    /**
     * Because the date is text, dates sort by string comparison. The fixed-width "yyyy-MM-dd
     * HH:mm" layout makes that order match time order, but only while every stored value keeps
     * that layout.
     */
    private String date;

    /**
     * The currency sign is part of the text, so it must be stripped before the value can go to a
     * number parser; any currency code is held apart in currencyCode.
     */
    private String amount;

    private String pan;

    private String cardExpiry;

    private String transactionType;

    private String cardholderVerification;

    private String cardholderName;

    private String cardType;

    private String stan;

    private String rrn;

    private String terminalId;

    private String merchantId;

    private String acquirer;

    private String authorizationCode;

    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String status;

    private String narration;

    private String biller;

    private String customerId;

    private String customerName;

    private String transactionReference;

    /**
     * Kept as text, so a code such as "00" keeps its leading zero.
     */
    private String responseCode;

    /**
     * Stored separately from amount, which already carries the displayed sign.
     */
    private String currencyCode;

    private String beneficiaryAccountNumber;

    private String beneficiaryAccountName;

    private String beneficiaryBank;

    private String beneficiaryNumber;

    private String network;

    public String getDate() {
        return date;
    }

    /**
     * Like every setter here, it accepts null or empty input and replaces the previous value
     * without any check.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPan() {
        return pan;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCardholderVerification() {
        return cardholderVerification;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getStan() {
        return stan;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAcquirer() {
        return acquirer;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNarration() {
        return narration;
    }

    public String getBiller() {
        return biller;
    }

    public void setBiller(String biller) {
        this.biller = biller;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryAccountName() {
        return beneficiaryAccountName;
    }

    public void setBeneficiaryAccountName(String beneficiaryAccountName) {
        this.beneficiaryAccountName = beneficiaryAccountName;
    }

    public String getBeneficiaryBank() {
        return beneficiaryBank;
    }

    public void setBeneficiaryBank(String beneficiaryBank) {
        this.beneficiaryBank = beneficiaryBank;
    }

    public String getBeneficiaryNumber() {
        return beneficiaryNumber;
    }

    public String getNetwork() {
        return network;
    }
}
