/*
 * Builds purchase-link content values from a sync record, tying a purchase guid to a refund guid
 * under the link's own guid and last-modified time.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkContentValues;
import com.norvidex.ziroo.sync.model.PurchaseLinkSyncData;

public class PurchaseLinkContentConverter {

    public static PurchaseLinkContentValues convert(PurchaseLinkSyncData purchaseLinkSyncData) {
        PurchaseLinkContentValues purchaseLinkContentValues = new PurchaseLinkContentValues();

        purchaseLinkContentValues.putGuid(purchaseLinkSyncData.getGuid());
        purchaseLinkContentValues.putPurchaseGuid(purchaseLinkSyncData.getPurchaseGuid());
        // The sync record's purchase-refund guid is stored under the refund guid key.
        purchaseLinkContentValues.putRefundGuid(purchaseLinkSyncData.getPurchaseRefundGuid());
        purchaseLinkContentValues.putLastModified(purchaseLinkSyncData.getLastModified());

        return purchaseLinkContentValues;
    }
}
