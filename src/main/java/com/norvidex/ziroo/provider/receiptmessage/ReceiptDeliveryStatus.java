/*
 * Sending states of a receipt message, stored by ordinal position.
 */
package com.norvidex.ziroo.provider.receiptmessage;

public enum ReceiptDeliveryStatus {
    NOTSENT,
    SENT;
}
