/*
 * Mutable holder for one load-log record: two values named p1 and p2, before and after values,
 * transaction date and time, country code, merchant name and counter. Every field is a string with
 * no parsing or checks. A list of these is set on the process result through setEmvLoadLog.
 */
package com.dorvovan.oaf.apiv3.emv;

public class EmvCardLoadLogEntity {

    /**
     * p1 and p2 are stored exactly as given; this class enforces no format or length.
     */
    private String p1;
    private String p2;
    /**
     * before and after are plain strings, so any amount format comes from whoever fills them.
     */
    private String before;
    private String after;
    private String transDate;
    private String transTime;
    private String cntCode;
    private String merName;
    private String atc;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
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

    public String getCntCode() {
        return cntCode;
    }

    public void setCntCode(String cntCode) {
        this.cntCode = cntCode;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }
}
