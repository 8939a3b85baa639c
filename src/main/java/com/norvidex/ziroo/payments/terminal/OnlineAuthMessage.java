/*
 * Carries the card data of one online authorisation from the reader callbacks to
 * AcquirerService.processTransactionRequest. Values are set only in the constructor and there are
 * no setters. The byte arrays are stored and returned as the same references, so a caller that
 * changes an array changes what this object holds.
 */
package com.norvidex.ziroo.payments.terminal;

public class OnlineAuthMessage {

    private byte[] encryptedPin;
    private byte[] onlinePinKsn;
    private byte[] emvData;
    private byte[] cvmResultsData;
    /**
     * Filled from the SDK request's getEmvTrackData.
     */
    private String track2Data;
    private CardInputMethod cardInputMethod;

    public OnlineAuthMessage(byte[] encryptedPin, byte[] onlinePinKsn, byte[] emvData,
                             byte[] cvmResultsData, String track2Data,
                             CardInputMethod cardInputMethod) {

        this.encryptedPin = encryptedPin;
        this.onlinePinKsn = onlinePinKsn;
        this.emvData = emvData;
        this.cvmResultsData = cvmResultsData;
        this.cardInputMethod = cardInputMethod;
        this.track2Data = track2Data;
    }

    public byte[] getEncryptedPin() {
        return encryptedPin;
    }

    public byte[] getOnlinePinKsn() {
        return onlinePinKsn;
    }

    public byte[] getEmvData() {
        return emvData;
    }

    public byte[] getCvmResultsData() {
        return cvmResultsData;
    }

    public CardInputMethod getCardInputMethod() {
        return cardInputMethod;
    }

    public String getTrack2Data() {
        return track2Data;
    }
}
