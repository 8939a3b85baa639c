/*
 * Mutable holder for one acquirer reply, filled through setters by an AcquirerService and read
 * when the transaction result is built. Every field starts null, and the numeric fields are boxed
 * Long, so an unset amount or time reads as null rather than zero. A70TransactionCallbacksImpl
 * reads transactionGuid, dateTime and transactionCreationTime, so a service must set them before a
 * card purchase is completed.
 */
package com.norvidex.ziroo.payments.terminal;

import org.joda.time.DateTime;

public class AcquirerResponse {
    /**
     * Kept apart from the response code inside onlineAuthResponse; A70TransactionCallbacksImpl
     * decides approval from the latter.
     */
    private String acquirerResponseCode;
    private String stan;
    private String rrn;
    private DateTime dateTime;
    /**
     * Zero in the stub's authorization reply and null when a service does not set it.
     */
    private Long balanceAmount;
    private String balanceCurrencyCode;
    /**
     * Holds a BalanceAmountType value as a string, e.g. AMOUNT_ON_HOLD.getValue() in the stub.
     */
    private String balanceAmountType;
    /**
     * A null here is treated as a missing response by A70TransactionCallbacksImpl.
     */
    private OnlineAuthResponse onlineAuthResponse;
    private String transactionId;
    private Long agentWalletAmount;
    private String nibssMerchantId;
    private String terminalBankName;
    /**
     * Epoch milliseconds, e.g. taken from a UTC DateTime's getMillis() in the stub.
     */
    private Long transactionCreationTime;
    private String transactionGuid;


    public AcquirerResponse() {
    }

    public String getAcquirerResponseCode() {
        return acquirerResponseCode;
    }

    public void setAcquirerResponseCode(String acquirerResponseCode) {
        this.acquirerResponseCode = acquirerResponseCode;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public Long getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Long balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBalanceCurrencyCode() {
        return balanceCurrencyCode;
    }

    public void setBalanceCurrencyCode(String balanceCurrencyCode) {
        this.balanceCurrencyCode = balanceCurrencyCode;
    }

    public String getBalanceAmountType() {
        return balanceAmountType;
    }

    public void setBalanceAmountType(String balanceAmountType) {
        this.balanceAmountType = balanceAmountType;
    }

    public OnlineAuthResponse getOnlineAuthResponse() {
        return onlineAuthResponse;
    }

    public void setOnlineAuthResponse(OnlineAuthResponse onlineAuthResponse) {
        this.onlineAuthResponse = onlineAuthResponse;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAgentWalletAmount(Long agentBalanceAmount) {
        this.agentWalletAmount = agentBalanceAmount;
    }

    public Long getAgentWalletAmount() {
        return agentWalletAmount;
    }

    public String getNibssMerchantId() {
        return nibssMerchantId;
    }

    public void setNibssMerchantId(String nibssMerchantId) {
        this.nibssMerchantId = nibssMerchantId;
    }

    public String getTerminalBankName() {
        return terminalBankName;
    }

    public void setTerminalBankName(String terminalBankName) {
        this.terminalBankName = terminalBankName;
    }

    public Long getTransactionCreationTime() {
        return transactionCreationTime;
    }

    public void setTransactionCreationTime(Long transactionCreationTime) {
        this.transactionCreationTime = transactionCreationTime;
    }

    public String getTransactionGuid() {
        return transactionGuid;
    }

    public void setTransactionGuid(String transactionGuid) {
        this.transactionGuid = transactionGuid;
    }
}
