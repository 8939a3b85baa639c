/*
 * Builds the map of configuration files to send to the N5 terminal, keyed "EMV" and "CAPKS", each
 * value being the stored config text as bytes. A file is included when its own pending flag is set
 * or when the general N5 configs flag is set. For example, with only the general flag set, both
 * files go out; with no flag set the map is empty.
 */
package com.norvidex.ziroo.payments.terminal.n5.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.HashMap;
import java.util.Map;

public class N5ConfigService {

    public static Map<String, byte[]> getConfigsToUpdate() {
        Map<String, byte[]> map = new HashMap<>();

        if (isConfigUpdateRequired("EMV")) {
            map.put("EMV", getFile("EMV"));
        }

        if (isConfigUpdateRequired("CAPKS")) {
            map.put("CAPKS", getFile("CAPKS"));
        }

        return map;
    }

    private static boolean isConfigUpdateRequired(String file) {
        // The per-file check runs first, so an unknown name throws before the general flag is
        // read.
        return isFileUpdateRequired(file) || PreferencesStorage.getTerminalConfigsToUpdate(TerminalType.N5);
    }

    private static boolean isFileUpdateRequired(String fileName) {
        switch (fileName) {
            case "EMV":
                return PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.N5);
            case "CAPKS":
                return PreferencesStorage.getTerminalCapksConfigsToUpdate(TerminalType.N5);
            default:
                // Only "EMV" and "CAPKS" are accepted; any other name throws.
                throw new RuntimeException("Unknown N5 configuration file");
        }
    }

    private static byte[] getFile(String fileName) {
        switch (fileName) {
            case "EMV":
                // getBytes() uses the platform default charset; a null stored config would throw
                // NullPointerException here.
                return PreferencesStorage.getTerminalEmvConfig(TerminalType.N5).getBytes();
            case "CAPKS":
                return PreferencesStorage.getTerminalCapksConfig(TerminalType.N5).getBytes();
            default:
                throw new RuntimeException("Unknown N5 configuration file");
        }
    }
}
