package com.torvevia.bluetoothpairer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class PermissionRequester {
    /**
     * Must match the request code checked in the activity's onRequestPermissionsResult.
     */
    public static final int REQUEST_BT_PAIRING_PERMISSIONS = 123;

    /**
     * Request Bluetooth related permissions if they have not been granted.
     * Specific permissions that are to be requested depend on the SDK version
     * of the device the app is running on.
     * If permissions are already given this will always return true.
     *
     * @param activity activity from which the request is made
     * @return true if permissions are granted, false if they weren't
     * and are now requested from user
     */
    public static boolean requestBluetoothPermissions(Activity activity) {
        int hasBluetooth = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH);
        int hasBluetoothAdmin = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN);
        // These two permissions are read on every version, but their results are consulted only
        // above R.
        int hasBluetoothScan = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN);
        int hasBluetoothConnect = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
        int hasCoarseLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Android SDK versions 30 (Android 11) and below support only
        // Bluetooth, Bluetooth Admin and Access Coarse Location permissions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Any single missing permission triggers a request for the whole set for this version.
            if (hasBluetooth != PackageManager.PERMISSION_GRANTED || hasBluetoothAdmin != PackageManager.PERMISSION_GRANTED
                    || hasCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_BT_PAIRING_PERMISSIONS);
                // Returns before the user answers. The result arrives asynchronously, so the
                // caller must retry after the permission callback.
                return false;
            }
        } else{
            // Android SDK versions 31 (Android 12) and above require
            // Bluetooth, Bluetooth Admin, Bluetooth Scan, Bluetooth Connect and Access Coarse Location permissions.
            if (hasBluetooth != PackageManager.PERMISSION_GRANTED
                    || hasBluetoothAdmin != PackageManager.PERMISSION_GRANTED || hasBluetoothScan != PackageManager.PERMISSION_GRANTED
                    || hasBluetoothConnect != PackageManager.PERMISSION_GRANTED || hasCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                // Requests all five permissions even if only one is missing.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_BT_PAIRING_PERMISSIONS);

                return false;
            }
        }
        // Reached only when every permission for the running version is already granted.
        return true;
    }
}
