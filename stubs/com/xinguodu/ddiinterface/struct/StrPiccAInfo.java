// Struct of the N5 native driver (com.xinguodu.ddiinterface, JNI), part of the Ddi stand-in: no package registry serves it.
package com.xinguodu.ddiinterface.struct;

/** Type A contactless card data filled by Ddi.ddi_rf_ioctl_picc_info. */
public class StrPiccAInfo {
    private byte[] uid = new byte[10];
    private int uid_len;
    private byte sak;
    private byte[] atqa = new byte[2];
    private byte[] ats = new byte[64];
    private int ats_len;

    public byte[] getUid() {
        return uid;
    }

    public int getUid_len() {
        return uid_len;
    }

    public byte getSak() {
        return sak;
    }

    public byte[] getAtqa() {
        return atqa;
    }

    public byte[] getAts() {
        return ats;
    }

    public int getAts_len() {
        return ats_len;
    }
}
