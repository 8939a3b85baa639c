package com.norvidex.ziroo.android.model;

/**
 * No setter or constructor assigns these fields, so they are filled from outside.
 */
public class BillerPaymentItem {
    private int id;
    private String name;
    // in kobo; 0 when the customer chooses the amount
    private long amount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }
}
