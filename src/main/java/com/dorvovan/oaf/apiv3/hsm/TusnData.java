/*
 * Mutable holder for the three strings that getTUSN returns: terminal type, TUSN and MAC. It has a
 * no-argument constructor, and each field stays null until its setter runs.
 */
package com.dorvovan.oaf.apiv3.hsm;

public class TusnData {
    private String terminalType;
    private String tusn;
    private String mac;

    public TusnData() {
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
