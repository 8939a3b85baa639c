/*
 * Defines the banks table name, its content URI and its column names for the bank selection,
 * cursor and content-values wrappers, plus a check of whether a projection asks for this table's
 * data.
 */
package com.norvidex.ziroo.provider.bank;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column definitions for the {@code banks} table.
 */
public class BanksColumns implements BaseColumns {
    public static final String TABLE_NAME = "banks";
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    /**
     * Bank ID given by the backend (Required)
     */
    public static final String _ID = "_id";

    /**
     * Bank name (Required)
     */
    public static final String BANK_NAME = "bank_name";

    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            BANK_NAME
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            // Accepts the bare name or a table-qualified one such as banks.bank_name; only
            // bank_name is tested, so a projection of just _id returns false.
            if (c.equals(BANK_NAME) || c.contains("." + BANK_NAME)) return true;
        }
        return false;
    }

}
