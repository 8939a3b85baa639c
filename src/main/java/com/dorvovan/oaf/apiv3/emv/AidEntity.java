package com.dorvovan.oaf.apiv3.emv;

/**
 * Holds the terminal parameters for one EMV application: the aid and asi, application version,
 * three TAC strings, contact risk amounts and percentages, a DDOL, online PIN capability and
 * contactless limits. Every field is a plain getter and setter pair with no validation, so formats
 * and ranges are up to whoever fills it in before it reaches the kernel.
 */
public class AidEntity {

    private String aid;
    private int asi;
    private String appVerNum;
    /**
     * The three TAC strings are kept exactly as given; no length or hex check is done here.
     */
    private String tacDefault;
    private String tacOnline;
    private String tacDenial;
    /**
     * Amounts are longs, so values beyond the int range fit. Fields start at 0, so an unset limit
     * cannot be told apart from a limit of zero.
     */
    private long floorLimit;
    private long threshold;
    /**
     * Both percentages are plain ints with no 0 to 100 bound enforced here.
     */
    private int maxTargetPercent;
    private int targetPercent;
    /**
     * The field keeps its upper-case name, so its accessors are getDDOL and setDDOL.
     */
    private String DDOL;
    /**
     * onlinePinCap is an int code that starts at 0.
     */
    private int onlinePinCap;
    /**
     * transLimit is kept apart from the three contactless limits that follow, each of which is a
     * separate field.
     */
    private long transLimit;
    private long contactlessCvmLimit;
    private long contactlessTransLimit;
    private long contactlessFloorLimit;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getAsi() {
        return asi;
    }

    public void setAsi(int asi) {
        this.asi = asi;
    }

    public String getAppVerNum() {
        return appVerNum;
    }

    public void setAppVerNum(String appVerNum) {
        this.appVerNum = appVerNum;
    }

    public String getTacDefault() {
        return tacDefault;
    }

    public void setTacDefault(String tacDefault) {
        this.tacDefault = tacDefault;
    }

    public String getTacOnline() {
        return tacOnline;
    }

    public void setTacOnline(String tacOnline) {
        this.tacOnline = tacOnline;
    }

    public String getTacDenial() {
        return tacDenial;
    }

    public void setTacDenial(String tacDenial) {
        this.tacDenial = tacDenial;
    }

    public long getFloorLimit() {
        return floorLimit;
    }

    public void setFloorLimit(long floorLimit) {
        this.floorLimit = floorLimit;
    }

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public int getMaxTargetPercent() {
        return maxTargetPercent;
    }

    public void setMaxTargetPercent(int maxTargetPercent) {
        this.maxTargetPercent = maxTargetPercent;
    }

    public int getTargetPercent() {
        return targetPercent;
    }

    public void setTargetPercent(int targetPercent) {
        this.targetPercent = targetPercent;
    }

    public String getDDOL() {
        return DDOL;
    }

    public void setDDOL(String DDOL) {
        this.DDOL = DDOL;
    }

    public int getOnlinePinCap() {
        return onlinePinCap;
    }

    public void setOnlinePinCap(int onlinePinCap) {
        this.onlinePinCap = onlinePinCap;
    }

    public long getTransLimit() {
        return transLimit;
    }

    public void setTransLimit(long transLimit) {
        this.transLimit = transLimit;
    }

    public long getContactlessCvmLimit() {
        return contactlessCvmLimit;
    }

    public void setContactlessCvmLimit(long contactlessCvmLimit) {
        this.contactlessCvmLimit = contactlessCvmLimit;
    }

    public long getContactlessTransLimit() {
        return contactlessTransLimit;
    }

    public void setContactlessTransLimit(long contactlessTransLimit) {
        this.contactlessTransLimit = contactlessTransLimit;
    }

    public long getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public void setContactlessFloorLimit(long contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
    }
}
