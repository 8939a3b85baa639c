/*
 * Declares Bluetooth event notifications: adapter enabled, discovery started or stopped, devices
 * found, and bonding progress, success or failure.
 */
package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

/**
 * Callback to communicate with dialogs.
 */
public interface BtDialogsCallback {
    void bluetoothEnabled();
    void discoveryStarted();
    void discoveryStopped();
    void deviceFound(BtDeviceInfo deviceInfo);
    void bondingInProgress();
    void bondingSuccessful(BtDeviceInfo deviceInfo);
    /**
     * Unlike a successful bond, a failure passes no device info.
     */
    void bondingFailed();
}
