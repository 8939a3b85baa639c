/*
 * Channels a receipt message goes out by, stored by ordinal.
 */
package com.norvidex.ziroo.provider.receiptmessage;

public enum ReceiptDeliveryType {
    EMAIL,
    SMS;
}
