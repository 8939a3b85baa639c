package com.torvevia.bluetoothpairer.interfaces;

/**
 * Callback to communicate neutral button press on PrimaryDeviceSelectDialog.
 * Description about why need to pair new device to primary terminal.
 */
public interface NeutralButtonCallback {
    /**
     * Called when the neutral button of the dialog is pressed.
     */
    void neutralButtonSelected();
}
