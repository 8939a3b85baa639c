package com.torvevia.miura.utils;

import java.util.Arrays;

public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /**
     * @return the bytes from index {@code from} (inclusive) to index {@code to} (exclusive)
     */
    public static byte[] subArray(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    /**
     * @return the first {@code length} bytes of the array
     */
    public static byte[] trim(byte[] array, int length) {
        // A length beyond the array pads with zero bytes; a negative length throws.
        return Arrays.copyOf(array, length);
    }

    public static int toUnsignedInt(byte b) {
        // Example: (byte) 0xF0 gives 240, not -16.
        return b & 0xFF;
    }
}
