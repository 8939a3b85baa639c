package com.dorvovan.oaf.apiv3.emv;

/**
 * Holds one key record. rid and capkIdx identify it, modulus and exponent hold the key as strings,
 * and expireDate, hashInd, arithInd and checkSum sit alongside. Every field is a plain getter and
 * setter pair.
 */
public class CapkEntity {

    private String rid;
    private int capkIdx;
    /**
     * expireDate is a plain String with no format check here.
     */
    private String expireDate;
    private int hashInd;
    private int arithInd;
    /**
     * modulus and exponent are stored as given, with no length or hex check against each other.
     */
    private String modulus;
    private String exponent;
    /**
     * checkSum is only stored; this class never computes or checks it.
     */
    private String checkSum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getCapkIdx() {
        return capkIdx;
    }

    public void setCapkIdx(int capkIdx) {
        this.capkIdx = capkIdx;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getHashInd() {
        return hashInd;
    }

    public void setHashInd(int hashInd) {
        this.hashInd = hashInd;
    }

    public int getArithInd() {
        return arithInd;
    }

    public void setArithInd(int arithInd) {
        this.arithInd = arithInd;
    }

    public String getModulus() {
        return modulus;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }
}
