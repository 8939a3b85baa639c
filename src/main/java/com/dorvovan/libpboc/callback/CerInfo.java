package com.dorvovan.libpboc.callback;

/**
 * Holds the cerName and cerNo strings through plain getters and setters; both start null.
 */
public class CerInfo {

    private String cerName;
    private String cerNo;

    public String getCerName() {
        return cerName;
    }

    public void setCerName(String cerName) {
        this.cerName = cerName;
    }

    public String getCerNo() {
        return cerNo;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }
}
