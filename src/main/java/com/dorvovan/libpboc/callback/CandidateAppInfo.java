package com.dorvovan.libpboc.callback;

/**
 * Holds the raw card fields of one candidate application: AID, label, preferred name and language
 * preference as byte arrays, with priority and icti as single bytes. The setters store arrays by
 * reference, so later changes made by the caller show through the getters.
 */
public class CandidateAppInfo {

    private byte[] aid;
    private byte[] appLabel;
    private byte[] preferName;
    private byte[] langPrefer;
    /**
     * priority is a signed byte: values above 0x7F read as negative, so mask with 0xFF before
     * comparing.
     */
    private byte priority;
    private byte icti;

    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(byte[] appLabel) {
        this.appLabel = appLabel;
    }

    public byte[] getPreferName() {
        return preferName;
    }

    public void setPreferName(byte[] preferName) {
        this.preferName = preferName;
    }

    public byte[] getLangPrefer() {
        return langPrefer;
    }

    public void setLangPrefer(byte[] langPrefer) {
        this.langPrefer = langPrefer;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public byte getIcti() {
        return icti;
    }

    public void setIcti(byte icti) {
        this.icti = icti;
    }
}
