/*
 * Builds the set of A75 configuration files to push to the terminal. EMV and CAPKS are each
 * checked in turn, and a file is included when its own flag or the general configuration flag is
 * set. Its stored text is returned as bytes under the key "EMV" or "CAPKS".
 */
package com.norvidex.ziroo.payments.terminal.a70.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.HashMap;
import java.util.Map;

public class A70ConfigService {

  public static Map<String, byte[]> getConfigsToUpdate() {
    Map<String, byte[]> config = new HashMap<>();
    // Only these two names reach the helpers below, so their default branches cannot be hit from
    // here.
    for (String configFile : new String[] { "EMV", "CAPKS" }) {
      boolean isRequired = isConfigUpdateRequired(configFile);
      if (isRequired) {
        config.put(configFile, getFile(configFile));
      }
    }
    return config;
  }

  private static boolean isConfigUpdateRequired(String configFile) {
    // The general flag forces both files at once. For example, with only that flag set, the map
    // holds both "EMV" and "CAPKS".
    return isFileUpdateRequired(configFile) || PreferencesStorage.getTerminalConfigsToUpdate(TerminalType.A75);
  }

  private static boolean isFileUpdateRequired(String file) {
    switch (file) {
      case "EMV":
        return PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.A75);
      case "CAPKS":
        return PreferencesStorage.getTerminalCapksConfigsToUpdate(TerminalType.A75);
      default:
        throw new RuntimeException("Unknown A75 configuration file");
    }
  }

  private static byte[] getFile(String file) {
    switch (file) {
      case "EMV":
        // getBytes() uses the platform default charset to encode the stored configuration text.
        return PreferencesStorage.getTerminalEmvConfig(TerminalType.A75).getBytes();
      case "CAPKS":
        return PreferencesStorage.getTerminalCapksConfig(TerminalType.A75).getBytes();
      default:
        throw new RuntimeException("Unknown A75 configuration file");
    }
  }

}
