/*
 * Defines the purchase table: its content URI, table name and column names, with _ID taken from
 * BaseColumns. ALL_COLUMNS serves as a full projection. hasColumns tells whether a projection asks
 * for any column defined here. PurchaseContentValues writes to CONTENT_URI, and PurchaseCursor
 * reads rows by these same names.
 */
package com.norvidex.ziroo.provider.purchase;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseColumns implements BaseColumns {
    /**
     * Base URI for every purchase write made through PurchaseContentValues.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/purchase");

    public static final String GUID= "guid";

    public static final String RECEIPT_NUMBER= "receipt_number";

    public static final String PAYMENT_METHOD= "payment_method";

    public static final String CURRENCY_CODE= "currency_code";

    public static final String TOTAL_PRICE= "total_price";

    public static final String TOTAL_DISCOUNT= "total_discount";

    public static final String TOTAL_VAT= "total_vat";

    public static final String STATUS= "status";

    public static final String DEVICE_CODE= "device_code";

    public static final String STARTED_AT= "started_at";

    public static final String FINISHED_AT= "finished_at";

    public static final String SYNC_ACTION= "sync_action";

    public static final String CLASSIFICATION= "classification";

    public static final String LOCATION= "location";

    public static final String CREATION_TIME= "creation_time";

    public static final String CREATION_LOCAL_TIME= "creation_local_time";

    public static final String CREATION_TIMEZONE_NAME= "creation_timezone_name";

    public static final String LAST_MODIFIED= "last_modified";

    public static final String TABLE_NAME = "purchase";

    /**
     * A null sort order leaves row order to the provider's default.
     */
    public static final String DEFAULT_ORDER = null;

    /**
     * Holds _ID first, then each named column in declaration order: nineteen names in all.
     */
    public static final String[] ALL_COLUMNS = new String[] {_ID,
            GUID,
            RECEIPT_NUMBER,
            PAYMENT_METHOD,
            CURRENCY_CODE,
            TOTAL_PRICE,
            TOTAL_DISCOUNT,
            TOTAL_VAT,
            STATUS,
            DEVICE_CODE,
            STARTED_AT,
            FINISHED_AT,
            SYNC_ACTION,
            CLASSIFICATION,
            LOCATION,
            CREATION_TIME,
            CREATION_LOCAL_TIME,
            CREATION_TIMEZONE_NAME,
            LAST_MODIFIED};

    /**
     * A null projection means all columns, so it returns true. Otherwise it returns true on the
     * first entry that names one of the eighteen named columns. An entry can match exactly or as a
     * qualified name, so "purchase.status" matches STATUS. _ID is not checked, so {"_id"} alone
     * returns false, and an empty array also returns false.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c: projection) {
            // The contains test with a leading dot catches table-qualified names, such as
            // "purchase.guid".
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(RECEIPT_NUMBER) || c.contains("." + RECEIPT_NUMBER)) return true;
            if (c.equals(PAYMENT_METHOD) || c.contains("." + PAYMENT_METHOD)) return true;
            if (c.equals(CURRENCY_CODE) || c.contains("." + CURRENCY_CODE)) return true;
            if (c.equals(TOTAL_PRICE) || c.contains("." + TOTAL_PRICE)) return true;
            if (c.equals(TOTAL_DISCOUNT) || c.contains("." + TOTAL_DISCOUNT)) return true;
            if (c.equals(TOTAL_VAT) || c.contains("." + TOTAL_VAT)) return true;
            if (c.equals(STATUS) || c.contains("." + STATUS)) return true;
            if (c.equals(DEVICE_CODE) || c.contains("." + DEVICE_CODE)) return true;
            if (c.equals(STARTED_AT) || c.contains("." + STARTED_AT)) return true;
            if (c.equals(FINISHED_AT) || c.contains("." + FINISHED_AT)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(CLASSIFICATION) || c.contains("." + CLASSIFICATION)) return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
            if (c.equals(CREATION_TIME) || c.contains("." + CREATION_TIME)) return true;
            if (c.equals(CREATION_LOCAL_TIME) || c.contains("." + CREATION_LOCAL_TIME)) return true;
            if (c.equals(CREATION_TIMEZONE_NAME) || c.contains("." + CREATION_TIMEZONE_NAME)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        // No entry named any purchase column.
        return false;
    }

}
