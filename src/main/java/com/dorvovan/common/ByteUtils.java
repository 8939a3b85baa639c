package com.dorvovan.common;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Hex, ASCII and BCD conversions plus small byte helpers. A null input gives "" for string results
 * and null for array results.
 */
public class ByteUtils {

    public static String byteArray2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The & 0xff stops negative bytes from being sign-extended, so (byte)0xAB prints as AB
            // rather than FFFFFFAB.
            sb.append(String.format(Locale.ENGLISH, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String byteArray2HexStringWithSpace(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.ENGLISH, "%02X ", b & 0xff));
        }
        // trim removes the space after the last byte, so {0x01,0x02} gives "01 02".
        return sb.toString().trim();
    }

    public static byte[] hexString2ByteArray(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd length gets a leading zero, so "ABC" becomes 0x0A,0xBC. A non-hex character
        // throws NumberFormatException.
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * ASCII bytes to a String, up to the first NUL
     */
    public static String asciiByteArray2String(byte[] data) {
        if (data == null) {
            return "";
        }
        // Bytes from the first zero onward are dropped, so padded fields come back without their
        // padding.
        int len = 0;
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len, StandardCharsets.US_ASCII);
    }

    public static byte[] string2ASCIIByteArray(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Two BCD bytes (high, low) to an int, e.g. 0x01,0x23 -> 123
     */
    public static int bcdByteArray2Int(byte high, byte low) {
        // The bytes are printed as hex and then parsed as decimal, so every nibble must be 0-9. A
        // nibble of A-F throws NumberFormatException.
        return Integer.parseInt(byteArray2HexString(new byte[]{high, low}));
    }

    /**
     * @return the hex value of the first occurrence of the tag, or null
     */
    public static String decodingTLV(String hex, String tag) {
        List<String> values = TlvUtils.decodingTLV(hex, tag);
        return values.isEmpty() ? null : values.get(0);
    }

    public static byte[] getTLVData(String tag, byte[] value) {
        return TlvUtils.getTLVData(tag, value);
    }

    /**
     * XOR of the first 8 bytes of two arrays; null when one is shorter
     */
    public static byte[] xor8(byte[] a, byte[] b) {
        return xor(a, b, 8);
    }

    /**
     * XOR of the first 16 bytes of two arrays; null when one is shorter
     */
    public static byte[] xor16(byte[] a, byte[] b) {
        return xor(a, b, 16);
    }

    private static byte[] xor(byte[] a, byte[] b, int len) {
        // Input shorter than len gives null. Bytes past len are ignored.
        if (a == null || b == null || a.length < len || b.length < len) {
            return null;
        }
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }
}
