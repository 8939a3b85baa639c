/*
 * Gives the acquirer the app runs against: getCurrent switches on a fixed configuration string,
 * maps each NIBSS variant to NIBSS and throws on any other value.
 */
package com.norvidex.ziroo.android.model;

public enum AcquirerType {
    NIBSS;

    public static AcquirerType getCurrent() {
        // acquirer configuration is fixed at build time
        switch ("NIBSS-PRODUCTION") {
            case "NIBSS-TEST":
            case "NIBSS-PRODUCTION":
            case "NIBSS-STUB":
                return NIBSS;
            default:
                throw new RuntimeException("Unknown acquirer");
        }
    }
}
