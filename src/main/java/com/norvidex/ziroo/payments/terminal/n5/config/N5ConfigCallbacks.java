/*
 * Answers the N5 SDK settings callbacks from values in PreferencesStorage: whether key injection
 * is needed, the PIN key data to inject, and which configuration files to send. The completion
 * hooks clear the pending flags that the backend services set. onCompleted also reloads device
 * details into Utils and records the PIN as injected.
 */
package com.norvidex.ziroo.payments.terminal.n5.config;

import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateResponse;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.n5.info.N5TerminalInfoService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.n5sdk.callback.N5SettingsCallbacks;

import java.util.HashMap;
import java.util.Map;

public class N5ConfigCallbacks implements N5SettingsCallbacks {

    @SuppressWarnings("unused")
    private static final String TAG = "N5ConfigCallbacks";

    @Override
    public boolean onRkiStatusRequired() {
        // True when no PIN has been injected yet or a new N5 key is pending; onCompleted clears
        // both conditions.
        return !PreferencesStorage.getTerminalPinInjected() || PreferencesStorage.getTerminalPinKeyToUpdate(TerminalType.N5);
    }

    @Override
    public Map<String, String> onRkiDataRequired() {
        String keys = PreferencesStorage.getTerminalPinKeys(TerminalType.N5);
        // The stored keys string is parsed as JSON into KeysUpdateResponse, and only its KSN and
        // BDK are handed on, under "PIN_KSN" and "PIN_BDK".
        KeysUpdateResponse response = new GsonBuilder().create().fromJson(keys, KeysUpdateResponse.class);
        Map<String, String> data = new HashMap<>();
        data.put("PIN_KSN", response.pinKsn);
        data.put("PIN_BDK", response.pinBdk);
        return data;
    }

    @Override
    public Map<String, byte[]> onConfigurationUpdateRequired() {
        // The map holds only the files whose flags are set, and is empty when none are.
        return N5ConfigService.getConfigsToUpdate();
    }

    @Override
    public void onConfigurationUpdateCompleted() {
        PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.N5, false);
        PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.N5, false);
        // The general configs flag is cleared too, because N5ConfigService treats it as forcing
        // every file.
        PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.N5, false);
    }

    @Override
    public void onNotification(int errorCode) {

    }

    @Override
    public void onCompleted() {
        // Device details are read from a freshly initialised N5DeviceService before the flags are
        // reset.
        TerminalDeviceInfo deviceInfo = N5TerminalInfoService.request();
        Utils.setConnectedDeviceInfo(deviceInfo);
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.N5, false);
        PreferencesStorage.setTerminalPinInjected(true);
    }
}
