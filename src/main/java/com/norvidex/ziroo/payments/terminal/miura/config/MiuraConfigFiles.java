/*
 * Loads the bytes of a terminal config file by name: ARQCDOL.CFG comes from a raw app resource,
 * and emv.cfg comes from the EMV config text stored in preferences.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

public class MiuraConfigFiles {

    public static final String EMV = "emv.cfg";
    private static final String ARQCDOL = "ARQCDOL.CFG";

    /**
     * Names match case-sensitively. Any other name returns null, which MiuraConfigService skips,
     * and a failure reading the resource throws IOException.
     */
    public static byte[] getFile(String fileName) throws IOException {
        switch (fileName) {
            case ARQCDOL:
                InputStream inputStream = App.getAppContext().getResources().openRawResource(R.raw.arqcdol);
                return Utils.inputStreamToByteArray(inputStream);
            case EMV:
                return PreferencesStorage.getTerminalEmvConfig(TerminalType.MIURA).getBytes();
            default:
                return null;
        }
    }

}
