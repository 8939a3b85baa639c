package com.norvidex.ziroo.provider.receiptmessage;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

public interface ReceiptMessageModel extends BaseModel {

    /**
     * Primary key.
     */
    long getId();

    /**
     * Guid (uniqueId) of the receipt message.
     */
    @NonNull
    String getGuid();

    /**
     * Email, SMS etc.
     * Cannot be null.
     */
    @NonNull
    ReceiptDeliveryType getDeliveryType();

    /**
     * Recipient (phone number, email address etc.)
     */
    @NonNull
    String getRecipient();

    /**
     * ID (guid) of purchase that activated the receipt message.
     */
    @NonNull
    String getPurchaseGuid();

    /**
     * Status - not sent, sent.
     * Cannot be null.
     */
    @NonNull
    ReceiptDeliveryStatus getStatus();

    /**
     * Sync action - no-op, update, remove.
     * Cannot be null.
     */
    @NonNull
    ReceiptMessageSyncAction getSyncAction();

    /**
     * Last modification, stored as INT.
     */
    int getLastModified();
}
