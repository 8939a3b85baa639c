/*
 * Holds version codes that Gson parses from JSON fields of the same names; fields missing from the
 * JSON stay 0.
 */
package com.norvidex.ziroo.android.service;

public class VersionInfoResponse {

    private int minSupportedVersion;
    private int recommendedVersion;

    public int getMinSupportedVersion() {
        return minSupportedVersion;
    }

    public int getRecommendedVersion() {
        return recommendedVersion;
    }
}
