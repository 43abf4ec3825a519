package com.dornedor.maco.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

/**
 * Day bounds of a date: the start is 00:00:00.000 and the end 23:59:59.999 of the same day. The
 * plain methods take the day in the system default zone, the "Utc" ones the day in UTC. A null
 * date gives null.
 */
public class CustomDateUtils {

	private CustomDateUtils() {
	}

	public static Date getStartOfDay(Date date) {
		return atTime(date, LocalTime.MIN, ZoneId.systemDefault());
	}

	public static Date getEndOfDay(Date date) {
		return atTime(date, LocalTime.MAX, ZoneId.systemDefault());
	}

	public static Date getStartOfDay(LocalDate day) {
		return day == null ? null : Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static Date getStartOfDayUtc(Date date) {
		return atTime(date, LocalTime.MIN, ZoneOffset.UTC);
	}

	public static Date getEndOfDayUtc(Date date) {
		return atTime(date, LocalTime.MAX, ZoneOffset.UTC);
	}

	/**
	 * Adds whole days on the UTC calendar, so a day is always 24 hours whatever the default zone's
	 * daylight saving changes. Also reads a java.sql.Date.
	 */
	public static Date addDaysUtc(Date date, int days) {
		return date == null ? null : Date.from(Instant.ofEpochMilli(date.getTime()).atZone(ZoneOffset.UTC).plusDays(days).toInstant());
	}

	private static Date atTime(Date date, LocalTime time, ZoneId zone) {
		if (date == null) {
			return null;
		}
		// The millis are read rather than toInstant, which a java.sql.Date does not support.
		return Date.from(Instant.ofEpochMilli(date.getTime()).atZone(zone).toLocalDate().atTime(time).atZone(zone).toInstant());
	}
}
