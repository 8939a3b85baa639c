/*
 * Reads the P2PE status byte from tag DFAE01 into three flags and an error code; all other tags
 * are only logged. If the tag is absent the flags stay false and the error code stays null.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miura.utils.MiuraUtils;

public final class MiuraP2peStatusMessage extends MiuraMessage {

    private final String TAG = MiuraP2peStatusMessage.class.getSimpleName();

    private boolean initialized;
    private boolean pinReady;
    private boolean sredReady;
    private P2peErrorCode errorCode;

    public boolean isPinReady() {
        return pinReady;
    }

    public boolean isSredReady() {
        return sredReady;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public P2peErrorCode getErrorCode() {
        return errorCode;
    }

    public MiuraP2peStatusMessage(Tlv tlv) {
        super(tlv);
    }

    @Override
    protected void processTlv(String tag, byte[] value, String rootTag) {
        switch (tag) {
            case "DFAE01":
                // Bits 0 to 2 of the first byte give the three flags, while the whole byte, masked
                // to 0..255 so 0x87 becomes 135 rather than -121, picks the error code.
                initialized = MiuraUtils.isBitSetAtLocation(value[0], 0);
                pinReady = MiuraUtils.isBitSetAtLocation(value[0], 1);
                sredReady = MiuraUtils.isBitSetAtLocation(value[0], 2);
                errorCode = P2peErrorCode.valueOf(value[0] & 0xFF);
                break;
            default: MiuraLog.d(TAG, "**** Unknown Tag - " + tag +
                    ": could not parse and skipping.. ****");
        }
    }
}
