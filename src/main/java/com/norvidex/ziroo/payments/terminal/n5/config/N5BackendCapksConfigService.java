/*
 * Fetches or refreshes the N5 CAPK configuration through CapksService and, once the backend call
 * returns, sets the N5 CAPK "to update" flag in PreferencesStorage. Both methods hold
 * N5SettingsService.monitor across the backend call and the flag write, so the pair runs as one
 * step against other holders of that lock. CapksRequestException is rethrown wrapped in
 * TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.n5.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.CapksService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.CapksRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.renvovo.n5sdk.N5SettingsService;

public class N5BackendCapksConfigService {

    /**
     * The flag is set each time the request returns without throwing; if it throws, the flag is
     * left as it was.
     */
    public static void request(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                CapksService.request(TerminalType.N5, template);
                PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.N5, true);
            }
        } catch (CapksRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }

    public static void update(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                // Unlike request, the flag is raised only when CapksService.update returns true; a
                // false result leaves it untouched.
                if (CapksService.update(TerminalType.N5, template)) {
                    PreferencesStorage.setTerminalCapksConfigToUpdate(TerminalType.N5, true);
                }
            }
        } catch (CapksRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }
}
