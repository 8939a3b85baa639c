/*
 * Pairs a virtual account number with a display label.
 */
package com.norvidex.ziroo.android.model;

public class VirtualAccount {

    private String virtualAccountNumber;

    private String label;

    /**
     * Routes both values through the setters, so any change to a setter also changes how objects
     * are constructed.
     */
    public VirtualAccount(String number, String label) {
        this.setAccountNumber(number);
        this.setLabel(label);
    }

    public String getAccountNumber() {
        return this.virtualAccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.virtualAccountNumber = accountNumber;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
