/*
 * Caches the minimum and recommended app versions in preferences as Gson JSON, stamped with the
 * time they were saved, so callers can decide when to refresh.
 */
package com.norvidex.ziroo.android.model;

import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.android.service.VersionInfoResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class VersionInfo {

    private static long THIRTY_MINUTES = 30*60*1000;

    private int minSupportedVersion;

    private int recommendedVersion;

    private long lastUpdatedTime;

    /**
     * When nothing is stored, returns an empty instance whose lastUpdatedTime is 0, so isEmpty is
     * true and isExpired is true.
     */
    public static VersionInfo getStoredInfo() {
        String versionInfoJson = PreferencesStorage.getVersionInfo();
        if(versionInfoJson.length() == 0) {
            return new VersionInfo();
        } else {
            return create(versionInfoJson);
        }
    }

    public static void setVersionInfo(VersionInfoResponse response) {
        VersionInfo info = new VersionInfo(response.getMinSupportedVersion(),
                response.getRecommendedVersion(), System.currentTimeMillis());
        PreferencesStorage.setVersionInfo(info.serialize());
    }

    /**
     * Gson fills the three instance fields through the private no-argument constructor; the static
     * THIRTY_MINUTES is not part of the JSON.
     */
    private static VersionInfo create(String version) {
        return new GsonBuilder().create().fromJson(version, VersionInfo.class);
    }

    public VersionInfo(int minSupportedVersion, int recommendedVersion, long lastUpdatedTime) {
        this.minSupportedVersion = minSupportedVersion;
        this.recommendedVersion = recommendedVersion;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    private VersionInfo() {

    }

    public int getMinSupportedVersion() {
        return minSupportedVersion;
    }

    public int getRecommendedVersion() {
        return recommendedVersion;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * A value expires 1,800,000 ms after it is saved. For example, if it is saved at 5,000,000 and
     * checked at 6,800,000, the difference is exactly 1,800,000, which counts as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastUpdatedTime >= THIRTY_MINUTES;
    }

    public boolean isEmpty() {
        return lastUpdatedTime == 0;
    }

    private String serialize() {
        return new GsonBuilder().create().toJson(this);
    }
}
