package com.norvidex.ziroo.provider.purchaselink;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code purchase_link} table.
 */
public class PurchaseLinkCursor extends AbstractCursor implements PurchaseLinkModel {
    /**
     * Each getter below reads its column by name. The wrapped cursor must therefore include that
     * column in its projection.
     */
    public PurchaseLinkCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    public long getId() {
        // A NULL in a column the model declares non-null throws here. No default value is
        // substituted.
        Long res = getLongOrNull(PurchaseLinkColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public String getGuid() {
        String res = getStringOrNull(PurchaseLinkColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code purchase_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public String getPurchaseGuid() {
        String res = getStringOrNull(PurchaseLinkColumns.PURCHASE_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'purchase_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code refund_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public String getRefundGuid() {
        String res = getStringOrNull(PurchaseLinkColumns.REFUND_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'refund_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public PurchaseLinkSyncAction getSyncAction() {
        Integer intValue = getIntegerOrNull(PurchaseLinkColumns.SYNC_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // The stored ordinal indexes straight into values(). A value outside 0..1 throws
        // ArrayIndexOutOfBoundsException instead of mapping to a constant.
        return PurchaseLinkSyncAction.values()[intValue];
    }

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    public int getLastModified() {
        // The value is unboxed to int, so the column must fit in 32 bits as written by
        // putLastModified.
        Integer res = getIntegerOrNull(PurchaseLinkColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
