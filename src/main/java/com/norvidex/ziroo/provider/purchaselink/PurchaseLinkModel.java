package com.norvidex.ziroo.provider.purchaselink;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

/**
 * Purchase/Refund link. A link from a purchase to a refund.
 */
public interface PurchaseLinkModel extends BaseModel {

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    long getId();

    /**
     * Get the {@code guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getGuid();

    /**
     * Get the {@code purchase_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPurchaseGuid();

    /**
     * Get the {@code refund_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getRefundGuid();

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    PurchaseLinkSyncAction getSyncAction();

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    int getLastModified();
}
