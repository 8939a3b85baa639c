/*
 * Defines the table name, content URI and column names for purchase rows. PurchaseRowContentValues
 * uses these names as keys when writing and PurchaseRowCursor uses them when reading, so both
 * sides agree on one set of strings. ALL_COLUMNS lists all fifteen declared columns, including
 * _ID, for a full projection, and hasColumns tells whether a projection asks for any column of
 * this table.
 */
package com.norvidex.ziroo.provider.purchaserow;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseRowColumns implements BaseColumns {
    public static final String TABLE_NAME = "purchase_row";
    /**
     * Joins the provider authority and TABLE_NAME with a slash; PurchaseRowContentValues.baseUri
     * returns it, so every update built there targets this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String GUID = "guid";

    public static final String PURCHASE_GUID = "purchase_guid";

    public static final String PRODUCT_GUID = "product_guid";

    public static final String PRODUCT_NAME = "product_name";

    public static final String PRODUCT_CODE = "product_code";

    public static final String PRICE = "price";

    public static final String VAT = "vat";

    public static final String QUANTITY = "quantity";

    public static final String TOTAL_PRICE = "total_price";

    public static final String TOTAL_VAT = "total_vat";

    public static final String SYNC_ACTION = "sync_action";

    public static final String DISCOUNT_AMOUNT = "discount_amount";

    public static final String IS_REFUND = "is_refund";

    public static final String LAST_MODIFIED = "last_modified";

    /**
     * A null sort order; a query given it leaves the row order to the provider.
     */
    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            PURCHASE_GUID,
            PRODUCT_GUID,
            PRODUCT_NAME,
            PRODUCT_CODE,
            PRICE,
            VAT,
            QUANTITY,
            TOTAL_PRICE,
            TOTAL_VAT,
            SYNC_ACTION,
            DISCOUNT_AMOUNT,
            IS_REFUND,
            LAST_MODIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as touching this table; an empty array
        // falls through the loop to false.
        if (projection == null) return true;
        for (String c : projection) {
            // Each test accepts the bare name or a table-qualified one, so 'purchase_row.price'
            // matches through the '.price' substring; _ID is not tested here, and a null entry
            // throws NullPointerException on equals.
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(PURCHASE_GUID) || c.contains("." + PURCHASE_GUID)) return true;
            if (c.equals(PRODUCT_GUID) || c.contains("." + PRODUCT_GUID)) return true;
            if (c.equals(PRODUCT_NAME) || c.contains("." + PRODUCT_NAME)) return true;
            if (c.equals(PRODUCT_CODE) || c.contains("." + PRODUCT_CODE)) return true;
            if (c.equals(PRICE) || c.contains("." + PRICE)) return true;
            if (c.equals(VAT) || c.contains("." + VAT)) return true;
            if (c.equals(QUANTITY) || c.contains("." + QUANTITY)) return true;
            if (c.equals(TOTAL_PRICE) || c.contains("." + TOTAL_PRICE)) return true;
            if (c.equals(TOTAL_VAT) || c.contains("." + TOTAL_VAT)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(DISCOUNT_AMOUNT) || c.contains("." + DISCOUNT_AMOUNT)) return true;
            if (c.equals(IS_REFUND) || c.contains("." + IS_REFUND)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        return false;
    }

}
