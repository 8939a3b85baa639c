/*
 * Immutable result record holding a numeric status, a response code and a purchase GUID, all set
 * in the constructor and exposed through getters.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

public class InterSwitchResultData {

    private int status;

    private String responseCode;

    private String purchaseGuid;

    public InterSwitchResultData(int status, String responseCode, String purchaseGuid) {
        this.status = status;
        this.responseCode = responseCode;
        this.purchaseGuid = purchaseGuid;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getPurchaseGuid() {
        return purchaseGuid;
    }

    public int getStatus() {
        return status;
    }
}
