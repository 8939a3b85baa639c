/*
 * Builds purchase content values from either the Purchase model or a PurchaseSyncData record. The
 * model already holds PaymentMethod, PurchaseStatus and PurchaseClassification as enums, and they
 * are copied as they are, together with the sync action. The sync record holds these three as int
 * ordinals, which are turned back into constants by indexing each enum's values() array. The sync
 * path puts no sync action, and both methods return a new object per call and keep no state.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseContentValues;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.sync.model.PurchaseSyncData;

public class PurchaseContentConverter {

    /**
     * Copies each model getter to its matching key with no conversion, including location and the
     * creation timezone name. The totals are taken as the model holds them and are not recomputed
     * here.
     */
    public static PurchaseContentValues convert(Purchase purchase) {
        PurchaseContentValues purchaseContentValues = new PurchaseContentValues();

        purchaseContentValues.putGuid(purchase.getGuid());
        purchaseContentValues.putReceiptNumber(purchase.getReceiptNumber());
        purchaseContentValues.putPaymentMethod(purchase.getPaymentMethod());
        purchaseContentValues.putCurrencyCode(purchase.getCurrencyCode());
        purchaseContentValues.putTotalPrice(purchase.getTotalPrice());
        purchaseContentValues.putTotalDiscount(purchase.getTotalDiscount());
        purchaseContentValues.putTotalVat(purchase.getTotalVat());
        purchaseContentValues.putStatus(purchase.getStatus());
        purchaseContentValues.putDeviceCode(purchase.getDeviceCode());
        purchaseContentValues.putStartedAt(purchase.getStartedAt());
        purchaseContentValues.putFinishedAt(purchase.getFinishedAt());
        purchaseContentValues.putCreationTime(purchase.getCreationTime());
        purchaseContentValues.putCreationLocalTime(purchase.getCreationLocalTime());
        purchaseContentValues.putCreationTimezoneName(purchase.getCreationTimeZoneName());
        purchaseContentValues.putClassification(purchase.getClassification());
        purchaseContentValues.putSyncAction(purchase.getSyncAction());
        purchaseContentValues.putLocation(purchase.getLocation());
        purchaseContentValues.putLastModified(purchase.getLastModified());

        return purchaseContentValues;
    }

    /**
     * Fills the same data keys as the model path, but decodes the three enum fields from numbers
     * and leaves the sync action unset.
     */
    public static PurchaseContentValues convert(PurchaseSyncData purchaseSyncData) {
        PurchaseContentValues purchaseContentValues = new PurchaseContentValues();

        purchaseContentValues.putGuid(purchaseSyncData.getGuid());
        purchaseContentValues.putReceiptNumber(purchaseSyncData.getReceiptNumber());
        purchaseContentValues.putCurrencyCode(purchaseSyncData.getCurrencyCode());
        purchaseContentValues.putTotalPrice(purchaseSyncData.getTotalPrice());
        purchaseContentValues.putTotalDiscount(purchaseSyncData.getTotalDiscount());
        purchaseContentValues.putTotalVat(purchaseSyncData.getTotalVat());
        // Status and classification are decoded by position. An ordinal of 2 selects the third
        // declared constant, and a value below 0 or at least values().length throws
        // ArrayIndexOutOfBoundsException. The enums' declaration order therefore has to match the
        // numbering used by the sync data.
        purchaseContentValues.putStatus(PurchaseStatus.values()[purchaseSyncData.getStatus()]);
        purchaseContentValues.putClassification(PurchaseClassification.values()[purchaseSyncData.getClassification()]);
        purchaseContentValues.putDeviceCode(purchaseSyncData.getDeviceCode());
        // The payment method is decoded by ordinal under the same rule as status and
        // classification.
        purchaseContentValues.putPaymentMethod(PaymentMethod.values()[purchaseSyncData.getPaymentMethod()]);
        purchaseContentValues.putStartedAt(purchaseSyncData.getStartedAt());
        purchaseContentValues.putFinishedAt(purchaseSyncData.getFinishedAt());
        purchaseContentValues.putCreationTime(purchaseSyncData.getCreationTime());
        purchaseContentValues.putCreationLocalTime(purchaseSyncData.getCreationLocalTime());
        purchaseContentValues.putCreationTimezoneName(purchaseSyncData.getCreationTimeZoneName());
        purchaseContentValues.putLocation(purchaseSyncData.getLocation());
        purchaseContentValues.putLastModified(purchaseSyncData.getLastModified());

        return purchaseContentValues;
    }
}
