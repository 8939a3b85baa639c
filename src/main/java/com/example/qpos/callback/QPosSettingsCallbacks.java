package com.example.qpos.callback;

import java.util.Map;

/**
 * Interface indicating operations requested by the library and back notification functions.
 */
public interface QPosSettingsCallbacks extends QPosNotificationCallbacks {

    /**
     * Indicates that the library has requested emv configuration files.
     *
     * @return Map of configuration files where key is tag name and value is configuration contents in bytes.
     */
    Map<String, byte[]> onConfigurationUpdateRequired();

    /**
     * Indicates if a rki(remote key injection) is required.
     *
     * @return boolean result.
     */
    boolean onRkiStatusRequired();

    /**
     * Indicates that the library has requested data for key injection.
     *
     * @return Map of hex encoded strings where key is a field name and value is corresponding hex string value.
     */
    Map<String, String> onRkiDataRequired();

    /**
     * Indicates that the library has completed operation and all callbacks have been already notified.
     */
    void onCompleted();

    /**
     * Indicates that emv configuration update is completed.
     */
    void onConfigurationUpdateCompleted();

    /**
     * Indicates that an error has occurred during operation.
     *
     * @param errorCode Error code.
     */
    void onError(int errorCode);
}
