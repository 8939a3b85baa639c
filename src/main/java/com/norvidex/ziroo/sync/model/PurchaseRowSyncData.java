/*
 * Copies one purchase row from a PurchaseRowCursor for synchronisation. It records the purchase
 * and product the row belongs to, a copy of the product's name and code, unit price, VAT,
 * quantity, totals, discount and a refund marker. The cursor constructor is the only public way to
 * build an instance, and the getters return the copied values unchanged.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;

public class PurchaseRowSyncData {

    private int updateAction;

    // fields
    private String guid = "";
    private String purchaseGuid = "";
    private String productGuid = "";
    private String productName = "";
    private String productCode = "";
    /**
     * Amounts are stored exactly as the cursor gives them. The totals are copied, not recomputed
     * here from price, quantity or VAT, so they match the cursor even if those inputs would give a
     * different result.
     */
    private long price = 0L;
    private double vat = 0D;
    private double quantity = 0D;
    private long totalPrice = 0L;
    private long totalVat = 0L;
    private long discountAmount = 0L;
    /**
     * Kept as an int rather than a boolean, matching the value returned by the cursor's
     * getIsRefund.
     */
    private int isRefund;
    private int lastModified = 0;
    
    private PurchaseRowSyncData() {
    }

    public PurchaseRowSyncData(PurchaseRowCursor cursor) {
        this();

        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        purchaseGuid = cursor.getPurchaseGuid();
        productGuid = cursor.getProductGuid();
        productName = cursor.getProductName();
        productCode = cursor.getProductCode();
        price = cursor.getPrice();
        vat = cursor.getVat();
        quantity = cursor.getQuantity();
        totalPrice = cursor.getTotalPrice();
        totalVat = cursor.getTotalVat();
        discountAmount = cursor.getDiscountAmount();
        isRefund = cursor.getIsRefund();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public String getPurchaseGuid() {
        return purchaseGuid;
    }

    public String getProductGuid() {
        return productGuid;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public long getPrice() {
        return price;
    }

    public double getVat() {
        return vat;
    }

    public double getQuantity() {
        return quantity;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public long getTotalVat() {
        return totalVat;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public int getLastModified() {
        return lastModified;
    }
}
