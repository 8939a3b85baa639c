/*
 * Fetches or refreshes the Miura EMV configuration through EmvService and pushes the stored copy
 * to a terminal. Request and update hold MiuraSettingsManager.monitor while they change the config
 * and set the EMV pending flag, so they don't interleave with other code locking that monitor. The
 * flag makes MiuraConfigService resend emv.cfg on the next settings check. Upload opens its own
 * connection, initializes the terminal and sends only emv.cfg.
 */
package com.norvidex.ziroo.payments.terminal.miura.config.emv;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.backend.EmvService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvRequestException;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigFiles;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.settings.MiuraSettingsManager;
import com.torvevia.miura.core.MiuraConnectionException;
import com.torvevia.miura.core.MiuraTimeoutException;
import com.torvevia.miura.core.TerminalStatus;
import com.torvevia.miura.exceptions.InvalidDataInCommandException;

import java.util.HashMap;
import java.util.Map;

public class MiuraBackendEmvConfigService {

    /**
     * Marks the EMV config as pending after every successful request. An EmvRequestException is
     * logged and rethrown wrapped, and the flag is left unchanged.
     */
    public static void request(String xmlConfiguration) throws TerminalConfigRequestException {
        try {
            synchronized (MiuraSettingsManager.monitor) {
                EmvService.request(TerminalType.MIURA, xmlConfiguration);
                PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.MIURA, true);
            }
        } catch (EmvRequestException ex) {
            LogMe.gtmException("ERROR-916-UNABLE-TO-GET-EMV-CONFIG-ERROR", "WHILE REQUESTING EMV CONFIG", ex, true);
            throw new TerminalConfigRequestException(ex);
        }
    }

    /**
     * Unlike request, this marks the config as pending only when EmvService reports a change.
     */
    public static void update(String xmlConfiguration) throws TerminalConfigRequestException {
        try {
            synchronized (MiuraSettingsManager.monitor) {
                boolean updated = EmvService.update(TerminalType.MIURA, xmlConfiguration);
                if (updated) {
                    PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.MIURA, true);
                }
            }
        } catch (EmvRequestException ex) {
            LogMe.gtmException("ERROR-916-UNABLE-TO-GET-EMV-CONFIG-ERROR", "WHILE UPDATING EMV CONFIG", ex, true);
            throw new TerminalConfigRequestException(ex);
        }
    }

    /**
     * Once connected, the connection is closed in finally whether initialization or the update
     * succeeds or throws, and those exceptions propagate to the caller.
     */
    public static void upload(String terminalMac) throws MiuraConnectionException, MiuraTimeoutException, InvalidDataInCommandException {
        MpiService mpiService = new MpiService(App.getAppContext());
        mpiService.connectToTerminal(terminalMac);
        try {
            TerminalStatus connectedDevice = mpiService.initializeTerminal();
            mpiService.updateConfigurations(getFilesToUpload(), connectedDevice);
        } finally {
            mpiService.closeConnection();
        }
    }

    /**
     * Holds one entry, emv.cfg, with the stored EMV text as bytes.
     */
    private static Map<String, byte[]> getFilesToUpload() {
        Map<String, byte[]> files = new HashMap<>();
        files.put(MiuraConfigFiles.EMV, PreferencesStorage.getTerminalEmvConfig(TerminalType.MIURA).getBytes());
        return files;
    }

}
