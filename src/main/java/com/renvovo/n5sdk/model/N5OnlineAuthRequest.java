/*
 * Holds the data an online authorisation request carries: the kernel's TLV output, the CVM results
 * data, the encrypted PIN block with its KSN, the track data and the PAN. Every field starts null
 * and is filled only through its setter, and each getter returns the same array or string
 * reference it was given.
 */
package com.renvovo.n5sdk.model;

public class N5OnlineAuthRequest {
    private byte[] emvData;             // TLV emvData output from the EMV kernel
    private byte[] cvmResultsEmvData;

    /**
     * The PIN block and its KSN stay null until set, so a reader must check both before building a
     * request from them.
     */
    private byte[] encryptedPinBlock;
    private byte[] pinBlockKsn;

    private String emvTrackData;


    //PAN of the card.
    private String pan;

    public byte[] getEmvData() {
        return emvData;
    }

    public void setEmvData(byte[] emvData) {
        this.emvData = emvData;
    }

    public byte[] getCvmResultsEmvData() {
        return cvmResultsEmvData;
    }

    public void setCvmResultsEmvData(byte[] cvmResultsEmvData) {
        this.cvmResultsEmvData = cvmResultsEmvData;
    }

    public byte[] getEncryptedPinBlock() {
        return encryptedPinBlock;
    }

    public void setEncryptedPinBlock(byte[] encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public byte[] getPinBlockKsn() {
        return pinBlockKsn;
    }

    public void setPinBlockKsn(byte[] pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }

    public String getEmvTrackData() {
        return emvTrackData;
    }

    public void setEmvTrackData(String emvTrackData) {
        this.emvTrackData = emvTrackData;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
