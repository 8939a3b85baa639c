package com.norvidex.ziroo.provider.purchaserow;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.BaseModel;

/**
 * Sale rows added to a sale.
 */
public interface PurchaseRowModel extends BaseModel {

    /**
     * Primary key.
     */
    long getId();

    /**
     * Unique guid, primary key from external database
     */
    @NonNull
    String getGuid();

    /**
     * Purchase guid.
     */
    @NonNull
    String getPurchaseGuid();

    /**
     * Product guid.
     */
    @NonNull
    String getProductGuid();

    /**
     * Product name.
     */
    @NonNull
    String getProductName();

    /**
     * Product code.
     */
    @NonNull
    String getProductCode();

    /**
     * Price for single product in BT.
     */
    long getPrice();

    /**
     * VAT within price to full added amount (purchase, purchase_row, totalPrice)
     */
    double getVat();

    /**
     * Quatity of add amount.
     */
    double getQuantity();

    /**
     * Total price for (single product price) * (quantity of amount added, can be partial amount)
     */
    long getTotalPrice();

    /**
     * Total vat for (vat) * (quantity of amount added, can be partial amount)
     */
    long getTotalVat();

    /**
     * Get the 'sync_action' value.
     * Cannot be {@code null}.
     */
    @NonNull
    PurchaseRowSyncAction getSyncAction();

    /**
     * DiscountAmount (discount when max 1 line discount.
     */
    long getDiscountAmount();

    /**
     * Plain int, as written by putIsRefund. The cursor implementation throws if the stored column
     * is NULL rather than returning a default.
     */
    int getIsRefund();

    /**
     * Also an int, so values written through putLastModified must fit in int range.
     */
    int getLastModified();
}
