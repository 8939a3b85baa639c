/*
 * Public entry point for picking a Bluetooth device: the factory builds a selector that owns a
 * BtDirector and forwards selection requests, whitelist and blacklist entries and the neutral
 * button callback to it. Results come back through BluetoothPairerCallback. The caller's
 * DeviceSelectedCallback is kept in a field so later director events and permission results can
 * reach it. The Activity is held weakly, and when it is gone the error text falls back to a fixed
 * string. After a permission request, the host passes the result to handlePermissionRequestResult
 * to resume selection.
 */
package com.torvevia.bluetoothpairer;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.torvevia.bluetoothpairer.interfaces.BluetoothPairerCallback;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectionStrategy;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;

import java.lang.ref.WeakReference;

public class BluetoothSelector implements BluetoothPairer, BluetoothPairerCallback {

    private final String TAG = BluetoothSelector.class.getSimpleName();
    private BtDirector btDirector;
    protected DeviceSelectedCallback callback;
    private final WeakReference<Activity> weakActivity;
    public NeutralButtonCallback neutralButtonCallback;


    private BluetoothSelector(Activity activity, DeviceSelectionStrategy strategy, boolean requestBtEnableAction) {
        btDirector = new BtDirector(activity, this, strategy, requestBtEnableAction);
        weakActivity = new WeakReference<>(activity);
    }

    /**
     * Create instance of {@link BluetoothPairer} with given device selection strategy
     */
    public static BluetoothPairer newInstance(Activity activity, DeviceSelectionStrategy deviceSelectionStrategy, boolean requestBtEnableAction) {
        return new BluetoothSelector(activity, deviceSelectionStrategy, requestBtEnableAction);
    }

    /**
     * Create instance of {@link BluetoothPairer} with given device selection strategy
     */
    public static BluetoothPairer newInstance(Activity activity, DeviceSelectionStrategy deviceSelectionStrategy) {
        // Defaults to prompting the user before Bluetooth is enabled.
        return new BluetoothSelector(activity, deviceSelectionStrategy, true);
    }

    /**
     * Starts process of selecting Bluetooth device (calls strategy to do it)
     */
    public void selectPairedDevice(DeviceSelectedCallback callback) {
        // A null argument keeps the earlier callback, so the retry in
        // handlePermissionRequestResult, which passes the stored field, still reports to the
        // original caller; the director receives the argument as given.
        if (callback != null) {
            this.callback = callback;
        }
        btDirector.startSelectionProcess(callback);
    }

    public void setNeutralButtonCallback(NeutralButtonCallback neutralButtonCallback) {
        this.neutralButtonCallback = neutralButtonCallback;
        btDirector.setOrderTerminalCallback(neutralButtonCallback);
    }

    @Override
    public void bluetoothDeviceSelected(BtDeviceInfo btDeviceInfo) {
        callback.onBluetoothDeviceSelected(btDeviceInfo);
    }

    @Override
    public void pairingPermissionDenied() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            callback.onSelectionError(activity.getString(R.string.bluetooth_permission_denied));
        } else {
            callback.onSelectionError("Permission denied");
        }
    }

    @Override
    public void handlePermissionRequestResult(int requestCode, int[] grantResults) {
        // Other request codes are ignored, so the host can route all its permission results here.
        if (requestCode == PermissionRequester.REQUEST_BT_PAIRING_PERMISSIONS) {
            // An empty result array counts as a denial, and only the first entry is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPairedDevice(callback);
            } else {
                pairingPermissionDenied();
            }
        }
    }

    /**
     * Adds device to whitelist of bluetooth devices
     */
    public void addToWhitelist(int deviceMajor, int deviceClass) {
        btDirector.addToWhitelist(deviceMajor, deviceClass);
    }

    /**
     * Adds device to blacklist of bluetooth devices
     */
    public void addToBlacklist(int deviceMajor, int deviceClass) {
        btDirector.addToBlacklist(deviceMajor, deviceClass);
    }

}
