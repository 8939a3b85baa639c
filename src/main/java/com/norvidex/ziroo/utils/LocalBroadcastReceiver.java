package com.norvidex.ziroo.utils;

/**
 * Holds only action name constants for local broadcasts.
 */
public class LocalBroadcastReceiver {
    /*
    * Intent action to send out a broadcast when a bluetooth device has been paired
     */
    public static final String BLUETOOTH_PAIRED = "BLUETOOTH_PAIRED";
}
