package com.example.qpos;

/**
 * Result of a Bluetooth connection to the reader.
 */
public interface QPosBluetoothConnectionListener {
    /**
     * Relayed from the reader's connected and no-reader-detected callbacks.
     */
    void onConnected();

    void onFailedToConnect();
}
