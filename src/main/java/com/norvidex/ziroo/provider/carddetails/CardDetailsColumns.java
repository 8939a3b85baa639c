/*
 * Defines the card_details table: its name, content URI, column names, the full column list and a
 * projection check. The content-values wrapper writes these columns in fixed forms. The four enum
 * columns (transaction type, communication channel, verification method, sync action) hold
 * ordinals. Card expiry date and transaction time hold epoch milliseconds, and the other two
 * transaction times hold raw longs. Readers and selections must use the same encodings.
 */
package com.norvidex.ziroo.provider.carddetails;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column definitions for the {@code card_details} table.
 */
public class CardDetailsColumns implements BaseColumns {
    public static final String TABLE_NAME = "card_details";
    /**
     * Built from the provider authority plus TABLE_NAME; BaseContentProvider.insert reads the
     * table back from this uri's last segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvidex.ziroo.provider/" + TABLE_NAME);

    /**
     * Row id column; hasColumns does not test it.
     */
    public static final String _ID = "_id";

    /**
     * Unique identifier, the guid of the purchase (Required)
     */
    public static final String GUID = "guid";

    /**
     * Required: putCardholderName rejects null.
     */
    public static final String CARDHOLDER_NAME = "cardholder_name";

    /**
     * Text column; putPartialPan rejects null.
     */
    public static final String PARTIAL_PAN = "partial_pan";

    /**
     * Application label of the card
     */
    public static final String APPLICATION_LABEL = "application_label";

    /**
     * Amount, Other
     */
    public static final String AMOUNT_OTHER = "amount_other";

    /**
     * Holds the TransactionType ordinal written by putTransactionType, so reordering that enum
     * changes what stored rows mean.
     */
    public static final String TRANSACTION_TYPE = "transaction_type";

    /**
     * Systems trace audit number
     */
    public static final String STAN = "stan";

    /**
     * Retrieval reference number
     */
    public static final String RRN = "rrn";

    /**
     * Epoch milliseconds from Date.getTime(), or NULL when no date was given.
     */
    public static final String CARD_EXPIRY_DATE = "card_expiry_date";

    /**
     * Terminal ID specified by NIBSS
     */
    public static final String NIBSS_TERMINAL_ID = "nibss_terminal_id";

    /**
     * Bank name the terminal is configured with
     */
    public static final String TERMINAL_BANK_NAME = "terminal_bank_name";

    /**
     * Merchant ID specified by NIBSS
     */
    public static final String NIBSS_MERCHANT_ID = "nibss_merchant_id";

    /**
     * Authorization code taken from the authorization response
     */
    public static final String AUTHORIZATION_CODE = "authorization_code";

    /**
     * Way of communication to NIBSS
     */
    public static final String COMMUNICATION_CHANNEL = "communication_channel";

    /**
     * Nullable ordinal of CardholderVerificationMethod.
     */
    public static final String CARDHOLDER_VERIFICATION_METHOD = "cardholder_verification_method";

    /**
     * Time taken to communicate with NIBSS
     */
    public static final String COMMUNICATION_TIME = "communication_time";

    /**
     * Required ordinal of CardDetailsSyncAction.
     */
    public static final String SYNC_ACTION = "sync_action";

    /**
     * Required epoch milliseconds from Date.getTime().
     */
    public static final String TRANSACTION_TIME = "transaction_time";

    /**
     * Transaction time from the terminal
     */
    public static final String TRANSACTION_TERMINAL_TIME = "transaction_terminal_time";

    /**
     * Stored as the Long the caller passes, without conversion, and may be NULL.
     */
    public static final String TRANSACTION_TRANSMISSION_TIME = "transaction_transmission_time";

    /**
     * Time of the last modification of the row
     */
    public static final String LAST_MODIFIED = "last_modified";

    /**
     * Null, so no default sort order is defined for this table here.
     */
    public static final String DEFAULT_ORDER = null;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            GUID,
            CARDHOLDER_NAME,
            PARTIAL_PAN,
            APPLICATION_LABEL,
            AMOUNT_OTHER,
            TRANSACTION_TYPE,
            STAN,
            RRN,
            CARD_EXPIRY_DATE,
            NIBSS_TERMINAL_ID,
            TERMINAL_BANK_NAME,
            NIBSS_MERCHANT_ID,
            AUTHORIZATION_CODE,
            COMMUNICATION_CHANNEL,
            CARDHOLDER_VERIFICATION_METHOD,
            COMMUNICATION_TIME,
            SYNC_ACTION,
            TRANSACTION_TIME,
            TRANSACTION_TERMINAL_TIME,
            TRANSACTION_TRANSMISSION_TIME,
            LAST_MODIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;
        for (String c : projection) {
            // Each check accepts the bare name or a table-qualified one such as card_details.guid
            // and returns at the first match; a projection of only _id gives false.
            if (c.equals(GUID) || c.contains("." + GUID)) return true;
            if (c.equals(CARDHOLDER_NAME) || c.contains("." + CARDHOLDER_NAME)) return true;
            if (c.equals(PARTIAL_PAN) || c.contains("." + PARTIAL_PAN)) return true;
            if (c.equals(APPLICATION_LABEL) || c.contains("." + APPLICATION_LABEL)) return true;
            if (c.equals(AMOUNT_OTHER) || c.contains("." + AMOUNT_OTHER)) return true;
            if (c.equals(TRANSACTION_TYPE) || c.contains("." + TRANSACTION_TYPE)) return true;
            if (c.equals(STAN) || c.contains("." + STAN)) return true;
            if (c.equals(RRN) || c.contains("." + RRN)) return true;
            if (c.equals(CARD_EXPIRY_DATE) || c.contains("." + CARD_EXPIRY_DATE)) return true;
            if (c.equals(NIBSS_TERMINAL_ID) || c.contains("." + NIBSS_TERMINAL_ID)) return true;
            if (c.equals(TERMINAL_BANK_NAME) || c.contains("." + TERMINAL_BANK_NAME)) return true;
            if (c.equals(NIBSS_MERCHANT_ID) || c.contains("." + NIBSS_MERCHANT_ID)) return true;
            if (c.equals(AUTHORIZATION_CODE) || c.contains("." + AUTHORIZATION_CODE)) return true;
            if (c.equals(COMMUNICATION_CHANNEL) || c.contains("." + COMMUNICATION_CHANNEL)) return true;
            if (c.equals(CARDHOLDER_VERIFICATION_METHOD) || c.contains("." + CARDHOLDER_VERIFICATION_METHOD)) return true;
            if (c.equals(COMMUNICATION_TIME) || c.contains("." + COMMUNICATION_TIME)) return true;
            if (c.equals(SYNC_ACTION) || c.contains("." + SYNC_ACTION)) return true;
            if (c.equals(TRANSACTION_TIME) || c.contains("." + TRANSACTION_TIME)) return true;
            if (c.equals(TRANSACTION_TERMINAL_TIME) || c.contains("." + TRANSACTION_TERMINAL_TIME)) return true;
            if (c.equals(TRANSACTION_TRANSMISSION_TIME) || c.contains("." + TRANSACTION_TRANSMISSION_TIME)) return true;
            if (c.equals(LAST_MODIFIED) || c.contains("." + LAST_MODIFIED)) return true;
        }
        return false;
    }

}
