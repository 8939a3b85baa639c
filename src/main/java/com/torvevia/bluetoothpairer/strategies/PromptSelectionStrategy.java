package com.torvevia.bluetoothpairer.strategies;

import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectionStrategy;
import com.torvevia.bluetoothpairer.interfaces.SelectionStrategyCallback;

import java.util.List;

/**
 * DeviceSelectionStrategy implementation that prompts the user to select a device from the list.
 */
public class PromptSelectionStrategy implements DeviceSelectionStrategy {
    @Override
    public void selectDevice(List<BtDeviceInfo> devices, SelectionStrategyCallback callback) {
        // A non-empty list, even one holding a single device, always goes to multipleDevicesFound,
        // so nothing is selected automatically.
        if (devices.isEmpty()) {
            callback.noDevicesFound();
        } else {
            callback.multipleDevicesFound(devices);
        }
    }
}
