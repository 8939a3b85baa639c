/*
 * Holds only public string constants, each made of the same package-style prefix and its own name
 * so they stay distinct from names defined elsewhere. The class has no state or behaviour, and its
 * doc comment ties the constants to Message and Bundle names.
 */
package com.torvevia.miura.core;

/**
 * Various {@link android.os.Message} and {@link android.os.Bundle} names
 */
public class MiuraIntentFilter {
    public static final String MIURA_SDK = "com.torvevia.miura.SDK";
    public static final String BLUETOOTH_PAIRED = "com.torvevia.miura.BLUETOOTH_PAIRED";
    public static final String LOG = "com.torvevia.miura.LOG";
    public static final String TAG = "com.torvevia.miura.TAG";
    public static final String EXCEPTION = "com.torvevia.miura.EXCEPTION";
    public static final String IS_FATAL = "com.torvevia.miura.IS_FATAL";
    public static final String PAIRED_DEVICE_ADDRESS = "com.torvevia.miura.PAIRED_DEVICE_ADDRESS";
    public static final String KEYBOARD_STATUS = "com.torvevia.miura.KEYBOARD_STATUS";
    public static final String P2PE_STATUS = "com.torvevia.miura.P2PE_STATUS";
    public static final String RESET_DEVICE = "com.torvevia.miura.RESET_DEVICE";

    public static final String MIURA_SDK_PROGRESS_BALANCE_FINISHED =
            "com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED";
}
