/*
 * Splits a track 2 string at its separator to get the four-character expiry and three-character
 * service code, and uses the service code's first digit to tell whether the card has a chip. Every
 * method finds the separator the same way and returns null when the string is too short. No method
 * checks that the characters are digits.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.text.TextUtils;

/**
 * Track 2 fields: PAN, separator 'D' or '=', expiry YYMM, service code
 */
class Track2Parser {

    /**
     * 'D' is searched first, ignoring case; '=' is used only when no 'D' exists. A null or empty
     * string gives -1.
     */
    private static int separator(String track2) {
        if (TextUtils.isEmpty(track2)) {
            return -1;
        }
        String upper = track2.toUpperCase();
        int pos = upper.indexOf('D');
        return pos >= 0 ? pos : upper.indexOf('=');
    }

    static String parseExpiredDate(String track2) {
        int pos = separator(track2);
        // Four characters must follow the separator: "1234D2512201" has pos 4, needs length at
        // least 9 and returns "2512".
        if (pos < 0 || track2.length() < pos + 5) {
            return null;
        }
        return track2.substring(pos + 1, pos + 5);
    }

    static String parseServiceCode(String track2) {
        int pos = separator(track2);
        // The service code follows the expiry: the same example needs length at least 12 and
        // returns "201" from positions 9 to 11.
        if (pos < 0 || track2.length() < pos + 8) {
            return null;
        }
        return track2.substring(pos + 5, pos + 8);
    }

    /**
     * A service code starting with 2 or 6 means the card has a chip
     */
    static boolean parseIcc(String track) {
        String serviceCode = parseServiceCode(track);
        // A missing service code (no separator or too short) counts as no chip.
        return serviceCode != null && (serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6');
    }

    static String getServiceCode(String track2) {
        return parseServiceCode(track2);
    }

    static String getExpiredDate(String track2) {
        return parseExpiredDate(track2);
    }
}
