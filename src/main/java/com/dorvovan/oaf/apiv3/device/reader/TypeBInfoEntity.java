package com.dorvovan.oaf.apiv3.device.reader;

/**
 * Receives the atqb and attrResp bytes of a Type B contactless card through setters only.
 */
public class TypeBInfoEntity {

    private byte[] atqb;
    private byte[] attrResp;

    public void setAtqb(byte[] atqb) {
        this.atqb = atqb;
    }

    public void setAttrResp(byte[] attrResp) {
        this.attrResp = attrResp;
    }
}
