package com.norvidex.ziroo.provider.product;

/**
 * Stored by ordinal, so keep the constant order and append new constants last.
 */
public enum ProductSyncAction {

    /**
     * No update is performed on given row.
     */
    NO_OP,

    /**
     * Update existing or insert new.
     */
    UPDATE,

    /**
     * Remove existing.
     */
    REMOVE
}
