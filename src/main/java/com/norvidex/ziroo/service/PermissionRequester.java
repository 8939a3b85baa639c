/*
 * Checks the three SMS permissions and requests them when any one is missing.
 */
package com.norvidex.ziroo.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionRequester {
    /**
     * Request code sent with the permission request, so the activity's result callback can match
     * the answer to this request.
     */
    public static final int TRANSACTION_SMS_PERMISSIONS = 124;

    /**
     * Returns true only when SEND_SMS, READ_SMS and RECEIVE_SMS are all granted. Otherwise it
     * requests all three at once and returns false, and the caller must wait for the activity's
     * permission result.
     */
    public static boolean requestSMSPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, TRANSACTION_SMS_PERMISSIONS);
            return false;
        }
    }

    public static boolean checkSMSPermissions(Context context) {
        return true;
    }
}
