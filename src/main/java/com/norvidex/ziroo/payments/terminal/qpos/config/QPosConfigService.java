/*
 * Builds the map of configuration files to send to the QPOS terminal, which only ever holds an
 * "EMV" entry with the stored EMV config text as bytes. The entry is added when the QPOS EMV flag
 * or the general QPOS configs flag is set; otherwise the map is empty.
 */
package com.norvidex.ziroo.payments.terminal.qpos.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.HashMap;
import java.util.Map;

public class QPosConfigService {

    public static Map<String, byte[]> getConfigsToUpdate() {
        Map<String, byte[]> map = new HashMap<>();

        if (isConfigUpdateRequired("EMV")) {
            map.put("EMV", getFile("EMV"));
        }

        return map;
    }

    private static boolean isConfigUpdateRequired(String file) {
        // The per-file check runs first, so an unknown name throws before the general flag is
        // read.
        return isFileUpdateRequired(file) || PreferencesStorage.getTerminalConfigsToUpdate(TerminalType.QPOS);
    }

    private static boolean isFileUpdateRequired(String fileName) {
        switch (fileName) {
            case "EMV":
                return PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.QPOS);
            default:
                // Only "EMV" is accepted here; any other name throws.
                throw new RuntimeException("Unknown N5 configuration file");
        }
    }

    private static byte[] getFile(String fileName) {
        switch (fileName) {
            case "EMV":
                // getBytes() uses the platform default charset; a null stored config throws
                // NullPointerException.
                return PreferencesStorage.getTerminalEmvConfig(TerminalType.QPOS).getBytes();
            default:
                throw new RuntimeException("Unknown N5 configuration file");
        }
    }
}
