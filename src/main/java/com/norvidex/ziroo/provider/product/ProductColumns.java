/*
 * Holds the product table's name, its content URI and its column names, and tells whether a query
 * projection refers to any product column. ALL_COLUMNS lists every column in a fixed order, and
 * hasColumns scans a projection against the non-id names.
 */
package com.norvidex.ziroo.provider.product;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column definitions for the {@code product} table.
 */
public class ProductColumns implements BaseColumns {
    public static final String TABLE_NAME = "product";
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    /**
     * Local ID (Required)
     */
    public static final String _ID = "_id";

    /**
     * Globally unique identifier (Required)
     */
    public static final String GUID = "guid";

    /**
     * Group product guid
     */
    public static final String PARENT_GUID = "parent_guid";

    /**
     * Human readable name(Required)
     */
    public static final String NAME = "name";

    /**
     * description
     */
    public static final String DESCRIPTION = "description";

    /**
     * product_code
     */
    public static final String PRODUCT_CODE = "product_code";

    /**
     * price (Required)
     */
    public static final String PRICE = "price";

    /**
     * vat (Required)
     */
    public static final String VAT = "vat";

    /**
     * image guid
     */
    public static final String IMAGE_GUID = "image_guid";

    /**
     * Sync action (Required)
     */
    public static final String SYNC_ACTION = "sync_action";

    /**
     * last_modified (Required)
     */
    public static final String LAST_MODIFIED = "last_modified";

    /**
     * Null, so no sort order is supplied by default.
     */
    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            PARENT_GUID,
            NAME,
            DESCRIPTION,
            PRODUCT_CODE,
            PRICE,
            VAT,
            IMAGE_GUID,
            SYNC_ACTION,
            LAST_MODIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection stands for all columns, so it counts as touching this table.
        if (projection == null) return true;
        // _id is not checked, so a projection of only "_id" returns false.
        for (String c : projection) {
            // The exact match covers bare names and the ".guid" suffix covers qualified ones such
            // as "product.guid"; "product.parent_guid" matches the parent check below, not this
            // one.
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(PARENT_GUID) || c.contains("." + PARENT_GUID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(DESCRIPTION) || c.contains("." + DESCRIPTION)) return true;
            if (c.equals(PRODUCT_CODE) || c.contains("." + PRODUCT_CODE)) return true;
            if (c.equals(PRICE) || c.contains("." + PRICE)) return true;
            if (c.equals(VAT) || c.contains("." + VAT)) return true;
            if (c.equals(IMAGE_GUID) || c.contains("." + IMAGE_GUID)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        // Reached when no element matched, which includes an empty array.
        return false;
    }

}
