/*
 * Names the receipt_message table, its content URI and its columns. ReceiptMessageContentValues,
 * ReceiptMessageCursor and ReceiptMessageSelection use these names to write, read and filter rows.
 * hasColumns tells whether a projection asks for any column of this table besides _id.
 */
package com.norvidex.ziroo.provider.receiptmessage;

import android.net.Uri;
import android.provider.BaseColumns;

public class ReceiptMessageColumns implements BaseColumns {
    public static final String TABLE_NAME = "receipt_message";
    /**
     * Made of the provider authority followed by TABLE_NAME as the only path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String GUID = "guid";

    public static final String DELIVERY_TYPE = "delivery_type";

    public static final String RECIPIENT = "recipient";

    public static final String PURCHASE_GUID = "purchase_guid";

    public static final String STATUS = "status";

    public static final String SYNC_ACTION = "sync_action";

    public static final String LAST_MODIFIED = "last_modified";

    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            DELIVERY_TYPE,
            RECIPIENT,
            PURCHASE_GUID,
            STATUS,
            SYNC_ACTION,
            LAST_MODIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;
        for (String c: projection) {
            // Each entry matches either by its exact name or as a qualified name such as
            // receipt_message.guid. _ID is never checked, so a projection holding only _id, or an
            // empty array, returns false.
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(DELIVERY_TYPE) || c.contains("." + DELIVERY_TYPE)) return true;
            if (c.equals(RECIPIENT) || c.contains("." + RECIPIENT)) return true;
            if (c.equals(PURCHASE_GUID) || c.contains("." + PURCHASE_GUID)) return true;
            if (c.equals(STATUS) || c.contains("." + STATUS)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        return false;
    }

}
