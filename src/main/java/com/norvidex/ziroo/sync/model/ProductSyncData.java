/*
 * Holds one product's identifiers, parent guid, name, description, code, price, VAT, image guid
 * and lastModified value for synchronisation. It is filled either from explicit arguments or from
 * a ProductCursor. Both routes chain to the private constructor and then assign every field, so
 * the declared defaults never survive a public constructor.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.product.ProductCursor;

public class ProductSyncData {

    private int updateAction;

    // fields
    private String guid = "";
    private String parentGuid = "";
    private String name = "";
    private String description = "";
    private String productCode = "";
    /**
     * Price is a long and VAT is a double. Both are copied unchanged, so no conversion or rounding
     * happens in this class.
     */
    private long price = 0L;
    private double vat = 0D;
    private String imageGuid = "";
    private int lastModified = 0;
    
    private ProductSyncData() {
    }

    /**
     * Stores each argument directly. Here updateAction is taken as an already computed number,
     * whereas the cursor constructor derives it from an ordinal.
     */
    public ProductSyncData(int updateAction,
                           String guid,
                           String parentGuid,
                           String name,
                           String description,
                           String productCode,
                           long price,
                           double vat,
                           String imageGuid,
                           int lastModified) {
        this();

        this.updateAction = updateAction;
        this.guid = guid;
        this.parentGuid = parentGuid;
        this.name = name;
        this.description = description;
        this.productCode = productCode;
        this.price = price;
        this.vat = vat;
        this.imageGuid = imageGuid;
        this.lastModified = lastModified;
    }
    
    public ProductSyncData(ProductCursor cursor) {
        this();

        // The resulting number depends on the declaration order of the sync action's constants.
        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        parentGuid = cursor.getParentGuid();
        name = cursor.getName();
        description = cursor.getDescription();
        productCode = cursor.getProductCode();
        price = cursor.getPrice();
        vat = cursor.getVat();
        imageGuid = cursor.getImageGuid();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public String getImageGuid() {
        return imageGuid;
    }

    public int getLastModified() {
        return lastModified;
    }
}
