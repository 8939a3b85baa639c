/*
 * Formats and parses dates with SimpleDateFormat pattern strings, building a new formatter on each
 * call. Parse failures print the stack trace and fall back to the current time instead of failing.
 */
package com.melmerio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	public static String getCurDate(String stryyyy) {
		// Locale.CHINESE affects only localized pattern fields, such as month and weekday names.
		java.text.SimpleDateFormat sdf=new java.text.SimpleDateFormat(stryyyy,java.util.Locale.CHINESE);
		return sdf.format(new java.util.Date(System.currentTimeMillis()));
	}

	public static String addCurDate(String stryyyy,int addDate) {
		java.util.Date day = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat(stryyyy);
		String e = sdf.format(new java.util.Date(System.currentTimeMillis()));
		java.util.Calendar c = java.util.Calendar.getInstance();
		// The offset is in whole days and may be negative; the date is taken from the default time
		// zone's calendar.
		c.add(Calendar.DATE,addDate);            
		return sdf.format(c.getTime());
	}

	/**
	 * Formats the date with the given pattern; a null date gives null
	 * @param srcDate
	 * @param stryyyy
	 */
	public static String format(java.util.Date srcDate, String stryyyy) {
		return srcDate==null?null:new java.text.SimpleDateFormat(stryyyy).format(srcDate);
	}

	public static Date parse(String srcDate, String stryyyy) {

		java.text.SimpleDateFormat sdf;

		// A null or empty pattern uses SimpleDateFormat's default pattern for the default locale.
		if (stryyyy == null || "".equals(stryyyy)) {
			sdf = new java.text.SimpleDateFormat();
		} else {
			sdf = new java.text.SimpleDateFormat(stryyyy);
		}

		java.util.Date date=null;
		try {
			date = sdf.parse(srcDate);
		} catch (Exception e) {
			e.printStackTrace();
			date = new java.util.Date();
		}
		return date;
	}

	public static String format(String srcDate, String stryyyy ,String format) {

		java.text.SimpleDateFormat sdf;

		if (stryyyy == null || "".equals(stryyyy)) {
			sdf = new java.text.SimpleDateFormat();
		} else {
			sdf = new java.text.SimpleDateFormat(stryyyy);
		}

		java.util.Date date=null;
		try {
			date = sdf.parse(srcDate);
		} catch (Exception e) {
			e.printStackTrace();
			date = new java.util.Date();
		}

		// Reformats the parsed date with a second pattern, for example reading "yyyyMMdd" and
		// writing "yyyy-MM-dd". When parsing fails, the current time is formatted instead.
		sdf = new java.text.SimpleDateFormat(format);

		return sdf.format(date);
	}
}
