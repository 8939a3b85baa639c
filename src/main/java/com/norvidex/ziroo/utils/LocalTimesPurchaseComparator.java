/*
 * Sorts purchases oldest first by creation local time, as getTrendsPeriod needs to find the range
 * ends.
 */
package com.norvidex.ziroo.utils;

import com.norvidex.ziroo.android.model.Purchase;

import java.util.Comparator;

public class LocalTimesPurchaseComparator implements Comparator<Purchase> {

    @Override
    public int compare(Purchase o1, Purchase o2) {
        Long lo1 = o1.getCreationLocalTime();
        return lo1.compareTo(o2.getCreationLocalTime());
    }
}
