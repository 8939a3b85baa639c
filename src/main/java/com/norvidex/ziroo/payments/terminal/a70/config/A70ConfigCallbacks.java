/*
 * Answers the terminal SDK's settings callbacks from values kept in PreferencesStorage for the A75
 * terminal type. It reports whether a PIN key injection is needed and supplies the key values,
 * read from stored JSON. It also returns the configuration files to push through A70ConfigService
 * and clears the configuration flags when the push completes. When the SDK reports completion, it
 * stores the device details and marks the PIN key as injected.
 */
package com.norvidex.ziroo.payments.terminal.a70.config;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.a70.info.A70TerminalInfoService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.a70sdk.callback.A70SettingsCallbacks;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class A70ConfigCallbacks implements A70SettingsCallbacks {

  private static final String TAG = A70ConfigCallbacks.class.getSimpleName();

  private Context mContext;

  public A70ConfigCallbacks(Context context) {
    mContext = context;
  }

  @Override
  public boolean onRkiStatusRequired() {
    // Injection is requested if a key was never injected, or if a new key was flagged after an
    // earlier injection.
    return !PreferencesStorage.getTerminalPinInjected() || PreferencesStorage.getTerminalPinKeyToUpdate(TerminalType.A75);
  }

  @Override
  public Map<String, String> onRkiDataRequired() {
    final String terminalKeysRaw = PreferencesStorage.getTerminalPinKeys(TerminalType.A75);
    // The stored PIN key JSON is parsed into KeysUpdateResponse, and only its pinKsn and pinBdk
    // fields are passed on.
    KeysUpdateResponse keysUpdateResponse = new GsonBuilder().create().fromJson(terminalKeysRaw, KeysUpdateResponse.class);
    Map<String, String> data = new HashMap<>();
    data.put("PIN_KSN", keysUpdateResponse.pinKsn);
    data.put("PIN_BDK", keysUpdateResponse.pinBdk);
    return data;
  }

  @Override
  public Map<String, byte[]> onConfigurationUpdateRequired() {
    // An empty map means no EMV or CAPKS file is flagged.
    return A70ConfigService.getConfigsToUpdate();
  }

  @Override
  public void onConfigurationUpdateCompleted() {
    // Clears the EMV, CAPKS and general configuration flags together, so the next
    // getConfigsToUpdate returns an empty map until something is flagged again.
    PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.A75, false);
    PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.A75, false);
    PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.A75, false);
  }

  @Override
  public void onNotification(int i) {

  }

  @Override
  public void onCompleted() {
    // Device details are read only once the info service signals readiness. The PIN key flags
    // change inside that runnable, not at the moment onCompleted is called.
    final A70TerminalInfoService terminalInfoService = new A70TerminalInfoService(mContext);
    //noinspection Convert2Lambda
    terminalInfoService.onReady(new Runnable() {
      @Override
      public void run() {
        Utils.setConnectedDeviceInfo(terminalInfoService.getDeviceInfo());
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.A75, false);
        PreferencesStorage.setTerminalPinInjected(true);
      }
    });
  }

}
