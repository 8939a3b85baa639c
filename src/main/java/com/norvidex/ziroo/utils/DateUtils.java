/*
 * Shifts a Date by a number of days through Joda DateTime in the default zone; a negative count
 * moves it back.
 */
package com.norvidex.ziroo.utils;

import java.util.Date;

import org.joda.time.DateTime;

public class DateUtils {

    public static Date addDay(Date date, int days) {
        return new DateTime(date).plusDays(days).toDate();
    }
}
