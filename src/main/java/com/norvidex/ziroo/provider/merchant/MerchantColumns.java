/*
 * Names the merchant table, its content URI and its twenty-one columns. ALL_COLUMNS lists every
 * column name, and hasColumns checks a query projection against the twenty names other than _id.
 */
package com.norvidex.ziroo.provider.merchant;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Information about the current merchant of the application.
 */
public class MerchantColumns implements BaseColumns {
    /**
     * Same authority as the image_transfer URI, with the merchant path appended.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/merchant");
    public static final String TABLE_NAME = "merchant";

    //identifier on our end
    public static final String _ID = "_id";
    //identifier on the remote end
    public static final String MERCHANT_ID = "merchant_id";
    /**
     * Name through referer are text columns whose setters in MerchantContentValues reject null.
     */
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String POSTAL_STREET = "postal_street";
    public static final String POSTAL_CITY = "postal_city";
    public static final String POSTAL_CODE = "postal_code";
    public static final String POSTAL_COUNTRY = "postal_country";
    public static final String CURRENCY_CODE = "currency_code";
    public static final String REGISTRATION_NUMBER = "registration_number";
    public static final String VAT_NUMBER = "vat_number";
    public static final String SLOGAN = "slogan";
    /**
     * Stored as text; MerchantContentValues.putAccessToken refuses null for it.
     */
    public static final String ACCESS_TOKEN = "access_token";

    //Path and GUID to the custom image for this merchant
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_GUID = "image_guid";

    public static final String WEBSITE = "website";

    //Referer code from QR code
    public static final String REFERER = "referer";

    //When the user clicked order, else null
    public static final String TERMINAL_ORDER = "terminal_order";

    //Information on when this element was last updated, in the form of Unix timestamp
    // (integer)
    public static final String LAST_MODIFIED = "last_modified";

    //What action to perform on synchronization for this element
    public static final String SYNC_ACTION = "sync_action";
    /**
     * Null rather than an ORDER BY clause, so no default sort is defined here.
     */
    public static final String DEFAULT_ORDER = null;
    /**
     * hasColumns does not read this array and names its columns separately, so a new column must
     * be added in both places.
     */
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            MERCHANT_ID,
            NAME,
            EMAIL,
            PHONE,
            POSTAL_STREET,
            POSTAL_CITY,
            POSTAL_CODE,
            POSTAL_COUNTRY,
            CURRENCY_CODE,
            REGISTRATION_NUMBER,
            VAT_NUMBER,
            SLOGAN,
            ACCESS_TOKEN,
            IMAGE_PATH,
            IMAGE_GUID,
            WEBSITE,
            REFERER,
            TERMINAL_ORDER,
            LAST_MODIFIED,
            SYNC_ACTION
    };

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it reports true.
        if (projection == null) return true;
        for (String c : projection) {
	        // Each entry is tested against every non-id column, by exact name or by containing the
	        // name after a dot. So {"merchant.email"} matches, while {"_id"} alone returns false.
	        if (c.equals(MerchantColumns.MERCHANT_ID) || c.contains("." + MerchantColumns.MERCHANT_ID)) return true;
	        if (c.equals(MerchantColumns.NAME) || c.contains("." + MerchantColumns.NAME)) return true;
	        if (c.equals(MerchantColumns.EMAIL) || c.contains("." + MerchantColumns.EMAIL)) return true;
	        if (c.equals(MerchantColumns.PHONE) || c.contains("." + MerchantColumns.PHONE)) return true;
	        if (c.equals(MerchantColumns.POSTAL_STREET) || c.contains("." + MerchantColumns.POSTAL_STREET)) return true;
	        if (c.equals(MerchantColumns.POSTAL_CITY) || c.contains("." + MerchantColumns.POSTAL_CITY)) return true;
	        if (c.equals(MerchantColumns.POSTAL_CODE) || c.contains("." + MerchantColumns.POSTAL_CODE)) return true;
	        if (c.equals(MerchantColumns.POSTAL_COUNTRY) || c.contains("." + MerchantColumns.POSTAL_COUNTRY)) return true;
	        if (c.equals(MerchantColumns.CURRENCY_CODE) || c.contains("." + MerchantColumns.CURRENCY_CODE)) return true;
	        if (c.equals(MerchantColumns.REGISTRATION_NUMBER) || c.contains("." + MerchantColumns.REGISTRATION_NUMBER)) return true;
	        if (c.equals(MerchantColumns.VAT_NUMBER) || c.contains("." + MerchantColumns.VAT_NUMBER)) return true;
	        if (c.equals(MerchantColumns.SLOGAN) || c.contains("." + MerchantColumns.SLOGAN)) return true;
	        if (c.equals(MerchantColumns.ACCESS_TOKEN) || c.contains("." + MerchantColumns.ACCESS_TOKEN)) return true;
	        if (c.equals(MerchantColumns.IMAGE_PATH) || c.contains("." + MerchantColumns.IMAGE_PATH)) return true;
	        if (c.equals(MerchantColumns.IMAGE_GUID) || c.contains("." + MerchantColumns.IMAGE_GUID)) return true;
	        if (c.equals(MerchantColumns.WEBSITE) || c.contains("." + MerchantColumns.WEBSITE)) return true;
	        if (c.equals(MerchantColumns.REFERER) || c.contains("." + MerchantColumns.REFERER)) return true;
	        if (c.equals(MerchantColumns.TERMINAL_ORDER) || c.contains("." + MerchantColumns.TERMINAL_ORDER)) return true;
	        if (c.equals(MerchantColumns.LAST_MODIFIED) || c.contains("." + MerchantColumns.LAST_MODIFIED)) return true;
	        // The loop returns on the first match, so the order of these checks affects only
	        // speed, not the result.
	        if (c.equals(MerchantColumns.SYNC_ACTION) || c.contains("." + MerchantColumns.SYNC_ACTION)) return true;
        }
        // Also reached for an empty projection, since no entry can match.
        return false;
    }

}
