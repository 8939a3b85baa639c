package com.norvidex.ziroo.provider.product;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code product} table.
 */
public class ProductContentValues extends AbstractContentValues<ProductContentValues> {
    @Override
    protected Uri baseUri() {
        return ProductColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable ProductSelection where) {
        // A null selection sends neither a WHERE clause nor arguments. The update then applies to
        // every row the provider matches on the table URI.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where   The selection to use (can be {@code null}).
     */
    public int update(Context context, @Nullable ProductSelection where) {
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    public ProductContentValues putGuid(@NonNull String value) {
        // @NonNull is only an annotation and is not enforced at run time. This check fails fast
        // instead of putting a null into the values. The same check guards every String and enum
        // setter.
        if (value == null) throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(ProductColumns.GUID, value);
        return this;
    }

    public ProductContentValues putParentGuid(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("parentGuid must not be null");
        mContentValues.put(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductContentValues putName(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("name must not be null");
        mContentValues.put(ProductColumns.NAME, value);
        return this;
    }

    public ProductContentValues putDescription(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("description must not be null");
        mContentValues.put(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductContentValues putProductCode(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("productCode must not be null");
        mContentValues.put(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * ProductContentValues().putGuid(g).putPrice(p).
     */
    public ProductContentValues putPrice(long value) {
        mContentValues.put(ProductColumns.PRICE, value);
        return this;
    }

    public ProductContentValues putVat(double value) {
        mContentValues.put(ProductColumns.VAT, value);
        return this;
    }

    public ProductContentValues putImageGuid(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("imageGuid must not be null");
        mContentValues.put(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductContentValues putSyncAction(@NonNull ProductSyncAction value) {
        if (value == null) throw new IllegalArgumentException("syncAction must not be null");
        // Stored as the enum ordinal (NO_OP 0, UPDATE 1, REMOVE 2). Reordering ProductSyncAction
        // therefore changes the meaning of rows already written.
        mContentValues.put(ProductColumns.SYNC_ACTION, value.ordinal());
        return this;
    }

    public ProductContentValues putLastModified(int value) {
        mContentValues.put(ProductColumns.LAST_MODIFIED, value);
        return this;
    }
}
