/*
 * Names the image_transfer table, its content URI and its three columns. hasColumns answers
 * whether a query projection asks for any non-id column, meaning guid or transfer_action.
 */
package com.norvidex.ziroo.provider.imagetransfer;

import android.net.Uri;
import android.provider.BaseColumns;

public class ImageTransferColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/image_transfer");
    public static final String TABLE_NAME = "image_transfer";

    public static final String _ID = "_id";
    public static final String GUID = "guid";

    public static final String TRANSFER_ACTION = "transfer_action";


    public static final String DEFAULT_ORDER = null;

    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            TRANSFER_ACTION
    };

    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
	        // An entry matches by exact name or by containing the name after a dot, so {"_id"}
	        // returns false while {"image_transfer.guid"} returns true.
	        if (c.equals(ImageTransferColumns.GUID) || c.contains("." + ImageTransferColumns.GUID)) return true;
	        if (c.equals(ImageTransferColumns.TRANSFER_ACTION) || c.contains("." + ImageTransferColumns.TRANSFER_ACTION)) return true;
        }
        return false;
    }

}
