package com.dorvovan.oaf.apiv3.card.cpu;

/**
 * Carries one APDU exchange through CPUCardHandler.exchangeAPDUCmd(APDUEntity): the handler reads
 * the command header and input data through the getters, then writes back the status bytes, the
 * response data and its length through the setters.
 */
public class APDUEntity {

    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    /**
     * lc and le are ints, so lengths above 255 fit without sign problems.
     */
    private int lc;
    private int le;
    private byte[] dataIn;
    /**
     * swa and swb receive the two status bytes of the response; both stay 0 until the handler sets
     * them.
     */
    private byte swa;
    private byte swb;
    private byte[] dataOut;
    private int dataOutLen;

    public byte getCla() {
        return cla;
    }

    public byte getIns() {
        return ins;
    }

    public byte getP1() {
        return p1;
    }

    public byte getP2() {
        return p2;
    }

    public int getLc() {
        return lc;
    }

    public int getLe() {
        return le;
    }

    public byte[] getDataIn() {
        return dataIn;
    }

    public void setSwa(byte swa) {
        this.swa = swa;
    }

    public void setSwb(byte swb) {
        this.swb = swb;
    }

    public void setDataOut(byte[] dataOut) {
        this.dataOut = dataOut;
    }

    public void setDataOutLen(int dataOutLen) {
        this.dataOutLen = dataOutLen;
    }
}
