/*
 * Holds one purchase record as seventeen String fields, each reached through a plain getter and
 * setter pair. Nothing is validated, parsed or derived, so every value comes back exactly as it
 * was stored. A new instance has every field null until its setter is called. Because all values
 * are text, any format such as zero-padding, separators or decimal points is fixed by whoever
 * fills the object. The class has no constructor apart from the default one and no equality or
 * string form.
 */
package com.renvovo.n5sdk.model;

public class N5Purchase {

    private String date;
    private String time;
    /**
     * Text only: an amount like "000000001500" or "15.00" is kept exactly as given, and nothing
     * here converts between the two forms.
     */
    private String amount;
    /**
     * Kept in full as set, with no masking applied in this class.
     */
    private String PAN;
    private String expiry;
    private String transactionType;
    private String verification;
    private String cardType;
    private String STAN;
    private String RRN;
    private String terminalId;
    private String merchantId;
    private String acquirer;
    private String PTSP;
    /**
     * Free text: nothing checks its length or that it matches the currency of any other object.
     */
    private String currencyCode;
    private String authCode;
    /**
     * Any string is accepted, since no set of allowed status values is enforced here.
     */
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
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

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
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

    public String getSTAN() {
        return STAN;
    }

    public void setSTAN(String STAN) {
        this.STAN = STAN;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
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

    public String getPTSP() {
        return PTSP;
    }

    public void setPTSP(String PTSP) {
        this.PTSP = PTSP;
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
}
