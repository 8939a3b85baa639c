/*
 * Holds one virtual account transaction: a textual amount, a numeric date and a narration,
 * readable only, with no setters.
 */
package com.norvidex.ziroo.android.model;

public class VirtualAccountTransactions {

    private String amount;

    private long date;

    private String narration;

    public String getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public String getNarration() {
        return narration;
    }
}
