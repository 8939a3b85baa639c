package com.torvevia.bluetoothpairer.strategies;

import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectionStrategy;
import com.torvevia.bluetoothpairer.interfaces.SelectionStrategyCallback;

import java.util.List;

/**
 * DeviceSelectionStrategy that always starts pairing process with a new bluetooth device.
 */
public class AlwaysPairNewStrategy implements DeviceSelectionStrategy {
    @Override
    public void selectDevice(List<BtDeviceInfo> devices, SelectionStrategyCallback callback) {
        // The device list is ignored, even when it is empty or holds a suitable device.
        callback.pairingProcessRequested();
    }
}
