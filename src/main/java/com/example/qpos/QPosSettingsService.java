/*
 * Runs one settings session against a reader picked by Bluetooth address as a chain of callbacks:
 * connect, then optionally send the EMV configuration, then optionally inject a DUKPT PIN key,
 * then report completion. Each step starts from the previous step's success callback. The
 * callbacks object decides each step by returning the configuration map, the RKI flag and the key
 * data. Every failure path goes through processError, which disconnects, resets the reader and
 * clears its listeners before reporting a code: a reader error, a rejected update or an exception
 * in a step.
 */
package com.example.qpos;

import android.content.Context;

import com.example.qpos.callback.QPosSettingsCallbacks;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.payments.terminal.miura.rki.utils.DukptUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Brings the reader's settings up to date: the EMV configuration and the DUKPT PIN key (remote key injection).
 */
public class QPosSettingsService {
    private final Context context;
    private final QPosSettingsCallbacks qPosSettingsCallbacks;

    public QPosSettingsService(Context context, QPosSettingsCallbacks qPosSettingsCallbacks) {
        this.context = context;
        this.qPosSettingsCallbacks = qPosSettingsCallbacks;
    }

    /**
     * Connects to the reader and applies what the callbacks ask for.
     * Always ends in {qPosSettingsCallbacks.onCompleted} or {qPosSettingsCallbacks.onError} (see QPosError for the codes).
     */
    public void check(String mac) {
        final QPosDeviceService qPosDeviceService = new QPosDeviceService();
        // The listeners are stored statically in QPosDeviceService, so a second check replaces the
        // first session's listeners.
        qPosDeviceService.init(context, new QPosServiceListener() {
            @Override
            void onReturnCustomConfigResult(boolean isSuccess) {
                if (isSuccess) {
                    qPosSettingsCallbacks.onConfigurationUpdateCompleted();
                    // Keys are tried only after the configuration succeeds; a rejected
                    // configuration ends the chain with 99.
                    updateKeys(qPosDeviceService);
                } else {
                    processError(99);
                }
            }

            @Override
            void onReturnUpdateIPEKResult(boolean isSuccess) {
                if (isSuccess) {
                    qPosSettingsCallbacks.onCompleted();
                } else {
                    processError(99);
                }
            }

            @Override
            public void onError(int error) {
                processError(error);
            }
        }, new QPosBluetoothConnectionListener() {
            @Override
            public void onConnected() {
                // A successful connection is the only trigger for the first step.
                updateConfiguration(qPosDeviceService);
            }

            @Override
            public void onFailedToConnect() {
                // 20 is the Bluetooth failure code listed in QPosError.
                processError(20);
            }
        });
        qPosDeviceService.connect(mac);
    }

    private void updateConfiguration(QPosDeviceService qPosDeviceService) {
        try {
            // Only the "EMV" entry is used and is sent as UTF-8 text; a null map throws and is
            // reported as 99.
            byte[] emvConfig = qPosSettingsCallbacks.onConfigurationUpdateRequired().get("EMV");
            if (emvConfig != null) {
                qPosSettingsCallbacks.onNotification(R.string.qpos_updating_terminal);
                qPosDeviceService.updateEmvConfig(new String(emvConfig, StandardCharsets.UTF_8));
            } else {
                // With no configuration to send, the chain goes straight to keys.
                updateKeys(qPosDeviceService);
            }
        } catch (Exception e) {
            processError(99);
        }
    }

    private void updateKeys(QPosDeviceService qPosDeviceService) {
        try {
            if (qPosSettingsCallbacks.onRkiStatusRequired()) {
                Map<String, String> rkiData = qPosSettingsCallbacks.onRkiDataRequired();
                // The IPEK is derived from the hex BDK and KSN; any exception here ends in code
                // 99.
                byte[] ipek = DukptUtil.deriveIpek(HexUtils.hexToBytes(rkiData.get("PIN_BDK")), HexUtils.hexToBytes(rkiData.get("PIN_KSN")));
                // The check value comes from encrypting one eight-byte zero block with the IPEK
                // under 3DES-ECB and keeping the first six hex characters, that is three bytes.
                String checkValue = HexUtils.bytesToHex(DukptUtil.tdes(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", ipek, new byte[8])).substring(0, 6);
                // The KSN is sent as the original hex string and the IPEK re-encoded as hex.
                qPosDeviceService.updateKeys(rkiData.get("PIN_KSN"), HexUtils.bytesToHex(ipek), checkValue);
            } else {
                // No key injection is wanted, so the session ends successfully here.
                qPosSettingsCallbacks.onCompleted();
            }
        } catch (Exception e) {
            processError(99);
        }
    }

    private void processError(int error) {
        // The reader is torn down before onError runs, so this session sends no more events to its
        // listeners.
        QPosDeviceService.disconnect();
        QPosDeviceService.clean();
        qPosSettingsCallbacks.onError(error);
    }
}
