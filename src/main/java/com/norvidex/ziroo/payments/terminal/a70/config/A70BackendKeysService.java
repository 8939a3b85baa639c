/*
 * Passes key data to KeysService for the A75 terminal type and flags the PIN key for injection
 * into the terminal. Both calls run under one lock, and key errors are rethrown as
 * TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.a70.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.KeysService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class A70BackendKeysService {

  /**
   * Public lock shared by request and update, so a key request and a key update never run at once.
   */
  public static final Object monitor = new Object();

  public static void request(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        KeysService.request(TerminalType.A75, data);
        // Set only after KeysService.request returns without throwing.
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.A75, true);
      }
    } catch (KeysRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }

  public static void update(String data) throws TerminalConfigRequestException {
    try {
      synchronized (monitor) {
        // The PIN key is flagged only when the service reports new keys; otherwise the stored flag
        // stays as it was.
        boolean isKeysUpdated = KeysService.update(TerminalType.A75, data);
        if (isKeysUpdated) {
          PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.A75, true);
        }
      }
    } catch (KeysRequestException ex) {
      throw new TerminalConfigRequestException(ex);
    }
  }

}
