/*
 * Converts small integers to and from packed BCD, one decimal digit per nibble, and builds the EMV
 * date (9A) and time (9F21) TLVs as three BCD bytes each. Command uses these for transaction and
 * clock data.
 */
package com.torvevia.miura.core;

import com.norvidex.tlvtools.Tlv;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Common functions used across many commands and responses:
 * BCD and date/time handling.
 */
public class HighLevel {
    private static final String TAG = "HighLevel";

    /* Encodes a two-digit value as packed BCD. */
    public static byte toBcd(int integer) {
        // Expects 0 to 99. For example 25 gives high 2<<4 = 0x20 and low 5, so 0x25. For values of
        // 100 or more the tens part overflows the high nibble.
        int high = (integer / 10) << 4;
        int low = integer % 10;
        high = high & 0xF0;
        low = low & 0x0F;
        return (byte) (high + low);
    }

    /**
     * Reverses toBcd: 0x25 gives 2*10 + 5 = 25. Nibbles above 9 are not rejected here, which is
     * what isValidBcd is for.
     */
    public static int fromBcd(byte data) {
        int bcdData = (data) & 0xF0;
        int high = (bcdData >> 4) * 10;
        int low = (data & 0x0F);
        return high + low;
    }

    /**
     * Valid only when each nibble is at most 9, so 0x99 passes while 0x9A and 0xA0 fail.
     */
    public static boolean isValidBcd(byte data) {
        int high = data & 240;
        int low = data & 15;
        return (high <= 0x90 && low <= 0x09);
    }

    public static ArrayList<Tlv> dateTimeDol() {
        return dateTimeDol(DateTime.now());
    }

    /**
     * The year is stored as its offset from 2000, so only two digits are kept. A time of 14:05:09
     * becomes the bytes 0x14 0x05 0x09.
     */
    public static ArrayList<Tlv> dateTimeDol(DateTime dateTime ) {
        ArrayList<Tlv> dataObjectList = new ArrayList<>();

        dataObjectList.add(Tlv.create("9A", new byte[] {
                toBcd(dateTime.getYear() - 2000), // year
                toBcd(dateTime.getMonthOfYear() ), // month
                toBcd(dateTime.getDayOfMonth()) })); // day

        dataObjectList.add(Tlv.create("9F21", new byte[] {
                toBcd(dateTime.getHourOfDay()), // hours
                toBcd(dateTime.getMinuteOfHour()), // minutes
                toBcd(dateTime.getSecondOfMinute()) })); // seconds

        return dataObjectList;
    }

}
