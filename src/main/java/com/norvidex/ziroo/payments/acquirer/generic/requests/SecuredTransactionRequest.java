/*
 * Gson request pairing a device id with a secured data string under short JSON keys.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import com.google.gson.annotations.SerializedName;

public class SecuredTransactionRequest {

    @SerializedName("sd")
    private String securedData;

    @SerializedName("did")
    private String deviceId;

    /**
     * The parameters take the device id first, the reverse of the field order.
     */
    public SecuredTransactionRequest(String deviceId, String securedData) {
        this.securedData = securedData;
        this.deviceId = deviceId;
    }

}
