/*
 * Fetches or refreshes the N5 EMV configuration through EmvService and then sets the N5 EMV "to
 * update" flag in PreferencesStorage. The backend call and the flag write both run while holding
 * N5SettingsService.monitor, so other holders of that lock never see one without the other.
 * EmvRequestException surfaces as TerminalConfigRequestException.
 */
package com.norvidex.ziroo.payments.terminal.n5.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.EmvService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvRequestException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.renvovo.n5sdk.N5SettingsService;

public class N5BackendEmvConfigService {

    /**
     * The flag is set each time the request returns normally; a thrown exception skips the flag
     * write.
     */
    public static void request(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                EmvService.request(TerminalType.N5, template);
                PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.N5, true);
            }
        } catch (EmvRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }

    public static void update(String template) throws TerminalConfigRequestException {
        try {
            synchronized (N5SettingsService.monitor) {
                // The flag is raised only when EmvService.update returns true.
                if (EmvService.update(TerminalType.N5, template)) {
                    PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.N5, true);
                }
            }
        } catch (EmvRequestException ex) {
            throw new TerminalConfigRequestException(ex);
        }
    }
}
