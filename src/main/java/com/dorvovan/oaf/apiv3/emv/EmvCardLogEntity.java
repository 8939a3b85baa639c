/*
 * Mutable holder for one transaction-log record: date, time, amount, other amount, country and
 * currency codes, merchant name, service type and counter. Every field is a string with no parsing
 * or checks. A list of these is set on the process result through setEmvLog.
 */
package com.dorvovan.oaf.apiv3.emv;

public class EmvCardLogEntity {

    private String transDate;
    private String transTime;
    /**
     * amt and otherAmt are strings, so this class applies no numeric range, rounding or padding.
     */
    private String amt;
    private String otherAmt;
    /**
     * Country and currency codes are kept as separate strings; nothing here checks that they
     * agree.
     */
    private String cntCode;
    private String curCode;
    private String merName;
    private String serveType;
    private String atc;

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

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getOtherAmt() {
        return otherAmt;
    }

    public void setOtherAmt(String otherAmt) {
        this.otherAmt = otherAmt;
    }

    public String getCntCode() {
        return cntCode;
    }

    public void setCntCode(String cntCode) {
        this.cntCode = cntCode;
    }

    public String getCurCode() {
        return curCode;
    }

    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getServeType() {
        return serveType;
    }

    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }
}
