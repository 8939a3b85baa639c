/*
 * Holds one summary figure, a money amount with a sale count, plus a title and an extras array
 * whose meaning depends on which constructor built it. Every public constructor ends in the
 * private one. Only the classification and status constructor sets the two purchase fields, which
 * stay null otherwise. Amount and count have setters, so one instance can be added up in place.
 */
package com.norvidex.ziroo.android.adapter;

import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.utils.Utils;

import org.joda.time.LocalDateTime;

// One row of the sales history/statistics: an amount, a number of sales, a title and the row's extras
// (the date of a month/day row, the purchase guid of a transaction or the product guid of a product row)
public class HistoryData {

    /**
     * One instance shared by every use, with zero amount and count, an empty title and no extras.
     */
    public static final HistoryData EMPTY = new HistoryData(0);

    private long value;

    private int count;

    private String title;

    private PurchaseClassification classification;

    private PurchaseStatus purchaseStatus;

    /**
     * One element for the date or guid rows, and none for the amount-only rows.
     */
    private Object[] extras;

    public HistoryData(long value) {
        this(value, 0);
    }

    public HistoryData(long value, int count) {
        this(value, count, "", new Object[0]);
    }

    public HistoryData(long value, int count, String title, LocalDateTime date) {
        this(value, count, title, new Object[]{date});
    }

    public HistoryData(long value, int count, String title, String guid) {
        this(value, count, title, new Object[]{guid});
    }

    public HistoryData(long value, int count, String title, PurchaseClassification classification,
                       PurchaseStatus purchaseStatus, String guid) {
        this(value, count, title, new Object[]{guid});
        this.classification = classification;
        this.purchaseStatus = purchaseStatus;
    }

    private HistoryData(long value, int count, String title, Object[] extras) {
        this.value = value;
        this.count = count;
        this.title = title;
        this.extras = extras;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getValueString() {
        return Utils.amountToStringDecimal(value);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public PurchaseClassification getClassification() {
        return classification;
    }

    public PurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    /**
     * Returns only the first extra; rows from the amount-only constructors have an empty array, so
     * for them this throws ArrayIndexOutOfBoundsException.
     */
    public Object getExtra() {
        return extras[0];
    }

    public Object[] getExtras() {
        return extras;
    }
}
