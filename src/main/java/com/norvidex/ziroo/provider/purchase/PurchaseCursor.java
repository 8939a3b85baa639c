/*
 * Reads purchase rows from a wrapped Cursor and exposes them through the PurchaseModel getters.
 * Each getter fetches one PurchaseColumns value through the nullable helpers of AbstractCursor. If
 * the value is null, the getter throws NullPointerException, because the model treats every field
 * as required. Enum columns hold the ordinals that PurchaseContentValues writes, and they are
 * turned back into constants by indexing values(). Date columns come back through getDateOrNull.
 */
package com.norvidex.ziroo.provider.purchase;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for the {@code purchase} table.
 */
public class PurchaseCursor extends AbstractCursor implements PurchaseModel {
    /**
     * Hands the cursor to AbstractCursor, which provides the column helpers used below.
     */
    public PurchaseCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // A boxed Long is used so that a null column can be told apart from zero before unboxing.
        Long res = getLongOrNull(PurchaseColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        // Auto-unboxing to long is safe here, because null was rejected above.
        return res;
    }

    /**
     * Getter for GUID.
     */
    @NonNull
    public String getGuid() {
        // A null guid throws instead of returning null to callers that expect @NonNull.
        String res = getStringOrNull(PurchaseColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for ReceiptNumber
     */
    @NonNull
    public String getReceiptNumber() {
        String res = getStringOrNull(PurchaseColumns.RECEIPT_NUMBER);
        if (res == null)
            throw new NullPointerException("The value of 'receipt_number' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for PaymentMethod.
     */
    @NonNull
    public PaymentMethod getPaymentMethod() {
        // An Integer is read so that a null can be detected before it is used as an index.
        Integer intValue = getIntegerOrNull(PurchaseColumns.PAYMENT_METHOD);
        if (intValue == null)
            throw new NullPointerException("The value of 'payment_method' in the database was null, which is not allowed according to the model definition");
        // The ordinal is mapped back to a constant: 0 gives CASH, 2 gives INVOICE, and any value
        // outside 0..2 throws ArrayIndexOutOfBoundsException.
        return PaymentMethod.values()[intValue];
    }

    /**
     * Getter for CurrencyCode
     */
    @NonNull
    public String getCurrencyCode() {
        String res = getStringOrNull(PurchaseColumns.CURRENCY_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'currency_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for TotalPrice.
     */
    public long getTotalPrice() {
        // Read as a Long and unboxed. Totals come back in the same units they were stored in.
        Long res = getLongOrNull(PurchaseColumns.TOTAL_PRICE);
        if (res == null)
            throw new NullPointerException("The value of 'total_price' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for TotalDiscount.
     */
    public long getTotalDiscount() {
        Long res = getLongOrNull(PurchaseColumns.TOTAL_DISCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'total_discount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for TotalVat.
     */
    public long getTotalVat() {
        Long res = getLongOrNull(PurchaseColumns.TOTAL_VAT);
        if (res == null)
            throw new NullPointerException("The value of 'total_vat' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for Status
     */
    @NonNull
    public PurchaseStatus getStatus() {
        // Reads the ordinal that putStatus stored.
        Integer intValue = getIntegerOrNull(PurchaseColumns.STATUS);
        if (intValue == null)
            throw new NullPointerException("The value of 'status' in the database was null, which is not allowed according to the model definition");
        // Indexes PurchaseStatus.values(), so a stored number beyond its constants throws
        // ArrayIndexOutOfBoundsException.
        return PurchaseStatus.values()[intValue];
    }

    /**
     * Getter for DeviceCode
     */
    @NonNull
    public String getDeviceCode() {
        String res = getStringOrNull(PurchaseColumns.DEVICE_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'device_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for StartedAt
     */
    @NonNull
    public Date getStartedAt() {
        // The column holds epoch milliseconds, as written by putStartedAt.
        Date res = getDateOrNull(PurchaseColumns.STARTED_AT);
        if (res == null)
            throw new NullPointerException("The value of 'started_at' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for FinishedAt
     */
    @NonNull
    public Date getFinishedAt() {
        // Reads the same millisecond form as startedAt.
        Date res = getDateOrNull(PurchaseColumns.FINISHED_AT);
        if (res == null)
            throw new NullPointerException("The value of 'finished_at' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for SyncAction
     */
    @NonNull
    public PurchaseSyncAction getSyncAction() {
        Integer intValue = getIntegerOrNull(PurchaseColumns.SYNC_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // The ordinal is indexed back into PurchaseSyncAction.values().
        return PurchaseSyncAction.values()[intValue];
    }

    /**
     * Getter for Classification
     */
    @NonNull
    public PurchaseClassification getClassification() {
        Integer intValue = getIntegerOrNull(PurchaseColumns.CLASSIFICATION);
        if (intValue == null)
            throw new NullPointerException("The value of 'classification' in the database was null, which is not allowed according to the model definition");
        // 0 gives PURCHASE_WITHOUT_REFUND, 1 gives REFUND, 2 gives PURCHASE_WITH_REFUND, and any
        // other value throws ArrayIndexOutOfBoundsException.
        return PurchaseClassification.values()[intValue];
    }

    /**
     * Getter for Location
     */
    @NonNull
    public String getLocation() {
        String res = getStringOrNull(PurchaseColumns.LOCATION);
        if (res == null)
            throw new NullPointerException("The value of 'location' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for CreationTime
     */
    public long getCreationTime() {
        // Read as the raw long that putCreationTime stored.
        Long res = getLongOrNull(PurchaseColumns.CREATION_TIME);
        if (res == null)
            throw new NullPointerException("The value of 'creation_time' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for CreationLocalTime
     */
    public long getCreationLocalTime() {
        Long res = getLongOrNull(PurchaseColumns.CREATION_LOCAL_TIME);
        if (res == null)
            throw new NullPointerException("The value of 'creation_local_time' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for CreationTimezoneName
     */
    @NonNull
    public String getCreationTimezoneName() {
        String res = getStringOrNull(PurchaseColumns.CREATION_TIMEZONE_NAME);
        if (res == null)
            throw new NullPointerException("The value of 'creation_timezone_name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Getter for LastModified
     */
    public int getLastModified() {
        // Read as an Integer, matching the int that putLastModified writes.
        Integer res = getIntegerOrNull(PurchaseColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        // Unboxes to int once null has been ruled out.
        return res;
    }

}
