/*
 * Passes EMV configuration data to EmvService for the A75 terminal type and marks the EMV
 * configuration to be pushed to the terminal. Calls are serialised on one lock, and EMV errors are
 * wrapped in TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.a70.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.EmvService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class A70BackendEmvConfigService {

  /**
   * Shared lock for request and update; exposed publicly, so outside code may also synchronise on
   * it.
   */
  public static final Object monitor = new Object();

  public static void request(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        // If this throws, the catch runs and the EMV flag below is left unchanged.
        EmvService.request(TerminalType.A75, data);
        // Mark config to update them next time
        PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.A75, true);
      }
    } catch (EmvRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }

  public static void update(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        // The boolean result decides whether a push is needed; false leaves any earlier flag as it
        // was.
        boolean isEmvConfigUpdated = EmvService.update(TerminalType.A75, data);
        if (isEmvConfigUpdated) {
          PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.A75, true);
        }
      }
    } catch (EmvRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }
}
