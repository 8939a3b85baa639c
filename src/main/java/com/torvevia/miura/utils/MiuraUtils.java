package com.torvevia.miura.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class MiuraUtils {
    private static final int PAN_VISIBLE_PREFIX_LENGTH = 6;
    private static final int PAN_VISIBLE_SUFFIX_LENGTH = 4;

    private MiuraUtils() {
    }

    /**
     * @param location bit position counted from the least significant bit, starting at 0
     */
    public static boolean isBitSetAtLocation(byte b, int location) {
        // Example: b = 0x05 gives true at location 2 and false at 1. Only locations 0 to 7 are
        // meaningful; beyond that a negative byte reads as set through sign extension.
        return ((b >> location) & 0x01) == 0x01;
    }

    public static DateTime parseDateTime(String dateTime, String pattern) {
        // Throws IllegalArgumentException if the text does not match the pattern.
        return DateTimeFormat.forPattern(pattern).parseDateTime(dateTime);
    }

    /**
     * Keeps the first six and the last four digits of the PAN, the digits in between are replaced by '*'.
     */
    public static String maskPan(String pan) {
        StringBuilder maskedPan = new StringBuilder(pan);
        // A PAN of ten characters or fewer comes back unchanged. Example: 4111111111111111 gives
        // 411111******1111.
        for (int i = PAN_VISIBLE_PREFIX_LENGTH; i < pan.length() - PAN_VISIBLE_SUFFIX_LENGTH; i++) {
            maskedPan.setCharAt(i, '*');
        }
        return maskedPan.toString();
    }

    /**
     * Masks the PAN of the track 2 data as {@link #maskPan(String)} does and everything after the field separator ('D' or '=').
     */
    public static String maskTrack2(String track2) {
        int separatorIndex = indexOfSeparator(track2);
        // Without a separator the whole string is masked as a PAN.
        if (separatorIndex < 0) {
            return maskPan(track2);
        }

        // Example: 4111111111111111D2512 gives 411111******1111D****.
        StringBuilder maskedTrack2 = new StringBuilder(maskPan(track2.substring(0, separatorIndex)));
        maskedTrack2.append(track2.charAt(separatorIndex));
        for (int i = separatorIndex + 1; i < track2.length(); i++) {
            maskedTrack2.append('*');
        }
        return maskedTrack2.toString();
    }

    private static int indexOfSeparator(String track2) {
        for (int i = 0; i < track2.length(); i++) {
            char c = track2.charAt(i);
            // Only the first 'D' or '=' counts.
            if (c == 'D' || c == '=') {
                return i;
            }
        }
        return -1;
    }
}
