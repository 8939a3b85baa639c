package com.norvidex.ziroo.provider.merchant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.BaseModel;

import java.util.Date;

/**
 * Information about the current merchant of the application.
 */
public interface MerchantModel extends BaseModel {

    /**
     * Get the {@code _id} value.
     */
    long getId();

    /**
     * Identifier on the remote end
     */
    int getMerchantId();

    /**
     * Get the {@code name} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getName();

    /**
     * Get the {@code email} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getEmail();

    /**
     * Get the {@code phone} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPhone();

    /**
     * Get the {@code postal_street} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPostalStreet();

    /**
     * Get the {@code postal_city} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPostalCity();

    /**
     * Get the {@code postal_code} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPostalCode();

    /**
     * Get the {@code postal_country} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPostalCountry();

    /**
     * Get the {@code currency_code} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getCurrencyCode();

    /**
     * Get the {@code registration_number} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getRegistrationNumber();

    /**
     * Get the {@code vat_number} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getVatNumber();

    /**
     * Get the {@code slogan} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getSlogan();

    /**
     * Get the {@code access_token} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getAccessToken();

    /**
     * Get the {@code image_path} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getImagePath();

    /**
     * Get the {@code image_guid} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getImageGuid();

    /**
     * Get the {@code website} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getWebsite();

    /**
     * Get the {@code referer} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getReferer();

    /**
     * Get the {@code terminal_order} value.
     * Can be {@code null}.
     */
    @Nullable
    Date getTerminalOrder();

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    int getLastModified();

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    MerchantSyncAction getSyncAction();
}
