package com.dorvovan.oaf.apiv3.device.reader;

/**
 * Receives the identification data of a Type A contactless card (uid, sak, atqa and ats) through
 * setters only; arrays are kept by reference.
 */
public class TypeAInfoEntity {

    private byte[] uid;
    private byte sak;
    private byte[] atqa;
    private byte[] ats;

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public void setSak(byte sak) {
        this.sak = sak;
    }

    public void setAtqa(byte[] atqa) {
        this.atqa = atqa;
    }

    public void setAts(byte[] ats) {
        this.ats = ats;
    }
}
