/*
 * Formats a date into six-digit date and time strings using the default locale.
 */
package com.renvovo.n5sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class N5Utils {

    public static String getTransactionDate(Date date) {
        // Gives two-digit year, month and day; a new formatter each call shares no state between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getTransactionTime(Date date) {
        // 24-hour clock
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
