/*
 * Converts between byte arrays, hex strings and ASCII text.
 */
package com.norvidex.tlvtools;

import java.nio.charset.StandardCharsets;

public final class HexUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    /**
     * @return the bytes as upper-case hex digits
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift drops the sign of negative bytes. For example, 0xAB (-85)
            // masks to 0xA0, which shifts to 10 and gives 'A'.
            hexChars[i * 2] = HEX_DIGITS[(bytes[i] & 0xF0) >> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * @param hex hex digits, upper or lower case
     */
    public static byte[] hexToBytes(String hex) {
        // An odd-length string loses its last digit, so "ABC" gives the single byte 0xAB. A pair
        // that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }

    public static String hexToAscii(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.US_ASCII);
    }

    public static String asciiToHex(String ascii) {
        return bytesToHex(ascii.getBytes(StandardCharsets.US_ASCII));
    }
}
