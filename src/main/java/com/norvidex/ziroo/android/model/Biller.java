/*
 * Holds a biller's name, id and description. The biller's payment items are loaded lazily from a
 * JSON asset chosen by id and by the mobile flag, then cached.
 */
package com.norvidex.ziroo.android.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.norvidex.ziroo.utils.AssetJsonParser;

public class Biller {
    private String name;
    private int id;
    private String description;
    @Expose
    private BillerPaymentItem[] items;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public BillerPaymentItem[] getPaymentItems(boolean isMobile, Context context) {
        // Locking on this makes concurrent first calls parse the asset only once.
        synchronized (this) {
            // Once items is set, isMobile no longer matters: whichever list was loaded first is
            // returned to all later callers.
            if (null == items) {
                String assetName = isMobile ?
                        "items_for_mobile_biller_" + id :
                        "items_for_biller_" + id;
                items = AssetJsonParser.getRecords(BillerPaymentItem.class, assetName, context)
                        .toArray(new BillerPaymentItem[0]);
            }

            return items;
        }
    }
}
