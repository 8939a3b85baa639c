/*
 * Thin Joda-Time helpers that format and parse with a pattern, optionally in a given zone, and
 * move a LocalDateTime to day or month bounds. Joda values are immutable, so each method returns a
 * new object and leaves its argument unchanged.
 */
package com.norvidex.ziroo.utils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class DateTimeUtils {

    public static String convertDateTime(LocalDateTime localDateTime, String pattern) {
        return localDateTime.toString(DateTimeFormat.forPattern(pattern));
    }

    public static String convertDateTime(DateTime dateTime, String pattern) {
        // Prints in the DateTime's own zone; the three-argument form shows the same instant in
        // another zone.
        return dateTime.toString(DateTimeFormat.forPattern(pattern));
    }

    public static String convertDateTime(DateTime dateTime, String pattern, DateTimeZone dateTimeZone) {
        // Prints the same instant in dateTimeZone, so 12:00 UTC printed for a UTC+1 zone shows
        // 13:00.
        return DateTimeFormat.forPattern(pattern).withZone(dateTimeZone).print(dateTime);
    }

    public static String convertDateTime(Date date, String pattern, DateTimeZone dateTimeZone) {
        // The Date is read as an instant and given the default zone, then printed in dateTimeZone.
        return convertDateTime(new DateTime(date), pattern, dateTimeZone);
    }

    public static DateTime parseDateTime(String dateTime, String pattern) {
        // Parses in the default zone unless the pattern carries a zone, and throws
        // IllegalArgumentException when the text does not match the pattern.
        return DateTimeFormat.forPattern(pattern).parseDateTime(dateTime);
    }

    public static DateTime parseDateTime(String dateTime, String pattern, DateTimeZone dateTimeZone) {
        return DateTimeFormat.forPattern(pattern).withZone(dateTimeZone).parseDateTime(dateTime);
    }

    public static LocalDateTime setToStartOfDay(LocalDateTime localDateTime) {
        return localDateTime.withMillisOfDay(0);
    }

    public static LocalDateTime setToEndOfDay(LocalDateTime localDateTime) {
        // Sets the time to 23:59:59.999, the last millisecond of the day, so an end-of-day bound
        // is inclusive.
        return localDateTime.millisOfDay().withMaximumValue();
    }

    public static LocalDateTime setToStartOfMonth(LocalDateTime localDateTime) {
        // The 17th at 15:30 becomes the 1st at 00:00:00.000.
        return setToStartOfDay(localDateTime.dayOfMonth().withMinimumValue());
    }

    public static LocalDate setToEndOfMonth(LocalDateTime localDateTime) {
        // Returns a LocalDate, so the time part is dropped. The last day follows the month length,
        // for example the 31st in a 31-day month and the 28th or 29th in February.
        return localDateTime.toLocalDate().dayOfMonth().withMaximumValue();
    }
}
