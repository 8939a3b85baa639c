/*
 * Builds purchase-row content values from three sources: the PurchaseRow model, a
 * PurchaseRowCursor on a stored row, and a PurchaseRowSyncData record. The model and cursor paths
 * put the same fourteen fields, sync action included, so a row read from the cursor yields values
 * with the same columns as one built from the model. The sync path puts the same data fields but
 * no sync action. The cursor method never calls a positioning or close method on the cursor, and
 * no method keeps state between calls.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowContentValues;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;
import com.norvidex.ziroo.sync.model.PurchaseRowSyncData;

public class PurchaseRowContentConverter {

    /**
     * Copies each getter to its like-named key with no conversion or defaulting. The totals and
     * the discount are taken as the model holds them and are not recomputed from price, quantity
     * and VAT here.
     */
    public static PurchaseRowContentValues convert(PurchaseRow purchaseRow) {
        PurchaseRowContentValues purchaseRowContentValues = new PurchaseRowContentValues();

        purchaseRowContentValues.putGuid(purchaseRow.getGuid());
        purchaseRowContentValues.putPurchaseGuid(purchaseRow.getPurchaseGuid());
        purchaseRowContentValues.putProductName(purchaseRow.getProductName());
        purchaseRowContentValues.putProductCode(purchaseRow.getProductCode());
        purchaseRowContentValues.putProductGuid(purchaseRow.getProductGuid());
        purchaseRowContentValues.putPrice(purchaseRow.getPrice());
        purchaseRowContentValues.putVat(purchaseRow.getVat());
        purchaseRowContentValues.putQuantity(purchaseRow.getQuantity());
        purchaseRowContentValues.putTotalPrice(purchaseRow.getTotalPrice());
        purchaseRowContentValues.putTotalVat(purchaseRow.getTotalVat());
        purchaseRowContentValues.putSyncAction(purchaseRow.getSyncAction());
        purchaseRowContentValues.putLastModified(purchaseRow.getLastModified());
        purchaseRowContentValues.putDiscountAmount(purchaseRow.getDiscountAmount());
        purchaseRowContentValues.putIsRefund(purchaseRow.getIsRefund());
        return purchaseRowContentValues;
    }

    /**
     * The cursor has to be on a valid row before this is called, because every getter reads the
     * current row. Since this method neither moves nor closes the cursor, the caller keeps
     * ownership and decides when to advance or close it.
     */
    public static PurchaseRowContentValues convert(PurchaseRowCursor purchaseRowCursor) {
        PurchaseRowContentValues purchaseRowContentValues = new PurchaseRowContentValues();

        purchaseRowContentValues.putGuid(purchaseRowCursor.getGuid());
        purchaseRowContentValues.putPurchaseGuid(purchaseRowCursor.getPurchaseGuid());
        purchaseRowContentValues.putProductName(purchaseRowCursor.getProductName());
        purchaseRowContentValues.putProductCode(purchaseRowCursor.getProductCode());
        purchaseRowContentValues.putProductGuid(purchaseRowCursor.getProductGuid());
        purchaseRowContentValues.putPrice(purchaseRowCursor.getPrice());
        purchaseRowContentValues.putVat(purchaseRowCursor.getVat());
        purchaseRowContentValues.putQuantity(purchaseRowCursor.getQuantity());
        purchaseRowContentValues.putTotalPrice(purchaseRowCursor.getTotalPrice());
        purchaseRowContentValues.putTotalVat(purchaseRowCursor.getTotalVat());
        // The cursor's stored sync action is carried over, so copying a row this way keeps its
        // pending sync state rather than resetting it.
        purchaseRowContentValues.putSyncAction(purchaseRowCursor.getSyncAction());
        purchaseRowContentValues.putLastModified(purchaseRowCursor.getLastModified());
        purchaseRowContentValues.putDiscountAmount(purchaseRowCursor.getDiscountAmount());
        purchaseRowContentValues.putIsRefund(purchaseRowCursor.getIsRefund());
        return purchaseRowContentValues;
    }

    /**
     * Fills the same data fields as the other two paths but puts no sync action, so the result
     * holds only what the sync record provides.
     */
    public static PurchaseRowContentValues convert(PurchaseRowSyncData purchaseRowSyncData) {
        PurchaseRowContentValues purchaseRowContentValues = new PurchaseRowContentValues();

        purchaseRowContentValues.putGuid(purchaseRowSyncData.getGuid());
        purchaseRowContentValues.putPurchaseGuid(purchaseRowSyncData.getPurchaseGuid());
        purchaseRowContentValues.putProductGuid(purchaseRowSyncData.getProductGuid());
        purchaseRowContentValues.putProductName(purchaseRowSyncData.getProductName());
        purchaseRowContentValues.putProductCode(purchaseRowSyncData.getProductCode());
        purchaseRowContentValues.putPrice(purchaseRowSyncData.getPrice());
        purchaseRowContentValues.putVat(purchaseRowSyncData.getVat());
        purchaseRowContentValues.putQuantity(purchaseRowSyncData.getQuantity());
        purchaseRowContentValues.putTotalPrice(purchaseRowSyncData.getTotalPrice());
        purchaseRowContentValues.putTotalVat(purchaseRowSyncData.getTotalVat());
        purchaseRowContentValues.putDiscountAmount(purchaseRowSyncData.getDiscountAmount());
        purchaseRowContentValues.putIsRefund(purchaseRowSyncData.getIsRefund());
        purchaseRowContentValues.putLastModified(purchaseRowSyncData.getLastModified());

        return purchaseRowContentValues;
    }
}
