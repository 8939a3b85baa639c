package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

/**
 * Network settings (admin) of the Miura terminal chosen in Settings, opened with its MAC in
 * SettingsActivity.TERMINAL_MAC.
 */
public class NetworkConfigurationsActivity extends SessionActivity {

    private static final String TAG = NetworkConfigurationsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_configurations);
        getActionBarToolbar();

        TextView terminalMac = findViewById(R.id.tv_terminal_mac);
        terminalMac.setText(getIntent().getStringExtra(SettingsActivity.TERMINAL_MAC));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }
}
