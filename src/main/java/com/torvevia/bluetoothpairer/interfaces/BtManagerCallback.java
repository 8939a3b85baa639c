/*
 * Carries requests to the manager: start or cancel discovery, enable Bluetooth, bond a device by
 * its address, begin pairing, and report a selected or cancelled device.
 */
package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

/**
 * Callback to communicate with BtManager activity.
 */
public interface BtManagerCallback {
    void requestStartDiscovery();
    void requestCancelDiscovery();
    void deviceSelectionCancelled();
    void deviceSelected(BtDeviceInfo device);
    void pairingProcessRequested();
    void requestBondingBtDevice(String deviceAddress);
    void requestEnablingBluetooth();
}
