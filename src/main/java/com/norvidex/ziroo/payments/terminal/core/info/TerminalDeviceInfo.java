/*
 * Mutable description of a connected payment terminal: its type, serial number, OS and API
 * versions, MAC and name. Instances are made either through the six-argument constructor or
 * through the nested Builder, whose setters can be chained before createTerminalDeviceInfo is
 * called.
 */
package com.norvidex.ziroo.payments.terminal.core.info;

import com.norvidex.ziroo.android.model.TerminalType;

public class TerminalDeviceInfo {

    private TerminalType terminalType;
    private String terminalSerialNumber;
    private String terminalOSVersion;
    private String terminalApiVersion;
    private String terminalMac;
    private String terminalName;

    /**
     * Five of the six parameters are Strings and terminalName comes last, so swapped positional
     * arguments compile without error; the Builder avoids relying on this order.
     */
    public TerminalDeviceInfo(TerminalType terminalType, String terminalSerialNumber, String terminalOSVersion, String terminalApiVersion, String terminalMac, String terminalName) {
        this.terminalType = terminalType;
        this.terminalSerialNumber = terminalSerialNumber;
        this.terminalOSVersion = terminalOSVersion;
        this.terminalApiVersion = terminalApiVersion;
        this.terminalMac = terminalMac;
        this.terminalName = terminalName;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }


    public String getTerminalSerialNumber() {
        return terminalSerialNumber;
    }

    public void setTerminalSerialNumber(String terminalSerialNumber) {
        this.terminalSerialNumber = terminalSerialNumber;
    }

    public String getTerminalOSVersion() {
        return terminalOSVersion;
    }

    public void setTerminalOSVersion(String terminalOSVersion) {
        this.terminalOSVersion = terminalOSVersion;
    }

    public String getTerminalApiVersion() {
        return terminalApiVersion;
    }

    public void setTerminalApiVersion(String terminalApiVersion) {
        this.terminalApiVersion = terminalApiVersion;
    }

    public String getTerminalMac() {
        return terminalMac;
    }

    public void setTerminalMac(String terminalMac) {
        this.terminalMac = terminalMac;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    /**
     * Chained builder whose setters each return the same instance; its fields are public, so they
     * can also be assigned directly.
     */
    public static class Builder {

        public TerminalType terminalType;
        public String terminalName;
        public String terminalSerialNumber;
        public String terminalOSVersion;
        public String terminalApiVersion;
        public String terminalMac;

        public Builder setTerminalName(String terminalName) {
            this.terminalName = terminalName;
            return this;
        }

        public Builder setTerminalType(TerminalType terminalType) {
            this.terminalType = terminalType;
            return this;
        }

        public Builder setTerminalSerialNumber(String terminalSerialNumber) {
            this.terminalSerialNumber = terminalSerialNumber;
            return this;
        }

        public Builder setTerminalOSVersion(String terminalOSVersion) {
            this.terminalOSVersion = terminalOSVersion;
            return this;
        }

        public Builder setTerminalApiVersion(String terminalApiVersion) {
            this.terminalApiVersion = terminalApiVersion;
            return this;
        }

        public Builder setTerminalMac(String terminalMac) {
            this.terminalMac = terminalMac;
            return this;
        }

        /**
         * No field is checked, so anything left unset reaches the new object as null, terminalType
         * included; the builder can be reused, and later calls keep the earlier values.
         */
        public TerminalDeviceInfo createTerminalDeviceInfo() {
            return new TerminalDeviceInfo(terminalType, terminalSerialNumber, terminalOSVersion, terminalApiVersion, terminalMac, terminalName);
        }
    }
}
