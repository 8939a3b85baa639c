/*
 * Wraps a query result and reads the purchase-row columns of its current row by name, giving the
 * PurchaseRowModel view of that row. Each getter fetches its column through the base class's
 * nullable helpers and throws NullPointerException when the stored value is null, so a missing
 * value surfaces at the read and is never replaced by a default. The caller moves the wrapped
 * cursor to a row before calling any getter.
 */
package com.norvidex.ziroo.provider.purchaserow;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

/**
 * Sale rows added to a sale.
 */
public class PurchaseRowCursor extends AbstractCursor implements PurchaseRowModel {

    /**
     * The cursor passed in backs every getter, and its position decides which row they read.
     */
    public PurchaseRowCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // Reading a nullable Long lets a database NULL be told apart from 0 before the value is
        // unboxed to the primitive return type.
        Long res = getLongOrNull(PurchaseRowColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Unique guid, primary key from external database
     */
    @NonNull
    public String getGuid() {
        // String columns use the same null check; an empty string passes, since only null is
        // rejected.
        String res = getStringOrNull(PurchaseRowColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Purchase guid.
     */
    @NonNull
    public String getPurchaseGuid() {
        String res = getStringOrNull(PurchaseRowColumns.PURCHASE_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'purchase_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Product guid.
     */
    @NonNull
    public String getProductGuid() {
        String res = getStringOrNull(PurchaseRowColumns.PRODUCT_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'product_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Product name.
     */
    @NonNull
    public String getProductName() {
        String res = getStringOrNull(PurchaseRowColumns.PRODUCT_NAME);
        if (res == null)
            throw new NullPointerException("The value of 'product_name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Product code.
     */
    @NonNull
    public String getProductCode() {
        String res = getStringOrNull(PurchaseRowColumns.PRODUCT_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'product_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Price for single product in BT.
     */
    public long getPrice() {
        // Price, the totals and the discount are read as longs, and the VAT and quantity getters
        // use the double helper, matching how PurchaseRowContentValues writes them.
        Long res = getLongOrNull(PurchaseRowColumns.PRICE);
        if (res == null)
            throw new NullPointerException("The value of 'price' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * VAT within price to full added amount (purchase, purchase_row, totalPrice)
     */
    public double getVat() {
        Double res = getDoubleOrNull(PurchaseRowColumns.VAT);
        if (res == null)
            throw new NullPointerException("The value of 'vat' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Quatity of add amount.
     */
    public double getQuantity() {
        Double res = getDoubleOrNull(PurchaseRowColumns.QUANTITY);
        if (res == null)
            throw new NullPointerException("The value of 'quantity' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Total price for (single product price) * (quantity of amount added, can be partial amount)
     */
    public long getTotalPrice() {
        // The stored total is returned as read; nothing here recomputes it or checks it against
        // price times quantity.
        Long res = getLongOrNull(PurchaseRowColumns.TOTAL_PRICE);
        if (res == null)
            throw new NullPointerException("The value of 'total_price' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Total vat for (vat) * (quantity of amount added, can be partial amount)
     */
    public long getTotalVat() {
        // Unlike getVat, which returns a double, the total VAT comes back as a long.
        Long res = getLongOrNull(PurchaseRowColumns.TOTAL_VAT);
        if (res == null)
            throw new NullPointerException("The value of 'total_vat' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the 'sync_action' value.
     * Cannot be {@code null}.
     */
    @NonNull
    public PurchaseRowSyncAction getSyncAction() {
        // This column holds the ordinal written by PurchaseRowContentValues.putSyncAction.
        Integer intValue = getIntegerOrNull(PurchaseRowColumns.SYNC_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // Indexes the declared constants: a stored 0 gives the first constant and 1 the second,
        // while a value outside the range throws ArrayIndexOutOfBoundsException instead of
        // returning null.
        return PurchaseRowSyncAction.values()[intValue];
    }

    /**
     * DiscountAmount (discount when max 1 line discount.
     */
    public long getDiscountAmount() {
        // Returned as stored; this getter does not subtract it from getTotalPrice or apply it
        // anywhere else.
        Long res = getLongOrNull(PurchaseRowColumns.DISCOUNT_AMOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'discount_amount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getIsRefund() {
        // Returned as the raw stored int with no mapping to a boolean, so callers compare it
        // themselves.
        Integer res = getIntegerOrNull(PurchaseRowColumns.IS_REFUND);
        if (res == null)
            throw new NullPointerException("The value of 'is_refund' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getLastModified() {
        // Read with the integer helper, matching the int parameter of putLastModified.
        Integer res = getIntegerOrNull(PurchaseRowColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        return res;
    }

}
