package routines;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for Talend's system routine routines.TalendDate (shipped with Talend Studio, served by no
 * Maven registry). Holds only the members this project calls: addDate, diffDateIgnoreDST and
 * formatDate.
 */
public class TalendDate {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * Adds nb units to the date; dateType is "yyyy" (years), "MM" (months) or "dd" (days).
	 *
	 * @return the new date, or null for a null date
	 */
	public static Date addDate(Date date, int nb, String dateType) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if ("yyyy".equalsIgnoreCase(dateType)) {
			calendar.add(Calendar.YEAR, nb);
		} else if ("MM".equals(dateType)) {
			calendar.add(Calendar.MONTH, nb);
		} else if ("dd".equalsIgnoreCase(dateType)) {
			calendar.add(Calendar.DAY_OF_MONTH, nb);
		} else {
			throw new IllegalArgumentException("Can't support the dateType: " + dateType);
		}
		return calendar.getTime();
	}

	/**
	 * date1 - date2 in whole days ("dd"), each date read on the local wall clock so a daylight
	 * saving change between them does not shift the count.
	 */
	public static long diffDateIgnoreDST(Date date1, Date date2, String dateType) {
		if (!"dd".equalsIgnoreCase(dateType)) {
			throw new IllegalArgumentException("Can't support the dateType: " + dateType);
		}
		TimeZone zone = TimeZone.getDefault();
		long local1 = date1.getTime() + zone.getOffset(date1.getTime());
		long local2 = date2.getTime() + zone.getOffset(date2.getTime());
		return (local1 - local2) / MILLIS_PER_DAY;
	}

	/**
	 * Formats the date with a java.text.SimpleDateFormat pattern.
	 */
	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
