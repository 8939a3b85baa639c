/*
 * Runs on the AsyncTask background thread and ignores its String parameters. It does nothing
 * unless a user is current, the stored terminal type is known, and that type already has EMV
 * config saved. It then calls the backend config services for that type in a fixed order, passing
 * the stored terminal bank id. A TerminalConfigRequestException stops the remaining calls and is
 * only written to the log file, and the task returns null either way.
 */
package com.norvidex.ziroo.sync.settings;

import android.os.AsyncTask;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendCapksConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendKeysService;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.miura.config.emv.MiuraBackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendCapksConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendKeysService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendKeysService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;

// Settings part of the sync: fetches the backend's changes of the paired terminal's configurations
// (the ones downloaded when the terminal was set up), which are then marked to be uploaded to the terminal
public class SyncSettingsAsyncTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = SyncSettingsAsyncTask.class.getSimpleName();

    @Override
    protected Void doInBackground(String... params) {
        // Skipped outside a user session, where the current user id is 0.
        if (PreferencesStorage.getCurrentUserId() == 0) {
            return null;
        }
        TerminalType terminalType = TerminalType.getByValue(PreferencesStorage.getTerminalType());
        // An unknown stored value maps to null, and an empty EMV config means nothing was
        // downloaded for this type, so no update is attempted in either case.
        if (terminalType == null || PreferencesStorage.getTerminalEmvConfig(terminalType).isEmpty()) {
            return null;
        }

        String terminalBankId = PreferencesStorage.getTerminalBankId();
        try {
            // Terminal types not listed here fall through the switch without any update.
            switch (terminalType) {
                case MIURA:
                    MiuraBackendEmvConfigService.update(terminalBankId);
                    break;

                // A75 uses the A70 services: keys first, then EMV config, then CAPKs. A failure in
                // one skips the ones after it.
                case A75:
                    A70BackendKeysService.update(terminalBankId);
                    A70BackendEmvConfigService.update(terminalBankId);
                    A70BackendCapksConfigService.update(terminalBankId);
                    break;

                case N5:
                    N5BackendKeysService.update(terminalBankId);
                    N5BackendEmvConfigService.update(terminalBankId);
                    N5BackendCapksConfigService.update(terminalBankId);
                    break;

                // QPOS updates its EMV config before its keys, the reverse of the A75 and N5
                // order.
                case QPOS:
                    QPosBackendEmvConfigService.update(terminalBankId);
                    QPosBackendKeysService.update(terminalBankId);
                    break;
            }
        } catch (TerminalConfigRequestException e) {
            LogMe.logIntoLogFile(TAG, "Terminal settings update failed: " + e.getMessage());
        }
        return null;
    }
}
