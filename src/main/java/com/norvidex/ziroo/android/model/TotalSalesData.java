package com.norvidex.ziroo.android.model;

// Sales total and number of sales of one period (day or month)
public class TotalSalesData {

    private long amount = 0;

    private int count = 0;

    /**
     * Adds to the total only, so call addCount once per sale as well.
     */
    public void addAmount(long amount) {
        this.amount += amount;
    }

    public void addCount() {
        count++;
    }

    public long getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
