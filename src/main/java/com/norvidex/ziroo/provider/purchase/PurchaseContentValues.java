/*
 * Collects column values for the purchase table and writes them with a ContentResolver update
 * against PurchaseColumns.CONTENT_URI. Each put method stores one column in the inherited
 * mContentValues and returns this, so calls can be chained before update. update then sends the
 * collected values with the selection and arguments of a PurchaseSelection. Enums are stored as
 * ordinals and Dates as epoch milliseconds, which is the form PurchaseCursor reads back.
 */
package com.norvidex.ziroo.provider.purchase;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for the {@code purchase} table.
 */
@SuppressWarnings("unused")
public class PurchaseContentValues extends AbstractContentValues<PurchaseContentValues> {
    /**
     * Points every write made by this class at the purchase content URI.
     */
    @Override
    protected Uri baseUri() {
        return PurchaseColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable PurchaseSelection where) {
        // A null where passes null selection and args, so the provider applies the values without
        // a filter. The result is the count of rows updated, as returned by
        // ContentResolver.update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Same as the ContentResolver overload, but it takes the resolver from the given context.
     */
    public int update(Context context, @Nullable PurchaseSelection where) {
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public PurchaseContentValues putGuid(@NonNull String value) {
        // @NonNull is not enforced at runtime, so this check fails fast before anything is stored.
        if (value == null) throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(PurchaseColumns.GUID, value);
        return this;
    }


    public PurchaseContentValues putReceiptNumber(@NonNull String value) {
        // Checked for the same reason as guid: a null would otherwise reach the column.
        if (value == null) throw new IllegalArgumentException("receiptNumber must not be null");
        mContentValues.put(PurchaseColumns.RECEIPT_NUMBER, value);
        return this;
    }


    public PurchaseContentValues putPaymentMethod(@NonNull PaymentMethod value) {
        if (value == null) throw new IllegalArgumentException("paymentMethod must not be null");
        // Stores the ordinal, for example CARD becomes 1. PurchaseCursor maps it back with
        // values()[n], so the constant order must not change.
        mContentValues.put(PurchaseColumns.PAYMENT_METHOD, value.ordinal());
        return this;
    }


    public PurchaseContentValues putCurrencyCode(@NonNull String value) {
        // A null currency code is rejected here rather than stored.
        if (value == null) throw new IllegalArgumentException("currencyCode must not be null");
        mContentValues.put(PurchaseColumns.CURRENCY_CODE, value);
        return this;
    }


    /**
     * The amount is stored exactly as given, with no unit conversion in this class.
     */
    public PurchaseContentValues putTotalPrice(long value) {
        mContentValues.put(PurchaseColumns.TOTAL_PRICE, value);
        return this;
    }


    /**
     * Stored unchanged, like the total price.
     */
    public PurchaseContentValues putTotalDiscount(long value) {
        mContentValues.put(PurchaseColumns.TOTAL_DISCOUNT, value);
        return this;
    }


    /**
     * Stored unchanged, like the other totals.
     */
    public PurchaseContentValues putTotalVat(long value) {
        mContentValues.put(PurchaseColumns.TOTAL_VAT, value);
        return this;
    }


    public PurchaseContentValues putStatus(@NonNull PurchaseStatus value) {
        if (value == null) throw new IllegalArgumentException("status must not be null");
        // Stores the ordinal of the status, which PurchaseCursor turns back into a constant by
        // index.
        mContentValues.put(PurchaseColumns.STATUS, value.ordinal());
        return this;
    }


    public PurchaseContentValues putDeviceCode(@NonNull String value) {
        // Rejects null before storing.
        if (value == null) throw new IllegalArgumentException("deviceCode must not be null");
        mContentValues.put(PurchaseColumns.DEVICE_CODE, value);
        return this;
    }


    public PurchaseContentValues putStartedAt(@NonNull Date value) {
        if (value == null) throw new IllegalArgumentException("startedAt must not be null");
        // A Date becomes milliseconds since the epoch via getTime().
        mContentValues.put(PurchaseColumns.STARTED_AT, value.getTime());
        return this;
    }

    /**
     * Takes milliseconds directly, in the same form the Date overload stores.
     */
    public PurchaseContentValues putStartedAt(long value) {
        mContentValues.put(PurchaseColumns.STARTED_AT, value);
        return this;
    }


    public PurchaseContentValues putFinishedAt(@NonNull Date value) {
        if (value == null) throw new IllegalArgumentException("finishedAt must not be null");
        // Uses the same millisecond form as startedAt.
        mContentValues.put(PurchaseColumns.FINISHED_AT, value.getTime());
        return this;
    }

    public PurchaseContentValues putFinishedAt(long value) {
        mContentValues.put(PurchaseColumns.FINISHED_AT, value);
        return this;
    }


    public PurchaseContentValues putSyncAction(@NonNull PurchaseSyncAction value) {
        if (value == null) throw new IllegalArgumentException("syncAction must not be null");
        // Stores the ordinal, which PurchaseCursor reads back by index into
        // PurchaseSyncAction.values().
        mContentValues.put(PurchaseColumns.SYNC_ACTION, value.ordinal());
        return this;
    }


    public PurchaseContentValues putClassification(@NonNull PurchaseClassification value) {
        if (value == null) throw new IllegalArgumentException("classification must not be null");
        // Stores the ordinal, for example REFUND becomes 1 and PURCHASE_WITH_REFUND becomes 2.
        mContentValues.put(PurchaseColumns.CLASSIFICATION, value.ordinal());
        return this;
    }


    public PurchaseContentValues putLocation(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("location must not be null");
        // Rejects a null location.
        mContentValues.put(PurchaseColumns.LOCATION, value);
        return this;
    }


    public PurchaseContentValues putCreationTime(long value) {
        // Stored as a raw long, with no conversion.
        mContentValues.put(PurchaseColumns.CREATION_TIME, value);
        return this;
    }


    public PurchaseContentValues putCreationLocalTime(long value) {
        // Stored as a raw long, separate from creationTime, with no conversion here.
        mContentValues.put(PurchaseColumns.CREATION_LOCAL_TIME, value);
        return this;
    }


    public PurchaseContentValues putCreationTimezoneName(@NonNull String value) {
        // Rejects a null zone name.
        if (value == null) throw new IllegalArgumentException("creationTimezoneName must not be null");
        mContentValues.put(PurchaseColumns.CREATION_TIMEZONE_NAME, value);
        return this;
    }


    public PurchaseContentValues putLastModified(int value) {
        // Stored as an int, which matches getLastModified reading it as Integer.
        mContentValues.put(PurchaseColumns.LAST_MODIFIED, value);
        return this;
    }

}
