package com.torvevia.bluetoothpairer.strategies;

import androidx.annotation.Nullable;

import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectionStrategy;
import com.torvevia.bluetoothpairer.interfaces.SelectionStrategyCallback;

import java.util.List;

public class AutoSelectOnlyStrategy implements DeviceSelectionStrategy {
	private String preferredDeviceMac;

	/**
	 * Without a preferred MAC address nothing ever matches, so any non-empty list goes to
	 * multipleDevicesFound.
	 */
	public AutoSelectOnlyStrategy() {
	}

	/**
	 * Automatically select device that matches preferred device MAC address.
	 * If no devices are available when this strategy is used,
	 * SelectionStrategyCallback.noDevicesFound() will be called.
	 * If there are devices available and none matches the preferred device,
	 * SelectionStrategyCallback.multipleDevicesFound(List<BtDeviceInfo>) will be called.
	 *
	 * @param preferredDeviceMac MAC address of preferred device.
	 */
	public AutoSelectOnlyStrategy(String preferredDeviceMac) {
		this.preferredDeviceMac = preferredDeviceMac;
	}

	@Override
	public void selectDevice(List<BtDeviceInfo> devices, SelectionStrategyCallback callback) {
		if (devices.isEmpty()) {
			callback.noDevicesFound();
		} else {
			BtDeviceInfo matched = findMatchingDevice(devices);

			if (matched != null) {
				callback.deviceSelected(matched);
			} else {
				callback.multipleDevicesFound(devices);
			}
		}
	}

	@Nullable
	private BtDeviceInfo findMatchingDevice(List<BtDeviceInfo> devices) {
		BtDeviceInfo matched = null;

		// A null or empty preferred address skips the search and yields null.
		if (preferredDeviceMac != null && !preferredDeviceMac.isEmpty()) {
			for (BtDeviceInfo info: devices) {
				// Case is ignored, so "aa:bb" matches "AA:BB". There is no break, so if several
				// entries match, the last one wins.
				if (info.getAddress().equalsIgnoreCase(preferredDeviceMac)) {
					matched = info;
				}
			}
		}
		return matched;
	}
}
