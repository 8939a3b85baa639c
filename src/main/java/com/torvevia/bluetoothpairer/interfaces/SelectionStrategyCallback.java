package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

import java.util.List;

/**
 * Callback interface for communicating the results to the selectDevice strategy class.
 */
public interface SelectionStrategyCallback {
	// Multiple devices were found with the provided strategy.
	void multipleDevicesFound(List<BtDeviceInfo> devices);

	// One device was selected by the strategy provider.
	void deviceSelected(BtDeviceInfo device);

	// No devices were found.
	void noDevicesFound();

	// Request starting pairing new device.
	void pairingProcessRequested();
}
