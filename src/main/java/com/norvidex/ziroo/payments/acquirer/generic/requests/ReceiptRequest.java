/*
 * Gson request naming a receipt's delivery type, destination and purchase GUID under short JSON
 * keys.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import com.google.gson.annotations.SerializedName;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;

public class ReceiptRequest {

    @SerializedName("rt")
    private int receiptDeliveryType;

    @SerializedName("rd")
    private String receiptDestination;

    @SerializedName("guid")
    private String purchaseGuid;

    public ReceiptRequest(ReceiptDeliveryType receiptDeliveryType, String receiptDestination, String purchaseGuid) {
        // The enum's ordinal is sent, so reordering the ReceiptDeliveryType constants changes the
        // wire value. A null type throws here.
        this.receiptDeliveryType = receiptDeliveryType.ordinal();
        this.receiptDestination = receiptDestination;
        this.purchaseGuid = purchaseGuid;
    }
}
