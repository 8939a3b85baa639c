/*
 * Applies the backend's terminal settings to the N5. check runs while holding the static monitor.
 * It switches the PIN pad to DUKPT, asks the app for configurations and loads the "EMV" terminal
 * data and AIDs and the "CAPKS" into one EMV handler. If the app reports an RKI status, it then
 * injects the PIN BDK and KSN. Callbacks mark each stage, and any refusal throws a
 * RuntimeException, which skips onCompleted. The private loaders parse the JSON with Gson and
 * clear each kernel list before setting it.
 */
package com.renvovo.n5sdk;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.apiv3.APIProxy;
import com.dorvovan.oaf.apiv3.DeviceEngine;
import com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyTypeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.emv.AidEntity;
import com.dorvovan.oaf.apiv3.emv.CapkEntity;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvovo.n5sdk.callback.N5SettingsCallbacks;
import com.renvovo.n5sdk.flow.N5IccPaymentFlow;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Settings of the N5 terminal. Its monitor serialises the backend configuration downloads
 * against a settings check running on the terminal.
 */
public class N5SettingsService {
    private static final String TAG = N5SettingsService.class.getSimpleName();

    /**
     * Public and static, so every instance and any outside code share this one lock, and two check
     * calls can never overlap.
     */
    public static final Object monitor = new Object();

    /**
     * Supplied by the caller, or by APIProxy when the one-argument constructor is used.
     */
    private final DeviceEngine deviceEngine;
    private final N5SettingsCallbacks n5SettingsCallbacks;

    public N5SettingsService(DeviceEngine deviceEngine, N5SettingsCallbacks n5SettingsCallbacks) {
        this.deviceEngine = deviceEngine;
        this.n5SettingsCallbacks = n5SettingsCallbacks;
    }

    public N5SettingsService(N5SettingsCallbacks n5SettingsCallbacks) {
        this(APIProxy.getDeviceEngine(), n5SettingsCallbacks);
    }

    /**
     * Loads the EMV configuration (terminal data, AIDs) and CAPKs the app asks for and injects the
     * DUKPT PIN key when the app asks for it. Runs on the caller's thread.
     * @throws RuntimeException when the terminal refuses a configuration or the key
     */
    public void check() {
        // App callbacks run while the lock is held, so they must not wait on another thread that
        // needs this monitor.
        synchronized (monitor) {
            PinPad pinPad = deviceEngine.getPinPad();
            // DUKPT mode is set on every check, before any key injection.
            pinPad.setAlgorithmMode(AlgorithmModeEnum.DUKPT);

            // An empty map skips loading, the notification and onConfigurationUpdateCompleted; a
            // null map throws NullPointerException.
            Map<String, byte[]> configs = n5SettingsCallbacks.onConfigurationUpdateRequired();
            if (!configs.isEmpty()) {
                n5SettingsCallbacks.onNotification(R.string.n5_updating_terminal_settings);
                EmvHandler emvHandler = deviceEngine.getEmvHandler("renvovo");
                if (configs.containsKey("EMV")) {
                    // Both keys are optional and decoded as UTF-8. An exception from the EMV part
                    // leaves the CAPKs unloaded and the lock released.
                    loadEmvConfig(emvHandler, new String(configs.get("EMV"), StandardCharsets.UTF_8));
                }
                if (configs.containsKey("CAPKS")) {
                    loadCapks(emvHandler, new String(configs.get("CAPKS"), StandardCharsets.UTF_8));
                }
                n5SettingsCallbacks.onConfigurationUpdateCompleted();
                N5Log.addIntoLogFile(TAG, "Configuration loaded.");
            }

            // The RKI step runs whether or not any configuration was loaded.
            if (n5SettingsCallbacks.onRkiStatusRequired()) {
                Map<String, String> rkiData = n5SettingsCallbacks.onRkiDataRequired();
                // Both "PIN_BDK" and "PIN_KSN" are expected to be hex strings.
                byte[] bdk = ByteUtils.hexString2ByteArray(rkiData.get("PIN_BDK"));
                byte[] ksn = ByteUtils.hexString2ByteArray(rkiData.get("PIN_KSN"));
                // The key goes into the slot named by N5IccPaymentFlow.PIN_MASTER_KEY_ID, so the
                // payment flow uses the same slot.
                int ret = pinPad.dukptKeyInject(N5IccPaymentFlow.PIN_MASTER_KEY_ID, DukptKeyTypeEnum.BDK, bdk, bdk.length, ksn);
                // Leaving through the exception releases the monitor but skips onCompleted.
                if (ret != 0) {
                    throw new RuntimeException("PIN key injection failed. Error code: " + ret);
                }
                N5Log.addIntoLogFile(TAG, "PIN key injected.");
            }
            // This is reached only when every enabled step succeeded.
            n5SettingsCallbacks.onCompleted();
        }
    }

    /**
     * @param json {merchantName, terminalCountryCode, transactionCurrencyCode, aids: [AidEntity fields]}
     */
    private void loadEmvConfig(EmvHandler emvHandler, String json) {
        // Tags 9F1A and 5F2A are required, and a missing field throws NullPointerException. The
        // hex "0566" becomes the bytes 0x05 0x66.
        JsonObject config = new Gson().fromJson(json, JsonObject.class);
        setTlv(emvHandler, "9F1A", ByteUtils.hexString2ByteArray(config.get("terminalCountryCode").getAsString()));
        setTlv(emvHandler, "5F2A", ByteUtils.hexString2ByteArray(config.get("transactionCurrencyCode").getAsString()));
        // The merchant name is optional and is set as ASCII bytes under tag 9F4E.
        if (config.has("merchantName")) {
            setTlv(emvHandler, "9F4E", ByteUtils.string2ASCIIByteArray(config.get("merchantName").getAsString()));
        }
        // Gson maps each JSON object onto AidEntity fields by name; unknown names are ignored.
        List<AidEntity> aids = Arrays.asList(new Gson().fromJson(config.get("aids"), AidEntity[].class));
        // Deleting first makes the JSON list replace the old AIDs. An empty list leaves the
        // terminal with none, and the setter is then skipped.
        emvHandler.delAllAid();
        if (!aids.isEmpty() && emvHandler.setAidParaList(aids) != 0) {
            throw new RuntimeException("AID configuration refused");
        }
    }

    /**
     * @param json {capks: [CapkEntity fields]}
     */
    private void loadCapks(EmvHandler emvHandler, String json) {
        JsonObject config = new Gson().fromJson(json, JsonObject.class);
        List<CapkEntity> capks = Arrays.asList(new Gson().fromJson(config.get("capks"), CapkEntity[].class));
        // As with the AIDs, the deletion makes this list the complete CAPK set, and an empty list
        // leaves none.
        emvHandler.delAllCapk();
        if (!capks.isEmpty() && emvHandler.setCAPKList(capks) != 0) {
            throw new RuntimeException("CAPK configuration refused");
        }
    }

    /**
     * The tag text is converted to bytes, so "9F1A" becomes 0x9F 0x1A. Any non-zero result becomes
     * an exception that names the tag.
     */
    private void setTlv(EmvHandler emvHandler, String tag, byte[] value) {
        if (emvHandler.setTlv(ByteUtils.hexString2ByteArray(tag), value) != 0) {
            throw new RuntimeException("Terminal data " + tag + " refused");
        }
    }
}
