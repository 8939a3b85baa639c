/*
 * Builds receipt-message content values from a ReceiptSyncData record. Delivery type and delivery
 * status are decoded from int ordinals into their enums, while guid, recipient, purchase guid and
 * last-modified are copied as they are.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryStatus;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageContentValues;
import com.norvidex.ziroo.sync.model.ReceiptSyncData;

public class ReceiptMessageContentConverter {

    public static ReceiptMessageContentValues convert(ReceiptSyncData receiptMessageSyncData) {
        ReceiptMessageContentValues receiptMessageContentValues = new ReceiptMessageContentValues();

        receiptMessageContentValues.putGuid(receiptMessageSyncData.getGuid());
        // Both enum fields are looked up by position in values(), so an out-of-range number throws
        // ArrayIndexOutOfBoundsException. The order of constants in ReceiptDeliveryType and
        // ReceiptDeliveryStatus has to stay in step with the numbering the sync data uses.
        receiptMessageContentValues.putDeliveryType(ReceiptDeliveryType.values()[receiptMessageSyncData.getDeliveryType()]);
        receiptMessageContentValues.putRecipient(receiptMessageSyncData.getRecipient());
        receiptMessageContentValues.putPurchaseGuid(receiptMessageSyncData.getPurchaseGuid());
        receiptMessageContentValues.putStatus(ReceiptDeliveryStatus.values()[receiptMessageSyncData.getStatus()]);
        receiptMessageContentValues.putLastModified(receiptMessageSyncData.getLastModified());

        return receiptMessageContentValues;
    }
}
