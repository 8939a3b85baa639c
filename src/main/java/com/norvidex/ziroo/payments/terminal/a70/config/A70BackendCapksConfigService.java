/*
 * Passes CAPKS configuration data to CapksService for the A75 terminal type and flags the CAPKS
 * configuration for pushing to the terminal. Calls are serialised on one lock, and CAPKS failures
 * are rethrown as TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.a70.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.CapksService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.CapksRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class A70BackendCapksConfigService {

  /**
   * Public so other code can hold the same lock. The request and update calls here never overlap
   * with each other.
   */
  public static final Object monitor = new Object();

  public static void request(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        // The flag is set only if this call returns normally; a CapksRequestException skips it.
        CapksService.request(TerminalType.A75, data);
        // Mark config to update them next time
        PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.A75, true);
      }
    } catch (CapksRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }

  public static void update(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        // Flags the configuration only when the service reports that something changed, so an
        // unchanged update does not trigger a push.
        boolean isCapksConfigUpdated = CapksService.update(TerminalType.A75, data);
        if (isCapksConfigUpdated) {
          PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.A75, true);
        }
      }
    } catch (CapksRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }
}
