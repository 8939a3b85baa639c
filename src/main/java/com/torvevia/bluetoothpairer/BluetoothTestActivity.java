package com.torvevia.bluetoothpairer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity with no behaviour of its own beyond the platform onCreate. It sets no content view.
 */
public class BluetoothTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
