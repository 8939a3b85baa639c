// Struct of the N5 native driver (com.xinguodu.ddiinterface, JNI), part of the Ddi stand-in: no package registry serves it.
package com.xinguodu.ddiinterface.struct;

/** Data to encrypt or decrypt with a secure-module key. */
public class StrHkey {
    private byte[] indata;
    private int len;
    private int half;
    private int area;
    private int index;
    private byte[] outdata = new byte[1024];

    public void setIndata(byte[] indata) {
        this.indata = indata;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getOutdata() {
        return outdata;
    }
}
