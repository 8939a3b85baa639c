package com.norvidex.ziroo.provider.purchase;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

import java.util.Date;

/**
 * Purchase model.
 */
public interface PurchaseModel extends BaseModel {

    /**
     * Primary key.
     */
    long getId();

    /**
     * Getter for GUID.
     */
    @NonNull
    String getGuid();

    /**
     * Getter for ReceiptNumber
     */
    @NonNull
    String getReceiptNumber();

    /**
     * Getter for PaymentMethod.
     */
    @NonNull
    PaymentMethod getPaymentMethod();

    /**
     * Getter for CurrencyCode
     */
    @NonNull
    String getCurrencyCode();

    /**
     * Getter for TotalPrice.
     */
    long getTotalPrice();

    /**
     * Getter for TotalDiscount.
     */
    long getTotalDiscount();

    /**
     * Getter for TotalVat.
     */
    long getTotalVat();

    /**
     * Getter for Status
     */
    @NonNull
    PurchaseStatus getStatus();

    /**
     * Getter for DeviceCode
     */
    @NonNull
    String getDeviceCode();

    /**
     * Getter for StartedAt
     */
    @NonNull
    Date getStartedAt();

    /**
     * Getter for FinishedAt
     */
    @NonNull
    Date getFinishedAt();

    /**
     * Getter for SyncAction
     */
    @NonNull
    PurchaseSyncAction getSyncAction();

    /**
     * Getter for Classification
     */
    @NonNull
    PurchaseClassification getClassification();

    /**
     * Getter for Location
     */
    @NonNull
    String getLocation();

    /**
     * Getter for CreationTime
     */
    long getCreationTime();

    /**
     * Getter for CreationLocalTime
     */
    long getCreationLocalTime();

    /**
     * Getter for CreationTimezoneName
     */
    @NonNull
    String getCreationTimezoneName();

    /**
     * Getter for LastModified
     */
    int getLastModified();

}
