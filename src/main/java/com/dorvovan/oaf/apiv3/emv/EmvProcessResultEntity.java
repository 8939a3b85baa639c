/*
 * Result handed to OnEmvProcessListener.onFinish, holding card logs, load logs, two
 * currency-and-balance pairs and the script result. Each field is set independently, so any of
 * them stays null when the handler does not fill it.
 */
package com.dorvovan.oaf.apiv3.emv;

import java.util.List;

public class EmvProcessResultEntity {

    /**
     * The list references given to the setters are stored as they are, without copying.
     */
    private List<EmvCardLogEntity> emvLog;
    private List<EmvCardLoadLogEntity> emvLoadLog;
    /**
     * Raw bytes in two pairs: currencyCode with ecBalance, and secondCurrencyCode with
     * secondEcBalance.
     */
    private byte[] currencyCode;
    private byte[] ecBalance;
    private byte[] secondCurrencyCode;
    private byte[] secondEcBalance;
    private byte[] scriptResult;

    public void setEmvLog(List<EmvCardLogEntity> emvLog) {
        this.emvLog = emvLog;
    }

    public void setEmvLoadLog(List<EmvCardLoadLogEntity> emvLoadLog) {
        this.emvLoadLog = emvLoadLog;
    }

    public void setCurrencyCode(byte[] currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEcBalance(byte[] ecBalance) {
        this.ecBalance = ecBalance;
    }

    public void setSecondCurrencyCode(byte[] secondCurrencyCode) {
        this.secondCurrencyCode = secondCurrencyCode;
    }

    public void setSecondEcBalance(byte[] secondEcBalance) {
        this.secondEcBalance = secondEcBalance;
    }

    public void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }
}
