// Struct of the N5 native driver (com.xinguodu.ddiinterface, JNI), part of the Ddi stand-in: no package registry serves it.
package com.xinguodu.ddiinterface.struct;

/** Type B contactless card data filled by Ddi.ddi_rf_ioctl_picc_info. */
public class StrPiccBInfo {
    private byte[] atqb = new byte[16];
    private int atqb_len;
    private byte[] attr_rsp = new byte[16];
    private int attr_rsp_len;

    public byte[] getAtqb() {
        return atqb;
    }

    public int getAtqb_len() {
        return atqb_len;
    }

    public byte[] getAttr_rsp() {
        return attr_rsp;
    }

    public int getAttr_rsp_len() {
        return attr_rsp_len;
    }
}
