package com.torvevia.bluetoothpairer.interfaces;

import com.torvevia.bluetoothpairer.BtDeviceInfo;

import java.util.List;

/**
 * Interface for different strategies to select a bluetooth device from a list of devices.
 * Implemented strategies are:
 *      - PromptSelectionStrategy: Prompts the user to select from the list.
 *      - AlwaysPairNewStrategy: Starts pairing process immediately.
 *      - AutoSelectOnlyStrategy: Automatically selects the device matching a preferred MAC address.
 */
public interface DeviceSelectionStrategy {
        /**
         * Implementations report their result through the callback instead of a return value, and
         * the list may be empty.
         */
        void selectDevice(List<BtDeviceInfo> devices, SelectionStrategyCallback callback);
}
