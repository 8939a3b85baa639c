/*
 * Collects column values for a receipt_message row through chained put calls and then applies them
 * with update through a content resolver. Each put writes into the inherited content values and
 * returns this. Enum fields are stored as their ordinal, and ReceiptMessageCursor reads them back
 * by the same position, so the order of constants in each enum is part of the stored format. Every
 * put that takes an object rejects null with IllegalArgumentException, since the NonNull
 * annotation alone is not checked at run time.
 */
package com.norvidex.ziroo.provider.receiptmessage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

public class ReceiptMessageContentValues extends AbstractContentValues<ReceiptMessageContentValues> {
    @Override
    protected Uri baseUri() {
        return ReceiptMessageColumns.CONTENT_URI;
    }

    /**
     * With a null where, both the selection and its arguments are passed as null, so the provider
     * gets no row filter. The return value is the row count the resolver reports.
     */
    public int update(ContentResolver contentResolver, @Nullable ReceiptMessageSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Same as the ContentResolver overload, but uses the context's resolver.
     */
    public int update(Context context, @Nullable ReceiptMessageSelection where) {
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public ReceiptMessageContentValues putGuid(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageContentValues putDeliveryType(@NonNull ReceiptDeliveryType value) {
        if (value == null) throw new IllegalArgumentException("deliveryType must not be null");
        // Stores the constant's position, so EMAIL is 0 and SMS is 1.
        mContentValues.put(ReceiptMessageColumns.DELIVERY_TYPE, value.ordinal());
        return this;
    }


    public ReceiptMessageContentValues putRecipient(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("recipient must not be null");
        mContentValues.put(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }


    public ReceiptMessageContentValues putPurchaseGuid(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("purchaseGuid must not be null");
        mContentValues.put(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }


    public ReceiptMessageContentValues putStatus(@NonNull ReceiptDeliveryStatus value) {
        if (value == null) throw new IllegalArgumentException("status must not be null");
        // NOTSENT is stored as 0 and SENT as 1.
        mContentValues.put(ReceiptMessageColumns.STATUS, value.ordinal());
        return this;
    }

    public ReceiptMessageContentValues putSyncAction(@NonNull ReceiptMessageSyncAction value) {
        if (value == null) throw new IllegalArgumentException("syncAction must not be null");
        mContentValues.put(ReceiptMessageColumns.SYNC_ACTION, value.ordinal());
        // NO_OP, UPDATE and REMOVE are stored as 0, 1 and 2.
        return this;
    }

    /**
     * A primitive int needs no null check, so the value is stored as given.
     */
    public ReceiptMessageContentValues putLastModified(int value) {
        mContentValues.put(ReceiptMessageColumns.LAST_MODIFIED, value);
        return this;
    }

}
