/*
 * Copies one receipt message from a ReceiptMessageCursor for synchronisation. Delivery type,
 * status and sync action are stored as ordinals, alongside the recipient, the purchase guid and
 * lastModified.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageCursor;

public class ReceiptSyncData {

    private int updateAction;

    // fields
    private String guid = "";
    private int deliveryType;
    private String recipient = "";
    private String purchaseGuid = "";
    private int status;
    private int lastModified = 0;
    
    private ReceiptSyncData() {
    }

    public ReceiptSyncData(ReceiptMessageCursor cursor) {
        this();

        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        // The cursor must return non-null delivery type and status, because their ordinals are
        // taken directly.
        deliveryType = cursor.getDeliveryType().ordinal();
        recipient = cursor.getRecipient();
        purchaseGuid = cursor.getPurchaseGuid();
        status = cursor.getStatus().ordinal();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPurchaseGuid() {
        return purchaseGuid;
    }

    public int getStatus() {
        return status;
    }

    public int getLastModified() {
        return lastModified;
    }
}
