/*
 * Holds product strings in a list created empty at construction.
 */
package com.norvidex.ziroo.sync;

import java.util.ArrayList;

public class SyncRemoves {

    public ArrayList<String> product;

    public SyncRemoves() {
        this.product = new ArrayList<String>();
    }
}
