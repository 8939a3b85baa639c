package com.norvidex.tlvtools;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class Tlv {
    protected String tag;

    public static Tlv create(String tag, byte[] value) {
        return new PrimitiveTlv(tag, value);
    }

    public static Tlv create(String tag, String hexValue) {
        return new PrimitiveTlv(tag, HexUtils.hexToBytes(hexValue));
    }

    public static Tlv create(String tag, List<Tlv> value) {
        // The list is copied, so later changes to the caller's list do not alter this TLV.
        return new ConstructedTlv(tag, new ArrayList<>(value));
    }

    public abstract void append(Tlv tlv);

    public abstract byte[] getValue();

    public abstract List<Tlv> getTlvList();

    public void append(String tag, String hexValue) {
        // hexValue is parsed at once, with the odd-length and invalid-digit rules of hexToBytes.
        append(create(tag, hexValue));
    }

    public String getTag() {
        return tag;
    }

    public String getHexStringValue() {
        return HexUtils.bytesToHex(getValue());
    }

    public String getTextStringValue() {
        return new String(getValue(), StandardCharsets.US_ASCII);
    }

    /**
     * Follows the path of tags from this TLV down the tree. The first tag of the path is the tag of this TLV.
     * @return the first TLV found at the end of the path, or null if there is none
     */
    public Tlv firstMatch(String... path) {
        // Tags compare case-insensitively, so "9f02" matches "9F02"; an empty path throws
        // ArrayIndexOutOfBoundsException.
        if (!tag.equalsIgnoreCase(path[0])) {
            return null;
        }

        if (path.length == 1) {
            return this;
        }

        String[] subPath = new String[path.length - 1];
        System.arraycopy(path, 1, subPath, 0, subPath.length);

        // Depth first, children in order; the first match found wins over later ones.
        for (Tlv tlv : getTlvList()) {
            Tlv match = tlv.firstMatch(subPath);

            if (match != null) {
                return match;
            }
        }

        return null;
    }

    public byte[] serialize() {
        // tag is hex text, so "9F02" becomes the two bytes 9F 02.
        byte[] tagBytes = HexUtils.hexToBytes(tag);
        byte[] value = getValue();
        // Example: a 3-byte value gives length byte 03 and serializes as tag, 03, value.
        byte[] lengthBytes = encodeLength(value.length);

        ByteArrayOutputStream tlvStream = new ByteArrayOutputStream();
        tlvStream.write(tagBytes, 0, tagBytes.length);
        tlvStream.write(lengthBytes, 0, lengthBytes.length);
        tlvStream.write(value, 0, value.length);

        return tlvStream.toByteArray();
    }

    public String serializeToHexString() {
        return HexUtils.bytesToHex(serialize());
    }

    /**
     * BER length: one byte below 0x80, otherwise 0x80 + the number of length bytes followed by the length bytes.
     */
    private static byte[] encodeLength(int length) {
        if (length < 0x80) {
            return new byte[]{(byte) length};
        }

        // 200 (0xC8) needs one byte and encodes as 81 C8; 0x1234 needs two and encodes as 82 12
        // 34.
        int byteCount = 0;
        for (int rest = length; rest > 0; rest >>= 8) {
            byteCount++;
        }

        byte[] lengthBytes = new byte[byteCount + 1];
        lengthBytes[0] = (byte) (0x80 | byteCount);
        // Fills from the last byte backwards, so the most significant byte comes first.
        for (int i = byteCount; i > 0; i--) {
            lengthBytes[i] = (byte) (length & 0xFF);
            length >>= 8;
        }

        return lengthBytes;
    }
}
