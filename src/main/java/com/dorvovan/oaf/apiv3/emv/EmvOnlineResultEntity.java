/*
 * Carries an online authorisation outcome (reject code, auth code and raw field 55 bytes), the
 * type EmvHandler.onSetOnlineProcResponse takes.
 */
package com.dorvovan.oaf.apiv3.emv;

public class EmvOnlineResultEntity {

    private String rejCode;
    private String authCode;
    /**
     * The setter and getter neither copy nor check the array.
     */
    private byte[] recvField55;

    public String getRejCode() {
        return rejCode;
    }

    public void setRejCode(String rejCode) {
        this.rejCode = rejCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public byte[] getRecvField55() {
        return recvField55;
    }

    public void setRecvField55(byte[] recvField55) {
        this.recvField55 = recvField55;
    }
}
