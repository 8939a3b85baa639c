package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

/**
 * Callback interface for communicating the BluetoothPairer events to the application.
 */
public interface BluetoothPairerCallback {
    // Notify when an unpaired bluetooth device has been selected by the BluetoothPairer.
    void bluetoothDeviceSelected(BtDeviceInfo device);

    // Notify when the permission needed for pairing has been denied.
    void pairingPermissionDenied();
}
