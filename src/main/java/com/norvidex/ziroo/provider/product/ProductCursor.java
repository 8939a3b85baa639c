package com.norvidex.ziroo.provider.product;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code product} table.
 */
public class ProductCursor extends AbstractCursor implements ProductModel {
    /**
     * Typed reader over the wrapped cursor. When a stored value is null, every getter throws
     * NullPointerException rather than returning a default.
     */
    public ProductCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // Unboxing a null Long would also throw, but this check names the column in the message.
        Long res = getLongOrNull(ProductColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code guid} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getGuid() {
        // Null is rejected here even for columns whose definition does not mark them Required,
        // such as parent_guid and image_guid.
        String res = getStringOrNull(ProductColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code parent_guid} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getParentGuid() {
        String res = getStringOrNull(ProductColumns.PARENT_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'parent_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code name} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getName() {
        String res = getStringOrNull(ProductColumns.NAME);
        if (res == null)
            throw new NullPointerException("The value of 'name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code description} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getDescription() {
        String res = getStringOrNull(ProductColumns.DESCRIPTION);
        if (res == null)
            throw new NullPointerException("The value of 'description' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code product_code} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getProductCode() {
        String res = getStringOrNull(ProductColumns.PRODUCT_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'product_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code price} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getPrice() {
        Long res = getLongOrNull(ProductColumns.PRICE);
        if (res == null)
            throw new NullPointerException("The value of 'price' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code vat} value.
     * Cannot be {@code null}.
     */
    @Override
    public double getVat() {
        // VAT is read back as the stored double, with no rounding applied here.
        Double res = getDoubleOrNull(ProductColumns.VAT);
        if (res == null)
            throw new NullPointerException("The value of 'vat' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code image_guid} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getImageGuid() {
        String res = getStringOrNull(ProductColumns.IMAGE_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'image_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public ProductSyncAction getSyncAction() {
        Integer intValue = getIntegerOrNull(ProductColumns.SYNC_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // The stored int is the ordinal written by putSyncAction, so 1 maps to UPDATE. A value
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return ProductSyncAction.values()[intValue];
    }

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getLastModified() {
        Integer res = getIntegerOrNull(ProductColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
