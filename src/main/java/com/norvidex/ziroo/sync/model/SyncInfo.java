/*
 * Bundles the app version code, the device's Android SDK level and an optional terminal bank
 * identifier.
 */
package com.norvidex.ziroo.sync.model;

import android.os.Build;

public class SyncInfo {
    public int applicationVersionCode = 564;
    public int sdkVersionNumber = Build.VERSION.SDK_INT;

    public SyncInfo() {
    }

    /**
     * Null unless the one-argument constructor is used.
     */
    public String terminalBankId;

    public SyncInfo(String terminalBankId) {
        this.terminalBankId = terminalBankId;
    }
}
