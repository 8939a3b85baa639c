package com.norvidex.ziroo.provider.purchaserow;

/**
 * Values matched against the sync_action column by PurchaseRowSelection filters.
 */
public enum PurchaseRowSyncAction {
    /**
     * No operation necessary
     */
    NO_OP,
    UPDATE
}
