/*
 * Mutable holder for a key update request made of a last-modified number and a terminal bank id,
 * each with a getter and setter.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class KeysUpdateRequest {
    /**
     * This field is public, so callers can write it directly as well as through setLastModified;
     * terminalBankId can only be reached through its accessors.
     */
    public int lastModified;
    private String terminalBankId;

    public KeysUpdateRequest(int lastModified, String terminalBankId) {
        this.terminalBankId = terminalBankId;
        this.lastModified = lastModified;
    }

    public String getTerminalBankId() {
        return terminalBankId;
    }

    public void setTerminalBankId(String terminalBankId) {
        this.terminalBankId = terminalBankId;
    }

    public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }
}
