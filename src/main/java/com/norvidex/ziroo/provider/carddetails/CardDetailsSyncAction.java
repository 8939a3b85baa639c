package com.norvidex.ziroo.provider.carddetails;

/**
 * Sync action options.
 */
public enum CardDetailsSyncAction {

    /**
     * No operation. No sync action will be performed on this record.
     */
    NO_OP,

    /**
     * Marks a record for an update sync, unlike NO_OP.
     */
    UPDATE
}
