/*
 * Keeps the clear terminal master key given as hex at construction, and saves or loads each
 * terminal's master and session keys as hex strings in preferences, keyed by terminal id.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class NibssKeyStorage {
    private byte[] ctmk;

    public NibssKeyStorage(String ctmkHex) {
        ctmk = HexUtils.hexToBytes(ctmkHex);
    }

    public byte[] getClearTerminalMasterKey() {
        return ctmk;
    }

    public void storeTerminalMasterKey(String terminalId, byte[] plainHex) {
        PreferencesStorage.setTmk(terminalId, HexUtils.bytesToHex(plainHex));
    }

    public void storeTerminalSessionKey(String terminalId, byte[] plainHex) {
        PreferencesStorage.setTsk(terminalId, HexUtils.bytesToHex(plainHex));
    }

    /**
     * An empty stored string yields null rather than an empty array.
     */
    public byte[] getTerminalMasterKey(String terminalId) {
        String savedTmk = PreferencesStorage.getTmk(terminalId);
        if (!savedTmk.isEmpty()) {
            return HexUtils.hexToBytes(savedTmk);
        } else {
            return null;
        }
    }

    /**
     * sendMessage hands this value straight to hash verification, so the terminal's session key
     * must be stored before any reply can be verified.
     */
    public byte[] getTerminalSessionKey(String terminalId) {
        String savedTsk = PreferencesStorage.getTsk(terminalId);
        if (!savedTsk.isEmpty()) {
            return HexUtils.hexToBytes(savedTsk);
        } else {
            return null;
        }
    }
}
