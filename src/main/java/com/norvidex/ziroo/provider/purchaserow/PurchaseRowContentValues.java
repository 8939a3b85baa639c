/*
 * Collects column values for one or more purchase rows and applies them as an update through a
 * ContentResolver, with the target URI taken from PurchaseRowColumns. Each put method writes one
 * column into the inherited mContentValues and returns this, so the calls chain before update
 * runs. PurchaseRowSelection supplies the where clause and its arguments.
 */
package com.norvidex.ziroo.provider.purchaserow;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

/**
 * Sale rows added to a sale.
 */
public class PurchaseRowContentValues extends AbstractContentValues<PurchaseRowContentValues> {
    @Override
    protected Uri baseUri() {
        // Every update from this class is sent to this table URI.
        return PurchaseRowColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where the selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable PurchaseRowSelection where) {
        // A null where sends both the selection and its arguments as null, so no condition narrows
        // the update; the returned int is the number of rows the resolver reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use for the update call.
     * @param where the selection to use (can be {@code null}).
     */
    public int update(Context context, @Nullable PurchaseRowSelection where) {
        // Works like the resolver overload, taking the resolver from the given context.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public PurchaseRowContentValues putGuid(@NonNull String value) {
        // The NonNull annotation is not enforced at run time, so this explicit check turns a null
        // into an IllegalArgumentException before anything is stored; the other string setters
        // follow the same pattern.
        if (value == null)
            throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(PurchaseRowColumns.GUID, value);
        return this;
    }


    public PurchaseRowContentValues putPurchaseGuid(@NonNull String value) {
        if (value == null)
            throw new IllegalArgumentException("purchaseGuid must not be null");
        mContentValues.put(PurchaseRowColumns.PURCHASE_GUID, value);
        return this;
    }


    public PurchaseRowContentValues putProductGuid(@NonNull String value) {
        if (value == null)
            throw new IllegalArgumentException("productGuid must not be null");
        mContentValues.put(PurchaseRowColumns.PRODUCT_GUID, value);
        return this;
    }


    public PurchaseRowContentValues putProductName(@NonNull String value) {
        if (value == null)
            throw new IllegalArgumentException("productName must not be null");
        mContentValues.put(PurchaseRowColumns.PRODUCT_NAME, value);
        return this;
    }


    public PurchaseRowContentValues putProductCode(@NonNull String value) {
        if (value == null)
            throw new IllegalArgumentException("productCode must not be null");
        mContentValues.put(PurchaseRowColumns.PRODUCT_CODE, value);
        return this;
    }

    /**
     * Price, the totals and the discount are whole-number longs, while VAT and quantity are
     * doubles, so a fractional quantity such as 1.5 is stored as given.
     */
    public PurchaseRowContentValues putPrice(long value) {
        mContentValues.put(PurchaseRowColumns.PRICE, value);
        return this;
    }

    public PurchaseRowContentValues putVat(double value) {
        mContentValues.put(PurchaseRowColumns.VAT, value);
        return this;
    }

    public PurchaseRowContentValues putQuantity(double value) {
        mContentValues.put(PurchaseRowColumns.QUANTITY, value);
        return this;
    }

    public PurchaseRowContentValues putTotalPrice(long value) {
        mContentValues.put(PurchaseRowColumns.TOTAL_PRICE, value);
        return this;
    }

    public PurchaseRowContentValues putTotalVat(long value) {
        mContentValues.put(PurchaseRowColumns.TOTAL_VAT, value);
        return this;
    }

    public PurchaseRowContentValues putSyncAction(@NonNull PurchaseRowSyncAction value) {
        if (value == null)
            throw new IllegalArgumentException("syncAction must not be null");
        // Stores the enum's ordinal, not its name, and PurchaseRowCursor.getSyncAction maps it
        // back by index, so reordering or inserting constants in PurchaseRowSyncAction changes
        // what existing rows mean.
        mContentValues.put(PurchaseRowColumns.SYNC_ACTION, value.ordinal());
        return this;
    }

    public PurchaseRowContentValues putDiscountAmount(long value) {
        mContentValues.put(PurchaseRowColumns.DISCOUNT_AMOUNT, value);
        return this;
    }

    public PurchaseRowContentValues putIsRefund(int value) {
        mContentValues.put(PurchaseRowColumns.IS_REFUND, value);
        return this;
    }

    public PurchaseRowContentValues putLastModified(int value) {
        mContentValues.put(PurchaseRowColumns.LAST_MODIFIED, value);
        return this;
    }

}
