/*
 * Picks which of the config files reported by the terminal must be resent, by checking each file's
 * revision string and the pending-update flags in preferences, then loads their bytes through
 * MiuraConfigFiles.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MiuraConfigService {

    private static final String ZIROO_REVISION_POSTFIX = "_ziroo";

    public static Map<String, byte[]> getConfigsToUpdate(Map<String, String> arrayOfFiles) {
        Map<String, byte[]> files = new HashMap<>();

        for (String fileName : arrayOfFiles.keySet()) {
            try {
                // A file is resent when its revision lacks the _ziroo postfix or a pending flag
                // applies to it. Example: emv.cfg at revision 3_ziroo is resent when the EMV flag
                // is set, while ARQCDOL.CFG at 3_ziroo is resent only when the general flag is
                // set.
                if (!isConfigFileUpdated(arrayOfFiles.get(fileName)) || !isConfigFileUpToDate(fileName)) {
                    byte[] configFile = MiuraConfigFiles.getFile(fileName);
                    if (configFile != null) {
                        files.put(fileName, configFile);
                    }
                }
            } catch (IOException e) {
                LogMe.printStackTrace(e);
                LogMe.gtmException("ERROR-303-UNABLE-TO-ACCESS-A-RESOURCE", "ACCESSING " + fileName + " DURING TERMINAL INITIALIZATION", e, false);
            }
        }

        return files;
    }

    private static boolean isConfigFileUpdated(String revision) {
        return revision.contains(ZIROO_REVISION_POSTFIX);
    }

    private static boolean isConfigFileUpToDate(String fileName) {
        if (MiuraConfigFiles.EMV.equals(fileName)) {
            return !PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.MIURA) &&
                    !PreferencesStorage.getTerminalConfigsToUpdate(TerminalType.MIURA);
        } else {
            return !PreferencesStorage.getTerminalConfigsToUpdate(TerminalType.MIURA);
        }
    }
}
