package com.torvevia.miura.core;

import com.norvidex.tlvtools.HexUtils;
import com.torvevia.miura.utils.ByteArrayUtil;
import com.torvevia.miura.utils.MiuraLog;

public final class LRC {

    private LRC() {
        // prevent default constructor.
    }

    /**
     * LRC (Longitudinal Redundancy Check) is a simple error check to ensure integrity of a message.
     * It is calculated as the XOR of all bytes.
     */
    public static byte calculateLrc(byte[] data) {
        // An empty array gives 0x00.
        byte b = 0x00;
        for (int i = 0; i <= (data.length - 1); i++)
        {
            b ^= data[i];
        }
        return b;
    }

    /**
     * The last byte is the LRC, so a valid packet XORs to zero overall. Both sides are
     * sign-extended alike, so bytes above 0x7F compare correctly.
     */
    public static boolean isValidLrc(byte[] data) {
        byte[] bytesWithoutLRC = ByteArrayUtil.subArray(data, 0, data.length - 1);
        byte lrcDataByte = data[data.length - 1];
        MiuraLog.d("TLV","************************************** Response: " + HexUtils.bytesToHex(data) + "    **************************************");
        int calculatedBytes = calculateLrc(bytesWithoutLRC);
        return calculatedBytes == lrcDataByte;
    }
}
