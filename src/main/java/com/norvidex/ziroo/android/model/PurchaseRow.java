/*
 * Holds one line of a purchase, linked to its purchase by purchaseGuid. It records the product
 * bought, unit price, VAT rate, quantity, totals, discount and a refund marker. A row is filled
 * either field by field through setters after the no-argument constructor, or in one step from a
 * PurchaseRowCursor. Totals are stored as given and are never computed here from price and
 * quantity.
 */
package com.norvidex.ziroo.android.model;

import com.norvidex.ziroo.provider.purchaserow.PurchaseRowCursor;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowSyncAction;

public class PurchaseRow {

    private String guid = "";

    private String purchaseGuid = "";

    private String productGuid = "";

    private String productName = "";

    private String productCode = "";

    private long price = 0;

    private double vat = 0;

    /**
     * A double, so fractional quantities can be stored, unlike Product's int quantity.
     */
    private double quantity = 0;

    /**
     * Stored on its own; nothing in this class keeps it in step with price, quantity or
     * discountAmount when any of them changes.
     */
    private long totalPrice = 0;

    private long totalVat = 0;

    private PurchaseRowSyncAction syncAction = PurchaseRowSyncAction.NO_OP;

    private int lastModified = 0;

    private long discountAmount = 0;
    /**
     * An int marker rather than a boolean, copied straight from the cursor; it is 0 after the
     * no-argument constructor.
     */
    private int isRefund;

    /**
     * Leaves every string empty, every number zero and syncAction at NO_OP until setters are
     * called.
     */
    public PurchaseRow() {
    }

    /**
     * Copies every column in one step and, unlike the Purchase cursor constructor, does no further
     * database lookup.
     */
    public PurchaseRow(PurchaseRowCursor purchaseRowProviderRowCursor) {
        this.guid = purchaseRowProviderRowCursor.getGuid();
        this.purchaseGuid = purchaseRowProviderRowCursor.getPurchaseGuid();
        this.productName = purchaseRowProviderRowCursor.getProductName();
        this.productCode = purchaseRowProviderRowCursor.getProductCode();
        this.productGuid = purchaseRowProviderRowCursor.getProductGuid();
        this.price = purchaseRowProviderRowCursor.getPrice();
        this.vat = purchaseRowProviderRowCursor.getVat();
        this.quantity = purchaseRowProviderRowCursor.getQuantity();
        this.totalPrice = purchaseRowProviderRowCursor.getTotalPrice();
        this.totalVat = purchaseRowProviderRowCursor.getTotalVat();
        this.syncAction = purchaseRowProviderRowCursor.getSyncAction();
        this.lastModified = purchaseRowProviderRowCursor.getLastModified();
        this.discountAmount = purchaseRowProviderRowCursor.getDiscountAmount();
        this.isRefund = purchaseRowProviderRowCursor.getIsRefund();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPurchaseGuid() {
        return purchaseGuid;
    }

    public void setPurchaseGuid(String purchaseGuid) {
        this.purchaseGuid = purchaseGuid;
    }

    public String getProductGuid() {
        return productGuid;
    }

    public void setProductGuid(String productGuid) {
        this.productGuid = productGuid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getTotalVat() {
        return totalVat;
    }

    public void setTotalVat(long totalVat) {
        this.totalVat = totalVat;
    }

    public PurchaseRowSyncAction getSyncAction() {
        return syncAction;
    }

    public void setSyncAction(PurchaseRowSyncAction syncAction) {
        this.syncAction = syncAction;
    }

    public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }
}
