/*
 * Names the purchase_link table, its content URI and its column names, and tells whether a
 * projection touches any column besides _id. The selection, content-values and cursor classes for
 * this table refer to these constants instead of spelling the names out.
 */
package com.norvidex.ziroo.provider.purchaselink;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseLinkColumns implements BaseColumns {
    public static final String TABLE_NAME = "purchase_link";
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String GUID = "guid";

    public static final String PURCHASE_GUID = "purchase_guid";

    public static final String REFUND_GUID = "refund_guid";

    public static final String SYNC_ACTION = "sync_action";

    public static final String LAST_MODIFIED = "last_modified";

    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            PURCHASE_GUID,
            REFUND_GUID,
            SYNC_ACTION,
            LAST_MODIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection asks for all columns, so it counts as including them. Otherwise a name
        // matches if it is bare or table-qualified: {"purchase_link._id"} returns false, while
        // {"purchase_link.guid"} returns true at its first match.
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(PURCHASE_GUID) || c.contains("." + PURCHASE_GUID)) return true;
            if (c.equals(REFUND_GUID) || c.contains("." + REFUND_GUID)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        return false;
    }

}
