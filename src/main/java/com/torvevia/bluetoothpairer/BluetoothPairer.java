package com.torvevia.bluetoothpairer;

import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;

/**
 * Public entry point for picking a Bluetooth device. Instances come from
 * BluetoothSelector.newInstance, and results arrive through the DeviceSelectedCallback given to
 * selectPairedDevice.
 */
public interface BluetoothPairer {

    /**
     * Calls async method to have user to select a Bluetooth device
     */
    void selectPairedDevice(DeviceSelectedCallback listener);

    /**
     * Sets callback for neutral button (that is usually used when order terminal displays).
     */
    void setNeutralButtonCallback(NeutralButtonCallback neutralButtonCallback);

    /**
     * Method to tell {@link BluetoothPairer} that requested permission results are available for handling
     *
     * @param requestCode  activity request code
     * @param grantResults permission request results
     */
    void handlePermissionRequestResult(int requestCode, int[] grantResults);

    /**
     * Adds device to whitelist of bluetooth devices
     */
    void addToWhitelist(int deviceMajor, int deviceClass);

    /**
     * Adds device to blacklist of bluetooth devices
     */
    void addToBlacklist(int deviceMajor, int deviceClass);
}
