/*
 * Loads the biller categories from the app's JSON assets under the key "categories" once, and
 * caches them statically for later callers.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Context;

import com.norvidex.ziroo.android.model.BillerCategory;
import com.norvidex.ziroo.utils.AssetJsonParser;

import java.util.List;

class BillersDetails {
    private static BillerCategory[] billerCategories;

    /**
     * Synchronized, so concurrent first calls parse the assets only once. After the first call the
     * context is ignored and the same array is returned.
     */
    public static synchronized BillerCategory[] getDetails(Context context) {
        if (billerCategories == null) {
            List<BillerCategory> billerCategoryList = AssetJsonParser.getRecords(BillerCategory.class, "categories", context);
            billerCategories = billerCategoryList.toArray(new BillerCategory[0]);
        }

        return billerCategories;
    }
}
