package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

/**
 * Callback interface for communicating the results to the calling class.
 */
public interface DeviceSelectedCallback {
    // Notify when an unpaired bluetooth device has been selected by the PrimaryTerminalSelector.
    void onBluetoothDeviceSelected(BtDeviceInfo device);

    // Notify when selection process was cancelled by the user.
    void onSelectionCancelled();

    /**
     * Notify when error occurred during the selection
     * @param error Error description.
     */
    void onSelectionError(String error);
}
