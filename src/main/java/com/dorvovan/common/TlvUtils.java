/*
 * Reads and writes BER-TLV data. decodingTLV turns a hex string into bytes through ByteUtils,
 * walks the top-level tag-length-value items and keeps the hex values of those whose tag matches.
 * getTLVData does the reverse, writing the tag, a length of one to three bytes and the value. Each
 * step jumps over a whole value, so tags nested inside constructed values are never matched.
 */
package com.dorvovan.common;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BER-TLV helpers
 */
public class TlvUtils {

    /**
     * @return the hex values of every top level occurrence of the tag (case-insensitive)
     */
    public static List<String> decodingTLV(String hex, String tag) {
        List<String> values = new ArrayList<>();
        byte[] data = ByteUtils.hexString2ByteArray(hex);
        if (data == null) {
            return values;
        }
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            // When the low five bits of the first tag byte are all set, more tag bytes follow, and
            // each one with bit 8 set pulls in another; e.g. 9F 02 gives tag "9F02".
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) == 0x80) ;
            }
            String currentTag = ByteUtils.byteArray2HexString(Arrays.copyOfRange(data, tagStart, i));
            // A tag with no length byte after it ends the walk, and that tag is not matched.
            if (i >= data.length) {
                break;
            }
            int len = data[i++] & 0xff;
            // Long-form lengths: the low seven bits count the following length bytes; e.g. 81 C8
            // gives 200 and 82 01 00 gives 256.
            if (len > 0x80) {
                int lenBytes = len & 0x7f;
                len = 0;
                for (int k = 0; k < lenBytes && i < data.length; k++) {
                    len = (len << 8) | (data[i++] & 0xff);
                }
            }
            // Clamped to the end of the data, so a truncated value returns the bytes that remain
            // instead of throwing.
            int end = Math.min(i + len, data.length);
            if (currentTag.equalsIgnoreCase(tag)) {
                values.add(ByteUtils.byteArray2HexString(Arrays.copyOfRange(data, i, end)));
            }
            i = end;
        }
        return values;
    }

    /**
     * @return tag, length and value; empty when there is no value
     */
    public static byte[] getTLVData(String tag, byte[] value) {
        // A null value gives an empty array, with no tag written.
        return value == null ? new byte[0] : getTLVData(tag, value.length, value);
    }

    public static byte[] getTLVData(String tag, int len, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tagBytes = ByteUtils.hexString2ByteArray(tag);
        out.write(tagBytes, 0, tagBytes.length);
        // Examples: length 300 is written as 82 01 2C, 200 as 81 C8 and 5 as 05.
        if (len > 0xff) {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len & 0xff);
        } else if (len > 0x7f) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(len);
        }
        // len must not exceed value.length, or ByteArrayOutputStream.write throws
        // IndexOutOfBoundsException.
        out.write(value, 0, len);
        return out.toByteArray();
    }
}
