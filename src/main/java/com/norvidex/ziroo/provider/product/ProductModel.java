package com.norvidex.ziroo.provider.product;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

/**
 * Product definition.
 */
public interface ProductModel extends BaseModel {

    /**
     * Get the {@code _id} value.
     */
    long getId();

    /**
     * Get the {@code guid} value. Globally unique identifier (Required)
     * Cannot be {@code null}.
     */
    @NonNull
    String getGuid();

    /**
     * Get the {@code parent_guid} value. Group product guid. Cannot be {@code null}.
     */
    @NonNull
    String getParentGuid();

    /**
     * Get the {@code name} value. Human readable name(Required) Cannot be {@code null}.
     */
    @NonNull
    String getName();

    /**
     * Get the {@code description} value. description
     * Cannot be {@code null}.
     */
    @NonNull
    String getDescription();

    /**
     * Get the {@code product_code} value. product_code
     * Cannot be {@code null}.
     */
    @NonNull
    String getProductCode();

    /**
     * Get the {@code price} value. price (Required)
     * Cannot be {@code null}.
     */
    long getPrice();

    /**
     * Get the {@code vat} value. vat (Required)
     * Cannot be {@code null}.
     */
    double getVat();

    /**
     * Get the {@code image_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getImageGuid();

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    ProductSyncAction getSyncAction();

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    int getLastModified();
}
