package com.norvidex.ziroo.provider.purchaselink;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code purchase_link} table.
 */
public class PurchaseLinkContentValues extends AbstractContentValues<PurchaseLinkContentValues> {
    @Override
    protected Uri baseUri() {
        return PurchaseLinkColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable PurchaseLinkSelection where) {
        // A null selection passes null for both the selection and its arguments. ContentResolver
        // then applies the update to every row the URI covers.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentProvider The context whose content resolver is used.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(Context contentProvider, @Nullable PurchaseLinkSelection where) {
        return contentProvider.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    public PurchaseLinkContentValues putGuid(@NonNull String value) {
        if (value == null) {
            throw new IllegalArgumentException("guid must not be null");
        }
        mContentValues.put(PurchaseLinkColumns.GUID, value);
        return this;
    }


    public PurchaseLinkContentValues putPurchaseGuid(@NonNull String value) {
        if (value == null) {
            throw new IllegalArgumentException("purchaseGuid must not be null");
        }
        mContentValues.put(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }


    public PurchaseLinkContentValues putRefundGuid(@NonNull String value) {
        if (value == null) {
            throw new IllegalArgumentException("refundGuid must not be null");
        }
        mContentValues.put(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }


    public PurchaseLinkContentValues putSyncAction(@NonNull PurchaseLinkSyncAction value) {
        if (value == null) {
            throw new IllegalArgumentException("syncAction must not be null");
        }
        // Only the ordinal is stored, so reordering or removing enum constants changes the meaning
        // of existing rows. For example, UPDATE is stored as 1.
        mContentValues.put(PurchaseLinkColumns.SYNC_ACTION, value.ordinal());
        return this;
    }

    /**
     * The int is stored as given; no conversion or range check is applied.
     */
    public PurchaseLinkContentValues putLastModified(int value) {
        mContentValues.put(PurchaseLinkColumns.LAST_MODIFIED, value);
        return this;
    }

}
