// Struct of the N5 native driver (com.xinguodu.ddiinterface, JNI), part of the Ddi stand-in: no package registry serves it.
package com.xinguodu.ddiinterface.struct;

/** An APDU to or from an identity card. */
public class StrRfIdcApdu {
    private int len;
    private byte[] apdu;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getApdu() {
        return apdu;
    }

    public void setApdu(byte[] apdu) {
        this.apdu = apdu;
    }
}
