/*
 * Coordinates Bluetooth device selection. If the adapter is on, it checks permissions and hands
 * the filtered paired devices to a selection strategy. If the adapter is off, it either shows a
 * prompt or asks the manager to enable Bluetooth. The strategy, the manager and the dialogs report
 * back through the callback interfaces this class implements, and it routes those events to the
 * dialogs or to the pairer. The activity is held weakly, so calls that need it are skipped or
 * aborted once it is gone.
 */
package com.torvevia.bluetoothpairer;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.torvevia.bluetoothpairer.interfaces.BluetoothPairerCallback;
import com.torvevia.bluetoothpairer.interfaces.BtDialogsCallback;
import com.torvevia.bluetoothpairer.interfaces.BtManagerCallback;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectionStrategy;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;
import com.torvevia.bluetoothpairer.interfaces.SelectionStrategyCallback;

import java.lang.ref.WeakReference;
import java.util.List;

class BtDirector implements SelectionStrategyCallback, BtManagerCallback, BtDialogsCallback {

    private BluetoothPairerCallback pairer;
    private DeviceSelectionStrategy strategy;
    private BtManager btManager;
    private BtDialogs btDialogs;
    /**
     * A weak reference lets the activity be collected; each use reads it and checks for null
     * first.
     */
    private WeakReference<Activity> weakActivity;
    /**
     * One filter serves both paired devices and devices found during discovery, so whitelist and
     * blacklist entries apply to both.
     */
    private DeviceFilter deviceFilter;
    public NeutralButtonCallback neutralButtonCallback;
    private boolean requestBtEnableAction;
    /**
     * Kept so bluetoothEnabled can restart the process and deviceSelectionCancelled can report
     * back; it stays null until startSelectionProcess runs.
     */
    private DeviceSelectedCallback callback;

    public BtDirector(Activity activity, BluetoothPairerCallback pairer,
                      DeviceSelectionStrategy strategy, boolean requestBtEnableAction) {
        this.weakActivity = new WeakReference<>(activity);
        this.pairer = pairer;
        this.strategy = strategy;
        this.btManager = new BtManager(activity, this);
        this.btDialogs = new BtDialogs(activity, this);
        this.deviceFilter = new DeviceFilter();
        this.requestBtEnableAction = requestBtEnableAction;
    }

    public void startSelectionProcess(DeviceSelectedCallback callback) {
        this.callback = callback;
        // If verifyPermissions throws, the strategy call is skipped and the exception is caught
        // here, so selection stops without any further callback.
        try {
            // Should we allow user to enable Bluetooth if it is turned off?
            if (btManager.isBluetoothEnabled()) {
                verifyPermissions();
                // Runs only after verifyPermissions returns, so paired devices are not read when
                // the activity is gone or permissions are refused.
                strategy.selectDevice(btManager.getPairedDevicesInfo(deviceFilter), this);
            } else if (requestBtEnableAction) {
                // With requestBtEnableAction set, the user is asked through a dialog; otherwise
                // enabling is requested directly through the manager.
                btDialogs.promptToEnableBluetooth(callback);
            } else {
                requestEnablingBluetooth();
            }
        } catch (BluetoothSelectionException e) {
        }
    }

    @Override
    public void noDevicesFound() {
        btDialogs.displayNoPairedDevices();
    }

    @Override
    public void multipleDevicesFound(List<BtDeviceInfo> btDeviceInfos) {
        btDialogs.displayPairedDevices(btDeviceInfos);
    }

    @Override
    public void deviceSelected(BtDeviceInfo btDeviceInfo) {
        pairer.bluetoothDeviceSelected(btDeviceInfo);
    }

    @Override
    public void deviceSelectionCancelled() {
        callback.onSelectionCancelled();
    }

    public void requestEnablingBluetooth() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            btManager.enableBluetoothAdapter(activity);
        }
    }

    @Override
    public void requestBondingBtDevice(final String deviceAddress) {
        Activity activity = weakActivity.get();
        if (activity != null) {
            btManager.tryBondingBluetoothDevice(activity, deviceAddress);
        }
    }

    @Override
    public void pairingProcessRequested() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            btManager.initializePairingProcess(activity);
            // The dialog switches to search mode only after pairing is initialized, and only while
            // the activity still exists.
            btDialogs.setupDialogForDeviceSearch();
        }
    }

    @Override
    public void requestStartDiscovery() {
        btManager.startDiscovery();
    }

    @Override
    public void requestCancelDiscovery() {
        btManager.cancelDiscovery();
    }

    @Override
    public void bluetoothEnabled() {
        // Re-enters the whole process with the stored callback, so permissions are checked and
        // paired devices read again now that the adapter is on.
        startSelectionProcess(callback);
    }

    @Override
    public void bondingInProgress() {
        btDialogs.displayBondingProgressDialog();
    }

    @Override
    public void discoveryStarted() {
        btDialogs.setDialogProgress(true);
    }

    @Override
    public void discoveryStopped() {
        btDialogs.setDialogProgress(false);
        btDialogs.showRefreshButton();
    }

    @Override
    public void deviceFound(BtDeviceInfo btDeviceInfo) {
        // Discovered devices pass through the same type filter as paired ones, and rejected types
        // never reach the search dialog.
        if (deviceFilter.isCorrectType(btDeviceInfo)) {
            btDialogs.addDeviceToSearchDialog(btDeviceInfo);
        }
    }

    @Override
    public void bondingSuccessful(BtDeviceInfo btDeviceInfo) {
        btDialogs.dismissBondingProgressDialog();
        // The progress dialog is dismissed first; the bonded device then follows the same path as
        // a device chosen from the paired list.
        deviceSelected(btDeviceInfo);
    }

    @Override
    public void bondingFailed() {
        btDialogs.dismissBondingProgressDialog();
    }

    private void verifyPermissions() throws BluetoothSelectionException {
        Activity activity = weakActivity.get();
        if (activity == null) {
            throw new BluetoothSelectionException();
        }
        // Runtime permission requests apply only from Android 6.0 (M) onward; a false result from
        // the requester aborts selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionRequester.requestBluetoothPermissions(activity)) {
                throw new BluetoothSelectionException();
            }
        }
    }

    public void addToWhitelist(int deviceMajor, int deviceClass) {
        deviceFilter.addToWhitelist(deviceMajor, deviceClass);
    }

    public void addToBlacklist(int deviceMajor, int deviceClass) {
        deviceFilter.addToBlacklist(deviceMajor, deviceClass);
    }

    @VisibleForTesting
    void setManager(BtManager manager) {
        this.btManager = manager;
    }

    public void setOrderTerminalCallback(NeutralButtonCallback neutralButtonCallback) {
        this.neutralButtonCallback = neutralButtonCallback;
        // The callback is also forwarded to the dialogs so their neutral button can invoke it.
        btDialogs.setOrderTerminalCallback(neutralButtonCallback);
    }
}
