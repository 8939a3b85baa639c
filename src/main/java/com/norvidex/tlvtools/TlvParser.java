package com.norvidex.tlvtools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses BER-TLV data (EMV): multi-byte tags, short and long form lengths and nested constructed TLVs.
 */
public final class TlvParser {
    private TlvParser() {
    }

    /**
     * Parses the first TLV of the data.
     */
    public static Tlv parse(byte[] data) {
        // The position is a one-element array so that parseTlv can advance the caller's offset.
        return parseTlv(data, new int[]{0});
    }

    public static Tlv parse(String hexData) {
        return parse(HexUtils.hexToBytes(hexData));
    }

    public static List<Tlv> parseToList(byte[] data) {
        return parseTlvBytes(data);
    }

    public static List<Tlv> parseToList(String hexData) {
        return parseTlvBytes(HexUtils.hexToBytes(hexData));
    }

    /**
     * Parses all TLVs following one another in the data.
     */
    public static ArrayList<Tlv> parseTlvBytes(byte[] data) {
        ArrayList<Tlv> tlvList = new ArrayList<>();
        int[] position = new int[]{0};

        while (position[0] < data.length) {
            /* 0x00 bytes between and after TLVs are padding */
            if (data[position[0]] == 0x00) {
                position[0]++;
                continue;
            }

            // Each parse moves position past the TLV it read, which is what lets the loop
            // progress.
            tlvList.add(parseTlv(data, position));
        }

        return tlvList;
    }

    /**
     * Parses the TLV that starts at position[0] and moves position[0] past it.
     */
    private static Tlv parseTlv(byte[] data, int[] position) {
        int tagStart = position[0];
        // Bit 6 (0x20) of the first tag byte marks a constructed TLV: 0x70 is constructed, 0x9F is
        // not.
        boolean constructed = (data[tagStart] & 0x20) != 0;

        /* Low five bits all set: the tag continues while bit 8 of the next byte is set */
        if ((data[position[0]++] & 0x1F) == 0x1F) {
            byte tagByte;
            do {
                tagByte = data[position[0]++];
            } while ((tagByte & 0x80) != 0);
        }

        // The tag keeps all its bytes as upper-case hex: 9F followed by 02 gives "9F02".
        String tag = HexUtils.bytesToHex(Arrays.copyOfRange(data, tagStart, position[0]));

        /* Bit 8 set: the low seven bits give the number of length bytes that follow */
        int length = data[position[0]++] & 0xFF;
        if ((length & 0x80) != 0) {
            // Example: 81 C8 means length 200, 82 01 00 means 256; a lone 0x80 gives count 0 and
            // therefore length 0.
            int lengthByteCount = length & 0x7F;
            length = 0;

            for (int i = 0; i < lengthByteCount; i++) {
                length = (length << 8) | (data[position[0]++] & 0xFF);
            }
        }

        // If the data ends early, copyOfRange pads the value with 0x00, and position then lies
        // past the end.
        byte[] value = Arrays.copyOfRange(data, position[0], position[0] + length);
        position[0] += length;

        if (constructed) {
            // The children are parsed from the value alone, with the same skipping of 0x00
            // padding.
            return new ConstructedTlv(tag, parseTlvBytes(value));
        }

        return new PrimitiveTlv(tag, value);
    }
}
