/*
 * Fetches or refreshes the QPOS PIN keys through KeysService and then sets the QPOS pending PIN
 * key flag read by QPosConfigCallbacks.onRkiStatusRequired. Both steps hold
 * N5SettingsService.monitor, shared with the N5 services, so these key and config writes never
 * interleave. KeysRequestException is rethrown as TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.qpos.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.KeysService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.renvovo.n5sdk.N5SettingsService;

public class QPosBackendKeysService {

    /**
     * The pending flag is set after every request that returns normally.
     */
    public static void request(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                KeysService.request(TerminalType.QPOS, template);
                PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.QPOS, true);
            }
        } catch (KeysRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }

    public static void update(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                // The pending flag is raised only when KeysService.update returns true.
                if (KeysService.update(TerminalType.QPOS, template)) {
                    PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.QPOS, true);
                }
            }
        } catch (KeysRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }
}
