package com.torvevia.miura.utils;

import com.norvidex.tlvtools.Tlv;
import com.norvidex.ziroo.utils.LogMe;

/**
 * Debug log of the Miura SDK, written through the app's {@link LogMe}.
 */
public final class MiuraLog {
    private static final String TAG = "MiuraLog";

    private MiuraLog() {
    }

    public static void d(String tag, String msg) {
        // Goes straight to LogMe.d with the tag unchanged.
        LogMe.d(tag, msg);
    }

    /**
     * Logs the tag and the value of the TLV and of every TLV nested in it.
     */
    public static void logTlvMessage(Tlv tlv) {
        // Each TLV is logged before its nested ones, depth first, one line per TLV.
        d(TAG, tlv.getTag() + ": " + tlv.getHexStringValue());
        for (Tlv nestedTlv : tlv.getTlvList()) {
            logTlvMessage(nestedTlv);
        }
    }
}
