/*
 * Holds the NIBSS-specific part of a transaction reply: message type, STAN, RRN, response code,
 * additional amount, date-time, merchant id and terminal bank name. It is filled either by Gson
 * from keys such as imt, stan and trc, or by NibssTransactionResponseDataParser.parseSms, which
 * passes null for optional values that arrive empty or absent.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses.nibss;

import com.google.gson.annotations.SerializedName;

public class NibssExtraResponseData {
    @SerializedName("imt")
    private int iso8583MessageType;

    /**
     * Kept as an int, so a STAN read from SMS must parse as a decimal integer, and one missing
     * from JSON reads back as 0.
     */
    @SerializedName("stan")
    private int stan;

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("trc")
    private String transactionResponseCode;

    @SerializedName("aa")
    private String additionalAmount;

    @SerializedName("tdt")
    private String transactionDateTime;

    @SerializedName("nmid")
    private String nibssMerchantId;

    @SerializedName("tbn")
    private String terminalBankName;

    /**
     * Argument order follows parseSms's call, with message type, STAN and RRN ahead of the
     * response code, not the order of the SMS fields.
     */
    public NibssExtraResponseData(int iso8583MessageType, int stan, String rrn, String transactionResponseCode, String additionalAmount, String transactionDateTime,
                                  String nibssMerchantId, String terminalBankName) {
        this.iso8583MessageType = iso8583MessageType;
        this.stan = stan;
        this.rrn = rrn;
        this.transactionResponseCode = transactionResponseCode;
        this.additionalAmount = additionalAmount;
        this.transactionDateTime = transactionDateTime;
        this.nibssMerchantId = nibssMerchantId;
        this.terminalBankName = terminalBankName;
    }

    public int getIso8583MessageType() {
        return iso8583MessageType;
    }

    public int getStan() {
        return stan;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTransactionResponseCode() {
        return transactionResponseCode;
    }

    @Deprecated
    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public String getNibssMerchantId() {
        return nibssMerchantId;
    }

    public String getTerminalBankName() {
        return terminalBankName;
    }
}
