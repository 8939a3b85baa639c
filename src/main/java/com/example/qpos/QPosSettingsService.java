package com.example.qpos;

import android.content.Context;

import com.example.qpos.callback.QPosSettingsCallbacks;
import com.norvidex.tlvtools.HexUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
        qPosDeviceService.init(context, new QPosServiceListener() {
            @Override
            void onReturnCustomConfigResult(boolean isSuccess) {
                if (isSuccess) {
                    qPosSettingsCallbacks.onConfigurationUpdateCompleted();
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
                updateConfiguration(qPosDeviceService);
            }

            @Override
            public void onFailedToConnect() {
                processError(20);
            }
        });
        qPosDeviceService.connect(mac);
    }

    private void updateConfiguration(QPosDeviceService qPosDeviceService) {
        try {
            byte[] emvConfig = qPosSettingsCallbacks.onConfigurationUpdateRequired().get("EMV");
            if (emvConfig != null) {
                qPosSettingsCallbacks.onNotification(R.string.qpos_updating_terminal);
                qPosDeviceService.updateEmvConfig(new String(emvConfig, StandardCharsets.UTF_8));
            } else {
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
                byte[] ipek = deriveIpek(HexUtils.hexToBytes(rkiData.get("PIN_BDK")), HexUtils.hexToBytes(rkiData.get("PIN_KSN")));
                String checkValue = HexUtils.bytesToHex(tripleDes(ipek, new byte[8])).substring(0, 6);
                qPosDeviceService.updateKeys(rkiData.get("PIN_KSN"), HexUtils.bytesToHex(ipek), checkValue);
            } else {
                qPosSettingsCallbacks.onCompleted();
            }
        } catch (Exception e) {
            processError(99);
        }
    }

    private void processError(int error) {
        QPosDeviceService.disconnect();
        QPosDeviceService.clean();
        qPosSettingsCallbacks.onError(error);
    }

    /**
     * ANSI X9.24 initial PIN encryption key from the base derivation key and the key serial number.
     */
    private static byte[] deriveIpek(byte[] bdk, byte[] ksn) throws Exception {
        byte[] ksnBase = Arrays.copyOf(ksn, 8);
        ksnBase[7] &= (byte) 0xE0;
        byte[] variant = bdk.clone();
        for (int i : new int[]{0, 1, 2, 3, 8, 9, 10, 11}) {
            variant[i] ^= (byte) 0xC0;
        }
        byte[] ipek = new byte[16];
        System.arraycopy(tripleDes(bdk, ksnBase), 0, ipek, 0, 8);
        System.arraycopy(tripleDes(variant, ksnBase), 0, ipek, 8, 8);
        return ipek;
    }

    private static byte[] tripleDes(byte[] doubleLengthKey, byte[] data) throws Exception {
        byte[] key = Arrays.copyOf(doubleLengthKey, 24);
        System.arraycopy(doubleLengthKey, 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }
}
