/*
 * Answers the QPOS SDK settings callbacks from PreferencesStorage: whether key injection is
 * needed, the PIN key data, and which configuration files to send. It clears the pending flags
 * when the SDK reports completion. Unlike the N5 callbacks, it broadcasts a progress message on
 * each notification, has an onError hook that does nothing, and does not reload device details on
 * completion.
 */
package com.norvidex.ziroo.payments.terminal.qpos.config;

import com.example.qpos.callback.QPosSettingsCallbacks;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.HashMap;
import java.util.Map;

public class QPosConfigCallbacks implements QPosSettingsCallbacks {

    @SuppressWarnings("unused")
    private static final String TAG = "QPosConfigCallbacks";

    @Override
    public boolean onRkiStatusRequired() {
        // The injected flag is read and written with no terminal type, unlike the pending key
        // flag, which is QPOS-specific.
        return !PreferencesStorage.getTerminalPinInjected() || PreferencesStorage.getTerminalPinKeyToUpdate(TerminalType.QPOS);
    }

    @Override
    public Map<String, String> onRkiDataRequired() {
        String keys = PreferencesStorage.getTerminalPinKeys(TerminalType.QPOS);
        // The stored keys string is parsed as JSON into KeysUpdateResponse, and only its KSN and
        // BDK are passed on, under "PIN_KSN" and "PIN_BDK".
        KeysUpdateResponse response = new GsonBuilder().create().fromJson(keys, KeysUpdateResponse.class);
        Map<String, String> data = new HashMap<>();
        data.put("PIN_KSN", response.pinKsn);
        data.put("PIN_BDK", response.pinBdk);
        return data;
    }

    @Override
    public Map<String, byte[]> onConfigurationUpdateRequired() {
        return QPosConfigService.getConfigsToUpdate();
    }

    @Override
    public void onConfigurationUpdateCompleted() {
        PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.QPOS, false);
        PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.QPOS, false);
        // The general configs flag is cleared as well, since QPosConfigService treats it as
        // forcing the EMV file.
        PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.QPOS, false);
    }

    @Override
    public void onNotification(int errorCode) {
        // errorCode is not used: every notification broadcasts the same localized progress text.
        String message = App.getAppContext().getString(R.string.n5_updating_terminal_settings);
        NotificationService.broadcastProgressUpdate(message);
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onCompleted() {
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.QPOS, false);
        PreferencesStorage.setTerminalPinInjected(true);
    }
}
