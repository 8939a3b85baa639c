package com.renvovo.a70sdk.callback;

import java.util.Map;

/**
 * EmvCommon.loadConfigs reads only the "EMV" and "CAPKS" keys of a map shaped like the one
 * onConfigurationUpdateRequired returns.
 */
public interface A70SettingsCallbacks extends A70NotificationCallbacks {

    /**
     * Returns map of directory names and their versions
     */
    public Map<String, byte[]> onConfigurationUpdateRequired();

    /**
     * Do works when all configurations are installed
     */
    public void onConfigurationUpdateCompleted();

    /**
     * Returns current Rki status
     * RKI status defines if the device should be registered for transaction handling
     */
    public boolean onRkiStatusRequired();

    /**
     * Returns map of TMK keys and TWK key that needed for RKI
     */
    public Map<String, String> onRkiDataRequired();

    public void onCompleted();
}
