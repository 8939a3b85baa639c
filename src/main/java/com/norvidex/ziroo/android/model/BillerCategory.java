/*
 * Holds a named group of billers; getBillers ignores its Context and returns the stored array.
 */
package com.norvidex.ziroo.android.model;

import android.content.Context;

public class BillerCategory {
    private String name;
    private Biller[] billers;

    public String getName() {
        return name;
    }

    public Biller[] getBillers(Context context) {
        return billers;
    }
}
