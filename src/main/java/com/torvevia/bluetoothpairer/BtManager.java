/*
 * Wraps the default Bluetooth adapter to switch it on, list bonded devices through a filter, scan
 * for nearby devices and bond a chosen one, reporting each outcome to a BtDialogsCallback.
 * Broadcast receivers carry adapter, discovery and bond events back. The discovery receiver is
 * registered by initializePairingProcess and the bond receiver by tryBondingBluetoothDevice, each
 * on the Context passed in. The activity given to the constructor is held weakly, and when it is
 * destroyed both receivers are unregistered from it. startDiscovery only restarts the scan, so
 * events reach the callback only after initializePairingProcess has registered the receiver.
 */
package com.torvevia.bluetoothpairer;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torvevia.bluetoothpairer.interfaces.BtDialogsCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BtManager {

    private static final String TAG = BtManager.class.getSimpleName();
    /**
     * Null on devices without Bluetooth. isBluetoothEnabled and enableBluetoothAdapter check for
     * this, while the discovery, listing and bonding methods expect a non-null adapter.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private BtDialogsCallback callback;
    private WeakReference<Activity> weakActivity;

    public BtManager(Activity activity, BtDialogsCallback callback) {
        this.callback = callback;
        weakActivity = new WeakReference<>(activity);
        // Registered on the Application, so callbacks arrive for every activity in the app.
        // onActivityDestroyed keeps only the activity held here.
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycle);
    }

    // Disables Bluetooth
    public static void disableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().disable();
    }

    public static boolean deviceHasSupportForBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    // Returns true if Bluetooth adapter is enabled, otherwise returns false
    public boolean isBluetoothEnabled() {
        return btAdapter != null && btAdapter.isEnabled();
    }

    public void enableBluetoothAdapter(Context context) {
        if (btAdapter != null) {
            // The receiver is registered before enable() so the STATE_ON broadcast cannot arrive
            // before anything is listening.
            startListeningToBluetoothEnable(context);
            btAdapter.enable();
        }
    }

    void startListeningToBluetoothEnable(final Context context) {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The default of -1 means a missing extra never matches STATE_ON. Intermediate
                // states such as STATE_TURNING_ON are ignored, and the receiver stays registered
                // until STATE_ON arrives.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Unregistering itself on the first STATE_ON makes bluetoothEnabled fire once
                    // per enable request. Each call creates a new receiver that
                    // unregisterListeners does not track.
                    receiverContext.unregisterReceiver(this);
                    callback.bluetoothEnabled();
                }
            }
        };
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    // Returns a list of BtDeviceInfo's, filtered to a list of supported devices
    public List<BtDeviceInfo> getPairedDevicesInfo(DeviceFilter deviceFilter) {
        List<BtDeviceInfo> pairedDevices = new ArrayList<>();
        BtDeviceInfo deviceInfo;
        // Every bonded device is wrapped in a BtDeviceInfo, and the filter alone decides which
        // ones are returned. With no match the list is empty, not null.
        for (BluetoothDevice device : btAdapter.getBondedDevices()) {
            deviceInfo = new BtDeviceInfo(device);
            if (deviceFilter.isCorrectType(deviceInfo)) {
                pairedDevices.add(deviceInfo);
            }
        }
        return pairedDevices;
    }

    public void initializePairingProcess(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mBluetoothDeviceFoundReceiver, filter);
        // Call start discovery to begin searching for nearby Ziroos
        btAdapter.startDiscovery();
    }

    public void startDiscovery() {
        btAdapter.startDiscovery();
    }

    public void cancelDiscovery() {
        btAdapter.cancelDiscovery();
    }

    public void tryBondingBluetoothDevice(Context context, String address) {
        // Cancels running discovery process
        btAdapter.cancelDiscovery();
        // getRemoteDevice throws IllegalArgumentException when the address is not a valid
        // Bluetooth address string.
        BluetoothDevice device = btAdapter.getRemoteDevice(address);
        // Only a device with BOND_NONE goes on to bonding. A device that is already BOND_BONDING
        // or BOND_BONDED gets the toast instead.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            // The bond receiver is registered and bondingInProgress is reported before bonding
            // starts, so the later BOND_BONDED or BOND_NONE broadcast is caught.
            registerBondReceiver(context);
            callback.bondingInProgress();
            bondDevice(device);
        } else {
            Toast.makeText(context, R.string.device_already_paired, Toast.LENGTH_SHORT).show();
        }
    }

    // Bonding, register a broadcast receiver for Bluetooth bond state changes.
    private void registerBondReceiver(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(mBluetoothBondedReceiver, filter);
    }

    private void bondDevice(BluetoothDevice device) {
        // Bond the chosen device, running on versions older than KITKAT requires reflection through legacy bonder
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            bondLegacyAndroidDevice(device);
        } else {
            device.createBond();
        }
    }

    private void bondLegacyAndroidDevice(BluetoothDevice device) {
        try {
            // Looks up the public no-argument createBond by reflection. Any failure is only
            // printed, and no callback follows it.
            Method m = device.getClass()
                    .getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Broadcast receiver for Bluetooth pairing
    private final BroadcastReceiver mBluetoothDeviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Discovery start and finish are passed on as callback events. Each ACTION_FOUND
            // broadcast becomes one deviceFound call.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.d(TAG, "Discovery started..");
                    callback.discoveryStarted();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.d(TAG, "Discovery stopped..");
                    callback.discoveryStopped();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    callback.deviceFound(new BtDeviceInfo(device));
                    break;
            }
        }
    };

    private final BroadcastReceiver mBluetoothBondedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Defaults to BOND_NONE when the extra is missing, which is reported as a failure.
                // BOND_BONDING is ignored, so only final states reach the callback.
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                // Bond changes for any device trigger this, not only the one passed to
                // tryBondingBluetoothDevice. The receiver stays registered after a result until
                // unregisterListeners runs.
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    // Built from name and address here, whereas the other receivers use the
                    // BtDeviceInfo constructor that takes the BluetoothDevice.
                    BtDeviceInfo deviceInfo = new BtDeviceInfo(device.getName(), device.getAddress());
                    callback.bondingSuccessful(deviceInfo);
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    callback.bondingFailed();
                }
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks mActivityLifecycle = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Identity comparison, so receivers are dropped only when the activity passed to the
            // constructor is destroyed, not any other activity.
            Activity theActivity = weakActivity.get();
            if (theActivity != null && theActivity == activity) {
                unregisterListeners();
            }
        }
    };

    /**
     * Unregisters from the held activity. unregisterReceiver throws IllegalArgumentException for a
     * receiver not registered there, and that exception is ignored, so this can run more than once
     * or before any registration.
     */
    public void unregisterListeners() {
        Activity theActivity = weakActivity.get();
        if (theActivity != null) {
            try {
                theActivity.unregisterReceiver(mBluetoothDeviceFoundReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            try {
                theActivity.unregisterReceiver(mBluetoothBondedReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
