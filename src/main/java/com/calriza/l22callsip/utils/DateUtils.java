/*
 * Formats epoch milliseconds as text and parses text back into a Date using the pattern constants,
 * with a fresh SimpleDateFormat on each call. formatDate and reverseDate work in the device's
 * default time zone, while getMSTime renders a duration in UTC.
 */
package com.calriza.l22callsip.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	public static final String FORMAT_A = "MM-dd-yyyy";
	public static final String FORMAT_B = "yyyy-MM-dd";
	public static final String FORMAT_C = "yyyy/MM/dd HH:mm:ss";
	public static final String FORMAT_D = "MM-dd-yyyy HH:mm";
	/** 时间：分:秒 */
	public static final String TIME_MS_FORMAT = "mm:ss";

	public static String formatDate(long time, String format) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	public static Date reverseDate(String timeString, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns null when the text does not fit the pattern; the exception is only printed.
		return date;
	}

	public static String getMSTime(long time) {
		Date date = new Date(time);
		// A duration, not a time of day: no zone offset, and hours shown from one hour on.
		SimpleDateFormat sdf = new SimpleDateFormat(time < 3600000 ? TIME_MS_FORMAT : "HH:" + TIME_MS_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// 65000 ms renders as "01:05". Because HH is the hour of the day, durations of 24 hours or
		// more wrap around: 25 hours shows as "01:00:00".
		return sdf.format(date);
	}
}
