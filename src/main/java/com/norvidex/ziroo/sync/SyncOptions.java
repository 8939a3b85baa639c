/*
 * Holds one sync type string, set at construction.
 */
package com.norvidex.ziroo.sync;

public class SyncOptions {
    public String Type;

    public SyncOptions(String type) {
        this.Type = type;
    }
}
