/*
 * Builds product content values from either a Product model or a ProductSyncData record. Both
 * paths copy the same name, guid, parent guid, price, VAT, image guid, description, code and
 * last-modified fields. Only the model path also puts the sync action, and each call returns a
 * fresh object.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.provider.product.ProductContentValues;
import com.norvidex.ziroo.sync.model.ProductSyncData;

public class ProductContentConverter {

    public static ProductContentValues convert(Product product) {
        ProductContentValues productContentValues = new ProductContentValues();

        productContentValues.putName(product.getName());
        productContentValues.putGuid(product.getGuid());
        productContentValues.putPrice(product.getPrice());
        productContentValues.putVat(product.getVat());
        productContentValues.putParentGuid(product.getParentGuid());
        productContentValues.putImageGuid(product.getImageGuid());
        productContentValues.putDescription(product.getDescription());
        productContentValues.putProductCode(product.getProductCode());
        productContentValues.putSyncAction(product.getSyncAction());
        // The model exposes its timestamp through getLast_modified. It is stored under the same
        // last-modified key that the sync path writes.
        productContentValues.putLastModified(product.getLast_modified());

        return productContentValues;
    }

    /**
     * Unlike the model path, this one puts no sync action, so the result carries only the data
     * fields received from sync.
     */
    public static ProductContentValues convert(ProductSyncData productSyncData) {
        ProductContentValues productContentValues = new ProductContentValues();

        productContentValues.putGuid(productSyncData.getGuid());
        productContentValues.putParentGuid(productSyncData.getParentGuid());
        productContentValues.putName(productSyncData.getName());
        productContentValues.putDescription(productSyncData.getDescription());
        productContentValues.putProductCode(productSyncData.getProductCode());
        productContentValues.putPrice(productSyncData.getPrice());
        productContentValues.putVat(productSyncData.getVat());
        productContentValues.putImageGuid(productSyncData.getImageGuid());
        productContentValues.putLastModified(productSyncData.getLastModified());

        return productContentValues;
    }
}
