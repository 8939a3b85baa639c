/*
 * Reads receipt_message rows through the typed ReceiptMessageModel getters by wrapping a plain
 * Cursor. ReceiptMessageSelection's query methods and cursor loader supply that cursor. Each
 * getter looks up its column by name with an inherited OrNull helper and throws
 * NullPointerException, naming the column, when the stored value is null. The three enum getters
 * turn the stored integer back into a constant by indexing values(). This reverses the ordinal
 * written by ReceiptMessageContentValues, so the two must agree on each enum's constant order.
 */
package com.norvidex.ziroo.provider.receiptmessage;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

public class ReceiptMessageCursor extends AbstractCursor implements ReceiptMessageModel {
    public ReceiptMessageCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // Reading a nullable Long lets a SQL NULL be reported by column name instead of failing
        // silently on unboxing.
        Long res = getLongOrNull(ReceiptMessageColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns._ID + "' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Guid (uniqueId) of the receipt message.
     */
    @Override
    @NonNull
    public String getGuid() {
        String res = getStringOrNull(ReceiptMessageColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.GUID + "' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Email, SMS etc.
     * Cannot be null.
     */
    @Override
    @NonNull
    public ReceiptDeliveryType getDeliveryType() {
        // Read as a nullable Integer first, so a NULL fails with a message instead of an unboxing
        // error.
        Integer intResult = getIntegerOrNull(ReceiptMessageColumns.DELIVERY_TYPE);
        if (intResult == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.DELIVERY_TYPE + "' in the database was null, which is not allowed according to the model definition");
        // The integer indexes values(): 0 gives EMAIL and 1 gives SMS. Any other number throws
        // ArrayIndexOutOfBoundsException.
        return ReceiptDeliveryType.values()[intResult];
    }

    /**
     * Recipient (phone number, email address etc.)
     */
    @Override
    @NonNull
    public String getRecipient() {
        String res = getStringOrNull(ReceiptMessageColumns.RECIPIENT);
        if (res == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.RECIPIENT + "' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * ID (guid) of purchase that activated the receipt message.
     */
    @Override
    @NonNull
    public String getPurchaseGuid() {
        // Same null-to-exception pattern as the other String getters.
        String res = getStringOrNull(ReceiptMessageColumns.PURCHASE_GUID);
        if (res == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.PURCHASE_GUID + "' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Status - not sent, sent.
     * Cannot be null.
     */
    @Override
    @NonNull
    public ReceiptDeliveryStatus getStatus() {
        Integer intResult = getIntegerOrNull(ReceiptMessageColumns.STATUS);
        if (intResult == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.STATUS + "' in the database was null, which is not allowed according to the model definition");
        // 0 maps to NOTSENT and 1 to SENT, matching what putStatus writes.
        return ReceiptDeliveryStatus.values()[intResult];
    }

    /**
     * Sync action - no-op, update, remove.
     * Cannot be null.
     */
    @Override
    @NonNull
    public ReceiptMessageSyncAction getSyncAction() {
        Integer intResult = getIntegerOrNull(ReceiptMessageColumns.SYNC_ACTION);
        if (intResult == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.SYNC_ACTION + "' in the database was null, which is not allowed according to the model definition");
        // Indexes NO_OP, UPDATE, REMOVE in that order, so a stored 2 returns REMOVE.
        return ReceiptMessageSyncAction.values()[intResult];
    }

    /**
     * Last modification, stored as INT.
     */
    @Override
    public int getLastModified() {
        Integer res = getIntegerOrNull(ReceiptMessageColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of '" + ReceiptMessageColumns.LAST_MODIFIED + "' in the database was null, which is not allowed according to the model definition");
        // Unboxed to int only after the null check, so the primitive return never receives null.
        return res;
    }

}
