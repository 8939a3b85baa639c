package com.norvidex.ziroo.provider.purchaselink;

/**
 * Action to take for the sync adapter on a {@code PurchaseLinkCursor} entry.
 */
public enum PurchaseLinkSyncAction {
    /**
     * No operation.
     */
    NO_OP,
    /**
     * Rows store the ordinal, so add new constants only after this one.
     */
    UPDATE
}
