/*
 * Input to EmvHandler.emvProcess describing one transaction: terminal and merchant ids, trace
 * number, amounts, date and time, the flow to run, the card channel and several flags. Values are
 * stored without validation, so formats are left to the caller and to whatever reads these
 * getters.
 */
package com.dorvovan.oaf.apiv3.emv;

public class EmvTransDataEntity {

    private String termId;
    private String merId;
    private String traceNo;
    /**
     * Amounts are strings; no numeric format or range is checked here.
     */
    private String transAmt;
    private String transDate;
    private String transTime;
    /**
     * b9C is a single raw byte, stored and returned unchanged.
     */
    private byte b9C;
    /**
     * One of FULL, SIMPLE or QPASS, or null if never set.
     */
    private EmvTransFlowEnum procType;
    /**
     * FROM_ICC or FROM_PICC, or null if never set.
     */
    private EmvChannelTypeEnum channelType;
    /**
     * From here on, fields have getters but no setters in this class, so they keep Java defaults:
     * null for the strings and algType, false for the four flags.
     */
    private String cashbackAmt;
    private String merName;
    private EmvAlgorithmTypeEnum algType;
    private boolean forceOnline;
    private boolean supportEC;
    private boolean defaultEC;
    private boolean supportCDCVM;

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public byte getB9C() {
        return b9C;
    }

    public void setB9C(byte b9C) {
        this.b9C = b9C;
    }

    public EmvTransFlowEnum getProcType() {
        return procType;
    }

    public void setProcType(EmvTransFlowEnum procType) {
        this.procType = procType;
    }

    public EmvChannelTypeEnum getChannelType() {
        return channelType;
    }

    public void setChannelType(EmvChannelTypeEnum channelType) {
        this.channelType = channelType;
    }

    public String getCashbackAmt() {
        return cashbackAmt;
    }

    public String getMerName() {
        return merName;
    }

    public EmvAlgorithmTypeEnum getAlgType() {
        return algType;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public boolean isSupportEC() {
        return supportEC;
    }

    public boolean isDefaultEC() {
        return defaultEC;
    }

    public boolean isSupportCDCVM() {
        return supportCDCVM;
    }
}
