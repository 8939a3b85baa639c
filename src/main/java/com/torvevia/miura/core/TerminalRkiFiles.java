/*
 * Holds four byte arrays used for remote key injection, passed once to the constructor and
 * returned unchanged by getters whose names add Certificate to three of them.
 */
package com.torvevia.miura.core;

public class TerminalRkiFiles {

    private byte[] prodSign;
    private byte[] terminal;
    private byte[] tempKeyload;
    private byte[] suggestedIksn;

    /**
     * The arrays are stored by reference, so later changes by the caller show through the getters.
     */
    public TerminalRkiFiles(byte[] prodSign, byte[] terminal, byte[] tempKeyload, byte[] suggestedIksn) {
        this.prodSign = prodSign;
        this.terminal = terminal;
        this.tempKeyload = tempKeyload;
        this.suggestedIksn = suggestedIksn;
    }

    public byte[] getProdSignCertificate() {
        return prodSign;
    }

    public byte[] getTerminalCertificate() {
        return terminal;
    }

    public byte[] getTempKeyloadCertificate() {
        return tempKeyload;
    }

    public byte[] getSuggestedIksn() {
        return suggestedIksn;
    }

}
