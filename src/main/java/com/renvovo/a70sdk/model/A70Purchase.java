/*
 * Holds one receipt as plain strings: when the sale happened, the amount and card details, the
 * processing references, the terminal and merchant identity, and the optional bill and transfer
 * details. Every field is a String that starts null and changes only through its setter. No setter
 * validates, trims or formats its value, so the receipt shows exactly what the caller stored. A
 * field the caller never sets stays null, and any code that reads it must handle that.
 */
package com.renvovo.a70sdk.model;

/**
 * The lines of a receipt printed on the A70 printer.
 */
public class A70Purchase {
    /**
     * Date and time are kept as ready-made text; nothing here parses them or checks that they
     * agree.
     */
    private String date;
    private String time;
    /**
     * The amount is a formatted string, not a number, so any currency sign, separators or decimals
     * come from the caller and are never rounded here.
     */
    private String amount;
    /**
     * The card fields (pan, expiry, card type) are stored as given, so any masking of the PAN has
     * to happen before setPAN.
     */
    private String pan;
    private String expiry;
    private String transactionType;
    private String verification;
    private String cardType;
    /**
     * stan, rrn and authCode are opaque reference strings; no length or digit check is made.
     */
    private String stan;
    private String rrn;
    private String terminalId;
    private String merchantId;
    private String acquirer;
    /**
     * The accessors for pan, stan, rrn and ptsp use upper-case names (getPAN, setSTAN, getRRN,
     * setPTSP), and callers must use those exact names.
     */
    private String ptsp;
    private String currencyCode;
    private String authCode;
    /**
     * Status and responseCode are separate fields, and the class never derives one from the other,
     * so a caller that wants both on a receipt must set both.
     */
    private String status;
    /**
     * The narration, biller and customer fields are independent of the card fields, so a card
     * receipt can leave them all null.
     */
    private String narration;
    private String biller;
    private String customerId;
    private String customerName;
    private String transactionReference;
    /**
     * The four beneficiary fields are set one by one; nothing checks that a bank, account name and
     * account number are given together.
     */
    private String beneficiaryBank;
    private String beneficiaryAccountName;
    private String beneficiaryAccountNumber;
    private String beneficiaryNumber;
    private String responseCode;
    /**
     * The network is free text like every other field here; no list of allowed values is enforced.
     */
    private String network;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Upper-case accessor name; the field itself is pan.
     */
    public String getPAN() {
        return pan;
    }

    public void setPAN(String pan) {
        this.pan = pan;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Upper-case accessor name for the stan field.
     */
    public String getSTAN() {
        return stan;
    }

    public void setSTAN(String stan) {
        this.stan = stan;
    }

    public String getRRN() {
        return rrn;
    }

    public void setRRN(String rrn) {
        this.rrn = rrn;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getAcquirer() {
        return acquirer;
    }

    public void setAcquirer(String acquirer) {
        this.acquirer = acquirer;
    }

    /**
     * Upper-case accessor name for the ptsp field.
     */
    public String getPTSP() {
        return ptsp;
    }

    public void setPTSP(String ptsp) {
        this.ptsp = ptsp;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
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

    public void setNarration(String narration) {
        this.narration = narration;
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

    public String getBeneficiaryBank() {
        return beneficiaryBank;
    }

    public void setBeneficiaryBank(String beneficiaryBank) {
        this.beneficiaryBank = beneficiaryBank;
    }

    public String getBeneficiaryAccountName() {
        return beneficiaryAccountName;
    }

    public void setBeneficiaryAccountName(String beneficiaryAccountName) {
        this.beneficiaryAccountName = beneficiaryAccountName;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryNumber() {
        return beneficiaryNumber;
    }

    public void setBeneficiaryNumber(String beneficiaryNumber) {
        this.beneficiaryNumber = beneficiaryNumber;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
