/*
 * Checked exception that BtDirector throws to abort a selection attempt.
 */
package com.torvevia.bluetoothpairer;

public class BluetoothSelectionException extends Exception {
}
