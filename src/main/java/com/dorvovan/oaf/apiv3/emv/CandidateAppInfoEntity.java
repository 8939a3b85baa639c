package com.dorvovan.oaf.apiv3.emv;

/**
 * Holds one candidate application's aid, icti, language preference, priority and preferred name.
 * It uses the same field names as libpboc's CandidateAppInfo, but it has setters only and no label
 * field.
 */
public class CandidateAppInfoEntity {

    private byte[] aid;
    private byte icti;
    private byte[] langPrefer;
    private byte priority;
    private byte[] preferName;

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public void setIcti(byte icti) {
        this.icti = icti;
    }

    public void setLangPrefer(byte[] langPrefer) {
        this.langPrefer = langPrefer;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setPreferName(byte[] preferName) {
        this.preferName = preferName;
    }
}
