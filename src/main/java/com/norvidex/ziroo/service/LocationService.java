/*
 * Keeps one process-wide Google Play services location client and caches the last known location
 * as a JSON string. The static initializer builds the client and a balanced-power settings request
 * once per process. connect asks for location permission at most once, registers a one-shot
 * connection callback, and connects or reconnects the client. Once connected, the device location
 * settings are checked: if they are satisfied the last location is read, and if resolution is
 * needed the system dialog is shown at most once. getLocation returns the cached JSON, which is
 * "{}" until a location is first stored and keeps old values when a later read finds none.
 */
package com.norvidex.ziroo.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.utils.LogMe;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService {
    private static final String TAG = LocationService.class.getSimpleName();
    /**
     * Last location from the fused provider; null when none is available.
     */
    private static Location location;
    /**
     * Request code for the permission prompt; the activity's onRequestPermissionsResult sees this
     * value.
     */
    public static final int PERMISSION_REQUEST = 123;
    /**
     * Shared mutable cache holding string values under latitude, longitude and precision.
     */
    private static JSONObject locationJson = new JSONObject();
    private static GoogleApiClient googleApiClient;
    private static LocationSettingsRequest locationSettingsRequest;
    /**
     * Static and never reset in this class, so the one-time limits below last for the whole
     * process.
     */
    private static int permissionRequestCount = 0;
    private static int dialogRequestCount = 0;
    /**
     * Request code under which the settings resolution dialog reports back to onActivityResult.
     */
    public static final int LOCATION_REQUEST_CODE = 10;

    static {
        // Built from the application context so it outlives any single activity. Connection
        // failures are only logged.
        googleApiClient = new GoogleApiClient.Builder(App.getAppContext())
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        LogMe.gtmException("ERROR-912-UNABLE-TO-CONNECT-TO-GOOGLE-API-ERROR", "CONNECTION IS FAILED", new Exception(connectionResult.getErrorMessage()), false);
                    }
                })
                .addApi(LocationServices.API)
                .build();

        /* location settings request */
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationSettingsRequest =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .setAlwaysShow(true)
                        .build();
    }


    /**
     * The lint suppression relies on the permission check at the top of this method.
     */
    @SuppressLint("MissingPermission")
    public static void startFetchingLocation() {
        // Without permission the cached JSON is left as it was.
        if (!hasLocationPermission()) {
            LogMe.d(TAG, "Location permissions not found");
            return;
        }
        /* last known location */
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            try {
                // Values are stored as strings, e.g. latitude 6.5 becomes "6.5". Precision is the
                // accuracy radius in metres.
                locationJson.put("latitude", String.valueOf(location.getLatitude()));
                locationJson.put("longitude", String.valueOf(location.getLongitude()));
                locationJson.put("precision", String.valueOf(location.getAccuracy()));
            } catch (JSONException e) {
                // A failed put leaves any fields written before it in place.
                e.printStackTrace();
            }
        }
    }

    public static String getLocation() {
        return locationJson.toString();
    }


    /**
     * Disconnects the shared client, which affects every caller in the process.
     */
    public static void disconnect() {
        googleApiClient.disconnect();
    }

    /**
     * The order matters. The permission prompt and callback registration happen before connecting,
     * so onConnected cannot fire before a callback exists. Reconnecting an already connected
     * client makes onConnected fire again, so the settings check reruns.
     */
    public static void connect(final Activity activity) {

        setupPermissions(activity);
        setupConnectionCallbacks(activity);

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            googleApiClient.reconnect();
        }
    }


    private static void setupConnectionCallbacks(final Activity activity) {
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // The callback removes itself after its first connection. Each connect call
                // therefore triggers one settings check rather than piling up repeats.
                googleApiClient.unregisterConnectionCallbacks(this);
                setupLocationSettings(activity);
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }

    private static void setupPermissions(Activity activity) {

        /* check if permissions are granted before requesting permissions */
        if (!hasLocationPermission()) {
            // Only the first call in the process prompts the user. Later calls do nothing, even if
            // that prompt was denied.
            if (permissionRequestCount < 1) {

                permissionRequestCount++;

                /* request permissions if not granted */
                String permissionRequest[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

                /* the result is delivered to the activity's onRequestPermissionsResult */
                ActivityCompat.requestPermissions(activity, permissionRequest, PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns true when either coarse or fine location is granted.
     */
    public static boolean hasLocationPermission() {
        int coarseLocationPermissionState = 0;

        int fineLocationPermissionState = 0;

        coarseLocationPermissionState = ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        fineLocationPermissionState = ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        // 0 is PackageManager.PERMISSION_GRANTED, so one granted permission is enough.
        return coarseLocationPermissionState == 0 || fineLocationPermissionState == 0;
    }

    /**
     * The check is asynchronous; its outcome arrives in the result callback below.
     */
    private static void setupLocationSettings(final Activity activity) {

        /* check whether the device location settings satisfy the request */
        PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);

        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {

                    // The settings satisfy the request, so the last location is read and cached
                    // now.
                    case LocationSettingsStatusCodes.SUCCESS:
                        startFetchingLocation();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // The resolution dialog is offered at most once per process. A
                            // SendIntentException is swallowed, and status codes other than these
                            // two are ignored.
                            if (dialogRequestCount < 1) {

                                dialogRequestCount++;
                                /* will call onActivityResult with the given request code i.e. LOCATION_REQUEST_CODE*/
                                status.startResolutionForResult(activity, LOCATION_REQUEST_CODE);
                            }
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }
}
