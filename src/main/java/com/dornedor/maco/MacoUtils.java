package com.dornedor.maco;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.utils.FormulaEvaluatorUtils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.lang.Nullable;

/**
 *
 * Utilities for MACO project
 *
 *
 *
 */
public class MacoUtils {
	/**
	 * The bracketed parts are optional sections. Patterns 1 and 2 differ only in 3 versus 6
	 * fraction digits.
	 */
	public static final String DEFAULT_PATTERN ="yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX][ZZZ]]";
	public static final String DEFAULT_PATTERN2="yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSSSSS][XXX][ZZZ]]";
	public static final String DEFAULT_PATTERN3="yyyy-MM-dd'T'HH:mm:ss";
	public static final String DEFAULT_PATTERN4="yyyy-MM-dd";
	public static final String DEFAULT_PATTERN5="yyyy-MM-dd'T'HH:mm:sss'Z'";
	public static final String DEFAULT_PATTERN6="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String DEFAULT_PATTERN7="yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "dd/MM/yyyy";
	private MacoUtils() {
	}

	private static final Logger log = LogManager.getLogger(MacoUtils.class);
	
	/**
	 * The wall-clock fields of the string are read as srcZone time. Any offset in the string is
	 * not applied, because parsing goes through LocalDateTime and then round-trips through the
	 * system default zone. The result always carries destZone's offset.
	 */
	public static String convertDateFromZoneToZone(String stringDate,ZoneId srcZone,ZoneId destZone) throws BusinessException{
		
		// parse string to date
		Date date = parseIsoDate(stringDate);
		if(date==null) {
			throw new BusinessException("can't parse this string to date : "+ stringDate);
		}
		
		// convert date to zone date time
		LocalDateTime ldt = asLocalDateTime(date);
		
		// zoned date time into zone
		ZonedDateTime srcZonedDateTime = ldt.atZone(srcZone);
		// convert from zone to zone
		ZonedDateTime destZonedDateTime = srcZonedDateTime.withZoneSameInstant(destZone);
		// format zoned date time 
		return destZonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	/**
	 * Parse a string with ISO format (iso : java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
	 *
	 *
	 * @param dateString must parse to ISO format
	 * @return  the parsed Date
	 *
	 *
	 */
	public static Date parseIsoDate(String dateString) {
		if (isNullOrEmpty(dateString)) {
			return null;
		}
		Date parsedDate = null;
		
		// try the supported patterns one after the other until one matches
		// 1- yyyy-MM-ddTHH:mm:ss.SSS
				parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN);
				
		// 2- yyyy-MM-ddTHH:mm:ss.SSSSSS
				if(parsedDate == null)
					parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN2);
		
		// 3- yyyy-MM-ddTHH:mm:ss
				if(parsedDate == null) {
					// Pattern 3 is tried on at most the first 19 characters. A 19-character value
					// such as "yyyy-MM-ddTHH:mm:ss" is passed whole.
					String date = dateString.length() >= 19 ? dateString.substring(0, 19) : dateString;	
					parsedDate = parseDateWithPattern(date, DEFAULT_PATTERN3);
				}
				
		// 4- yyyy-MM-dd
				if(parsedDate == null)
					parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN4);
			
				if(parsedDate == null)
					log.trace("finally date {} not parsed",dateString);
		return parsedDate;
	}

	/**
	 * Parse a specific date with a given pattern
	 *
	 * @param date       a date to parse
	 * @param pattern the specific pattern of date e.g. java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME
	 *
	 * @return The date with java.util.Date format
	 *
	 */
	public static Date parseDateWithPattern(String date ,String pattern) {
		LocalDateTime localDateTime = null ;
		// convert string with this pattern into date 
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		try {
			localDateTime = LocalDateTime.parse(date, formatter);

		} catch (Exception ex) {
			// then check if the date is only date
		}
		// A pattern without time fields makes LocalDateTime.parse fail, so a date-only value is
		// retried as LocalDate at midnight in the system default zone. When both attempts fail,
		// asDate returns null rather than throwing.
		if (localDateTime == null) {
			try{
			localDateTime = LocalDate.parse(date, formatter).atStartOfDay(ZoneId.systemDefault())
					.toLocalDateTime();
			} catch (Exception ex) {
				// not parseable with this pattern
			}
		}

		if (localDateTime == null) {
			log.trace("unable to parse this date : {} with pattern {}", date,pattern);
		}
		return asDate(localDateTime);
	}

	/**
	 * Transform a localDate into a Date.
	 *
	 * @param localDate : Is the date needed to be transformed, if the date is null,
	 * then the conversion will be also null.
	 *
	 *
	 * @return The date as a java.util.Date format. If the given localDate is null,
	 * then the conversion will also be null.
	 *
	 */
	public static Date asDate(LocalDate localDate) {
		return localDate != null ? Date.from(localDate.atStartOfDay(ZoneId.systemDefault())
				.toInstant()) : null;
	}

	/**
	 * Transform a Datetime into a Date.
	 *
	 * @param localDateTime : Is the Datetime needed to be transformed, if the date
	 * is null, then the conversion will be also null.
	 *
	 *
	 * @return The Datetime as a java.util.Date format. If the given localDateTime
	 * is null, then the conversion will also be null.
	 *
	 */
	public static Date asDate(LocalDateTime localDateTime) {
		return localDateTime != null ? Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant())
				: null;
	}

	/**
	 * Transform a Date into a LocalDate.
	 *
	 * @param date : Is the date needed to be transformed, can't be null
	 *
	 *
	 * @return The date as a Localdate format. If the given date is null, then it
	 * will cause a NullPointerException.
	 *
	 */
	public static LocalDate asLocalDate(Date date) {
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Transform a Date into a LocalDateTime.
	 *
	 * @param date : Is the date needed to be transformed, can't be null
	 *
	 *
	 * @return The date as a LocalDateTime format. If the given date is null, then
	 * it will cause a NullPointerException.
	 *
	 */
	public static LocalDateTime asLocalDateTime(Date date) {
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	/**
	 * Transform a Date into a LocalDateTime with UTC timezone.
	 *
	 * @param date : Is the date needed to be transformed
	 *
	 *
	 * @return The date as a LocalDateTime format in UTC timeZone. If the given date is null, then
	 * null is returned.
	 *
	 */
	public static LocalDateTime asLocalDateTimeUtc(Date date) {
		// Null-safe, unlike asLocalDateTime and asLocalDate, which throw on null.
		return date != null ? Instant.ofEpochMilli(date.getTime()).atZone(ZoneOffset.UTC).toLocalDateTime() : null;
	}

	/**
	 * Create an "IN" clause to use it in a query
	 *
	 *
	 * @param field          : specific field to apply the IN statment on
	 * @param ids            : collection of string where each will be referenced
	 * @param dilemSeparator : to use the dilem as separator between chain
	 *
	 * @return the string of the clause, or an empty string if ids is null or empty
	 *
	 *
	 */
	public static String inClauseFromString(String field, String ids, String dilemSeparator) {
		if (ids != null && (!ids.isEmpty())) {
			StringBuilder sb = new StringBuilder();
			// Values are inserted as given, with no quoting, so string literals must arrive
			// already quoted. The leading " and " means the clause is appended after an existing
			// condition. The separator is a regular expression because String.split is used.
			sb.append(" and ").append(field).append(" IN ").append("(");
			for (String i : ids.split(dilemSeparator))
				sb.append(i).append(",");

			// Removes the comma that follows the last value.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")  ");
			return sb.toString();
		} else
			return "";
	}

	/**
	 * Return the start time (00:00:00) of the date.
	 *
	 *
	 * @param date the date on java.util.Date format
	 *
	 * @return Date : with 00:00:00.000 as hour time
	 *
	 *
	 */
	public static Date startOfDay(Date date) {
		// A null date throws inside asLocalDate. The day boundary is taken in the system default
		// zone.
		LocalDate day = asLocalDate(date);
		return day == null ? null : asDate(day.atStartOfDay());
	}

	/**
	 * Return the start time (00:00:00) of the next day of passed date.
	 *
	 *
	 * @param date the date on java.util.Date format
	 *
	 * @return Date : with 00:00:00.000 as hour time and a next day date
	 *
	 *
	 */
	public static Date startOfNextDay(Date date) {
		LocalDate day = asLocalDate(date);
		return day == null ? null : asDate(day.plusDays(1).atStartOfDay());
	}

	/**
	 * Return true if a string is empty or null.
	 *
	 *
	 * @param value a string
	 *
	 * @return boolean (true if is empty or null)
	 *
	 *
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Search a String pattern inside a String List (list of string seperated by ;)
	 *
	 *
	 * @param value         a pattern to search
	 * @param valuesListStr a string contains many values seperated by ";"
	 *
	 * @return boolean : true if value exist in valuesListStr
	 *
	 *
	 */
	public static boolean containsValue(String value, String valuesListStr) {
		// Both sides are upper-cased, so matching ignores case. A null valuesListStr throws here.
		// A null or empty value always returns false.
		List<String> list = Arrays.asList(valuesListStr.toUpperCase().split(";"));
		log.trace("search value {} in list: {} ", value, valuesListStr);
		return (!isNullOrEmpty(value) && !list.isEmpty()) ? list.contains(value.toUpperCase()) : false;
	}

	/**
	 * Convert a date into number of seconds from unix epoch date: 01-01-1970
	 * 00:00:00and GMT Timezone
	 *
	 *
	 * @param date a date with java.util.Date format .
	 * @return long the number of seconds .
	 *
	 *
	 */

	public static long localDateToGMT(Date date) {
		long seconds = 0;
		if (date != null) {
			try {
				ZonedDateTime localTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()),
						ZoneId.systemDefault());
			
				// shift to UTC and take the epoch seconds
				seconds = localTime.toOffsetDateTime().withOffsetSameInstant(ZoneOffset.UTC).toInstant().getEpochSecond();
		
			} catch (Exception e) {
				log.trace("localDateToGMT : Cannot convert {} to Milliseconds ", date);
			}
		}
		return seconds;
	}

	/**
	 * Add a specific number of dates on a Date Object .
	 *
	 *
	 * @param date     : a date with java.util.Date format we need to add a specific
	 *                 on it.
	 * @param nb       : number value to add
	 * @param dateType : date type e.g. yyyy, MM, dd, HH, mm, ss, SSS, etc.
	 * @return Date or null if date or dateType is null or dateType is not supported.
	 *
	 *
	 */

	public static Date addDate(Date date, int nb, String dateType) {

		if (date == null || dateType == null) {
			return null;

		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		// "MM" and "mm", and likewise "HH", are matched case-sensitively to keep months apart from
		// minutes. "yyyy", "dd", "ss" and "SSS" accept any case. Calendar clamps the day when
		// adding months, so day 31 plus one month lands on a shorter month's last day.
		if (dateType.equalsIgnoreCase("yyyy")) {
			c1.add(Calendar.YEAR, nb);
		} else if (dateType.equals("MM")) {
			c1.add(Calendar.MONTH, nb);
		} else if (dateType.equalsIgnoreCase("dd")) {
			c1.add(Calendar.DATE, nb);
		} else if (dateType.equals("HH")) {
			c1.add(Calendar.HOUR, nb);
		} else if (dateType.equals("mm")) {
			c1.add(Calendar.MINUTE, nb);
		} else if (dateType.equalsIgnoreCase("ss")) {
			c1.add(Calendar.SECOND, nb);
		} else if (dateType.equalsIgnoreCase("SSS")) {
			c1.add(Calendar.MILLISECOND, nb);
		} else {
			return null;
		}
		return c1.getTime();
	}

	/**
	 * Returns the different between two dates in difference <b>}{@code dateType}</b>
	 * (e.g., dd: diff of days , HH: diff of hours, mm: diff of minutes).
	 *
	 *
	 * @param date1 : First date in java.util.Date format
	 * @param date2 : Second date in java.util.Date format
	 * @return long .
	 * @throws BusinessException
	 *
	 */
	public static long diffDate(Date date1, Date date2, String dateType) throws BusinessException {
		return diffDate(date1, date2, dateType, false);
	}

	/**
	 * Returns the different between two dates in difference <b>}{@code dateType}</b>
	 * (e.g., dd: diff of days , HH: diff of hours, mm: diff of minutes, ignoring
	 * the DST effects)
	 *
	 *
	 * @param date1 : First date in java.util.Date format
	 * @param date2 : Second date in java.util.Date format
	 * @return long .
	 * @throws BusinessException
	 *
	 */
	public static long diffDateIgnoreDST(Date date1, Date date2, String dateType) throws BusinessException {
		return diffDate(date1, date2, dateType, true);
	}

	/**
	 * Returns the different between two dates in difference <b>}{@code dateType}</b>
	 * (e.g., dd: diff of days , HH: diff of hours, mm: diff of minutes).
	 * 
	 * <br>
	 * DST savings time will be subtracted if {@code isSubDST} is true.
	 *
	 *
	 * @param date1 : First date in java.util.Date format
	 * @param date2 : Second date in java.util.Date format
	 * @return long .
	 * @throws BusinessException
	 *
	 */
	public static long diffDate(Date date1, Date date2, String dateType, boolean isSubDST) throws BusinessException {
		long diff = 0;
		if (date1 == null || date2 == null)
			throw new BusinessException("Can't calculate difference for null dates [" + date1 + "," + date2 + "]");

		// The sign follows date1 - date2. A positive savings value, such as 3600000, is added only
		// when date1 is in DST and date2 is not. It is negated in the opposite case, and it is 0
		// when both dates share the same DST state or isSubDST is false.
		int addDSTSavings = addDSTSavings(date1, date2, isSubDST);

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(date1);
		c2.setTime(date2);

		if ("yyyy".equalsIgnoreCase(dateType))
			diff = (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR));
		else if ("MM".equals(dateType))
			diff = (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12 + (c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH));
		else {
			// Days are fixed 24-hour blocks, so across a DST change a 23-hour span gives 0 "dd"
			// unless isSubDST adds the savings back. Every unit truncates toward zero: 90 minutes
			// in "HH" gives 1, and -90 minutes gives -1.
			long diffTime = date1.getTime() - date2.getTime() + addDSTSavings;
			if ("HH".equalsIgnoreCase(dateType))
				diff = diffTime / (1000 * 60 * 60);
			else if ("mm".equals(dateType))
				diff = diffTime / (1000 * 60);
			else if ("ss".equalsIgnoreCase(dateType))
				diff = (diffTime / (1000));
			else if ("SSS".equalsIgnoreCase(dateType))
				diff = (diffTime);
			else if ("dd".equalsIgnoreCase(dateType))
				diff = diffTime / (1000 * 60 * 60 * 24);
			else
				throw new BusinessException("Can't support the dateType: " + dateType);
		}

		return diff;
	}

	
	/**
	 * To add DST(Daylight saving time) savings only needed and if {@code isSubDST} is true.
	 *
	 * @param date1 : First date in java.util.Date format
	 * @param date2 : Second date in java.util.Date format
	 */
	private static int addDSTSavings(Date date1, Date date2, boolean isSubDST) {
		int addDSTSavings = 0;
		if (isSubDST) {
			boolean d1In = TimeZone.getDefault().inDaylightTime(date1);
			boolean d2In = TimeZone.getDefault().inDaylightTime(date2);

			if (d1In != d2In) {
				if (d1In) {
					addDSTSavings = TimeZone.getDefault().getDSTSavings();
				} else {
					addDSTSavings = -TimeZone.getDefault().getDSTSavings();
				}
			}
		}
		return addDSTSavings;
	}

	/**
	 * Creates a job response Object associated to a Job basing on his status (
	 * failure, success) ; ok and ko messages and so on
	 *
	 *
	 * @param jobName               : the name of the job passed in serialized jSon
	 *                              format
	 * @param jobStatus             : the status of job execution result
	 * @param exceptionStackTrace   : the message of exception in case if
	 *                              jobstatus=failure
	 * @param numberTotalOk:        Number of rows/lines Success
	 * @param numberTotalKo:        Number of rows/lines KO/Failure
	 *
	 * @return jobResponse instance.
	 *
	 */
	public static JobResponse buildSuccessResponse(String jobName, String jobStatus, String exceptionStackTrace, Integer numberTotalOk,
			Integer numberTotalKo) {
		// Only "failure" in any case takes the error path. Every other status, including null, is
		// reported as SUCCESS.
		if ("failure".equalsIgnoreCase(jobStatus)) {
			return buildErrorResponse("job " + jobName + " exception : error code ", exceptionStackTrace);
		}


		// Null counts are treated as 0 both for the total and in the response.
		Integer ok = Optional.ofNullable(numberTotalOk).orElse(0);
		Integer ko = Optional.ofNullable(numberTotalKo).orElse(0);
		int numberTotalToProcess = ok + ko;
		log.info("{} :  Total to process {},  KO {}, OK {} ", jobName, numberTotalToProcess, ko, ok);

		return new JobResponse("SUCCESS", null, null, ok, ko, "");
	}

	/**
	 * Creates a failed job response Object
	 *
	 *
	 * @param exceptionTitle  : the title of job execution response particularly in
	 *                        case of failure
	 * @param exceptionDetail : the detail of the failure
	 *
	 * @return jobResponse instance.
	 *
	 */
	public static JobResponse buildErrorResponse(String exceptionTitle, String exceptionDetail) {

		return new JobResponse("Failed", exceptionTitle, exceptionDetail, 0, 0, "");

	}

	public static synchronized String formatDate(String format, Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// A null date gives "" instead of throwing.
		return date == null ? "" : dateFormat.format(date);
	}

	/**
	 * Formatted in the default zone. Near midnight this can differ from formatIsoDateUtc for the
	 * same instant.
	 */
	public static String formatIsoDate(Date date) {
		return formatDate("yyyy-MM-dd", date);
	}
	
	public static String formatIsoDateUtc(Date date) {
		if (date == null) {
			return "";
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(date);
	}

	public static String formatDateUtc(String format, Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return date == null ? "" : dateFormat.format(date);
	}

	public static String quote(@Nullable String str) {
		return str != null ? "\"" + str + "\"" : null;
	}
	public static String safeQuote(@Nullable String str) {
		// A null, empty or whitespace-only value gives an empty quoted pair. quote instead returns
		// null for null and keeps whitespace.
		return StringUtils.isNotBlank(str) ? "\"" + str + "\"" : "\"\"";
	}

	public static String simpleQuotes(@Nullable String str) {
		return str != null ? "'" + str + "'" : null;
	}

	/**
	 * Compare two dates to check which one is greater or lower
	 *
	 *
	 * @param date1  : the first date to compare with
	 * @param date2  : the second date to compare with
	 * @param format : optional pattern; when set, the formatted dates are compared
	 * @return 1 if date1.greaterThan(date2) , 0 if date1.equals(date2), -1 if
	 *         date1.lesserThan(date2)
	 *
	 */
	public static int compareDate(Date date1, Date date2, String format) {
		// Null equality
		if (date1 == null && date2 == null) {
			return 0;
		}

		// non-null-s are always greater than nulls
		if (date1 != null && date2 == null) {
			return 1;
		}

		// non-null-s are always greater than nulls
		if (date1 == null) {
			return -1;
		}

		if (!isNullOrEmpty(format)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			String part1 = sdf.format(date1);
			String part2 = sdf.format(date2);
			// The formatted strings are compared as text. This gives date order only when the
			// format puts the most significant field first, as "yyyy-MM-dd" does but DATE_PATTERN
			// does not. Fields left out of the format are ignored, so two times on the same day
			// compare as 0 under "yyyy-MM-dd".
			if (part1.compareTo(part2) >= 1)
				return 1;
			else if (part1.compareTo(part2) <= -1)
				return -1;
			else
				return 0;

		}

		long time1 = date1.getTime();
		long time2 = date2.getTime();

		if (time1 < time2) {
			return -1;
		}

		return time1 == time2 ? 0 : 1;
	}

	public static Function<XMLGregorianCalendar, Date> gregorianCalendarToDate() {
		return xgc -> {
			// drop the timezone so the date is read in the default zone
			xgc.setTimezone(Integer.MIN_VALUE);
			return xgc.toGregorianCalendar().getTime();
		};
	}

	/**
	 * Compare two dates to check which one is greater or lower
	 *
	 *
	 * @param date1 : the first date to compare with
	 * @param date2 : the second date to compare with
	 * @return 1 if date1.greaterThan(date2) , 0 if date1.equals(date2), -1 if
	 *         date1.lesserThan(date2)
	 *
	 */
	public static int compareDate(Date date1, Date date2) {
		return compareDate(date1, date2, null);
	}

	public static int getPartOfDate(String partName, Date date) {
		if (partName == null || date == null) {
			return 0;
		}
		int ret = 0;
		String[] fieldsName = { "YEAR", "MONTH", "HOUR", "MINUTE", "SECOND", "DAY_OF_WEEK", "DAY_OF_MONTH",
				"DAY_OF_YEAR", "WEEK_OF_MONTH", "DAY_OF_WEEK_IN_MONTH", "WEEK_OF_YEAR", "TIMEZONE" };
		List<String> filedsList = Arrays.asList(fieldsName);

		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Names are matched case-sensitively, and an unknown name gives index -1 and returns 0.
		// MONTH is zero-based (0-11), unlike setDate, which expects 1-12. HOUR is the 12-hour
		// field (0-11).
		switch (filedsList.indexOf(partName)) {
		case 0:
			ret = c.get(Calendar.YEAR);
			break;
		case 1:
			ret = c.get(Calendar.MONTH);
			break;
		case 2:
			ret = c.get(Calendar.HOUR);
			break;
		case 3:
			ret = c.get(Calendar.MINUTE);
			break;
		case 4:
			ret = c.get(Calendar.SECOND);
			break;
		case 5:
			ret = c.get(Calendar.DAY_OF_WEEK);
			break;
		case 6:
			ret = c.get(Calendar.DAY_OF_MONTH);
			break;
		case 7:
			ret = c.get(Calendar.DAY_OF_YEAR);
			break;
		case 8:
			ret = c.get(Calendar.WEEK_OF_MONTH);
			break;
		case 9:
			ret = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			break;
		case 10:
			ret = c.get(Calendar.WEEK_OF_YEAR);
			break;
		case 11:
			// This uses the raw zone offset, without DST, in whole hours truncated. An offset of
			// 19800000 ms gives 19800000 / 3600000 = 5.
			ret = c.get(Calendar.ZONE_OFFSET) / (3600000);
			break;
		}

		return ret;
	}

	public static Date setDate(Date date, int nb, String dateType) throws BusinessException {
		if (date == null || dateType == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (dateType.equalsIgnoreCase("yyyy")) {
			c.set(Calendar.YEAR, nb);
		} else if (dateType.equals("MM")) {
			// The month is given as 1-12 here and stored zero-based. "HH" sets the 24-hour field.
			// The Calendar is lenient by default, so an out-of-range value such as day 32 rolls
			// into the next month instead of failing.
			c.set(Calendar.MONTH, nb - 1);
		} else if (dateType.equalsIgnoreCase("dd")) {
			c.set(Calendar.DATE, nb);
		} else if (dateType.equalsIgnoreCase("HH")) {
			c.set(Calendar.HOUR_OF_DAY, nb);
		} else if (dateType.equals("mm")) {
			c.set(Calendar.MINUTE, nb);
		} else {
			throw new BusinessException("Can't support the dateType: " + dateType);
		}

		return c.getTime();
	}

	public static Date getLastDayOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Only the day changes; the time of day is kept.
		int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, lastDay);

		return c.getTime();
	}

	public static Date getFirstDayOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The minimum is day 1. The time of day is kept.
		int firstDay = c.getActualMinimum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, firstDay);

		return c.getTime();
	}

	public static boolean isTrue(boolean... conditions) {
		for (boolean condition : conditions) {
			// With no conditions this returns true.
			if (!condition)
				return false;
		}
		return true;
	}

	/**
	 * Parse simple date : yyyy-MM-dd
	 *
	 * @param dateString
	 * @return parse date yyyy-MM-dd to after apply default zone
	 */
	public static Date parseIsoDateOnly(String dateString) {
		if (isNullOrEmpty(dateString)) {
			return null;
		}

		LocalDate localDate = null;
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		try {
			// Only strict yyyy-MM-dd is accepted. The result is midnight in the default zone, or
			// null when parsing fails.
			localDate = LocalDate.parse(dateString, formatter);

		} catch (Exception ex) {
			// not a yyyy-MM-dd date
		}
		if (localDate == null) {
			log.trace("unable to parse this date : {} with pattern {}", dateString,"yyyy-MM-dd");
		}

		return asDate(localDate);
	}

	public static Double getResultByFormula(String formula) {
		try {

			Double result = FormulaEvaluatorUtils.evaluateFormula(formula);
			log.debug("result={} for formula = {}", result, formula);
			return result;
		} catch (Exception e) {
			log.trace("cannot evaluate formula {} cause {}", formula, e.getMessage());
			// A failure returns 0.0, which cannot be told apart from a formula that evaluates to
			// 0.
			return (double) 0;
		}

	}
	
	/**
	 * Creates a job response Object associated to a Job basing on his status (
	 * failure, success) ; ok and ko messages and so on
	 *
	 *
	 * @param jobName               : the name of the job passed in serialized jSon
	 *                              format
	 * @param jobStatus             : the status of job execution result
	 * @param exceptionStackTrace   : the message of exception in case if
	 *                              jobstatus=failure
	 * @param numberTotalOk:        Number of rows/lines Success
	 * @param numberTotalKo:        Number of rows/lines KO/Failure
	 * @param report:               Sumup report of job
	 *
	 * @return jobResponse instance.
	 *
	 */
	public static JobResponse buildSuccessResponseWithReport(String jobName, String jobStatus, String exceptionStackTrace, Integer numberTotalOk,
			Integer numberTotalKo,String report) {
		JobResponse jobResponse = buildSuccessResponse(jobName,jobStatus,exceptionStackTrace,numberTotalOk,numberTotalKo);
		// A blank report leaves the response's report unchanged. The failure path passes through
		// here too.
		if (StringUtils.isNotBlank(report)) jobResponse.setReport(report);
		return jobResponse;
	}



	/**
	 * Determine if the date is between min and max (both inclusive)
	 * @param date  date not null
	 * @param min   date could be null
	 * @param max   date could be null
	 * @return true if min or max is null or if date is between them otherwise return false
	 */
	public static boolean isDateBetween(Date date, Date min, Date max) {
		if (date == null) {
			throw new NullPointerException("date must not be null");
		}
		// if min or max are null, there is no boundaries so date could not be invalid
		if (min == null || max == null) {
			return true;
		}
		return date.compareTo(min) >= 0 && date.compareTo(max) <= 0;
	}


	/**
	 * Determine if the date is between min and max (both inclusive)
	 * @param date  date not null
	 * @param min   date could be null
	 * @param max   date could be null
	 * @return true if date is between min and max, false otherwise or if min or max is null
	 */
	public static boolean isDateBetweenInclusive(Date date, Date min, Date max) {
		if (date == null) {
			throw new NullPointerException("date must not be null");
		}
		// if min or max are null, there is no boundaries so date could not be valid
		if (min == null || max == null) {
			return false;
		}
		return date.compareTo(min) >= 0 && date.compareTo(max) <= 0;
	}


	/**
	 * convert string to integer
	 * @return integer anyway
	 */
	public static Function<String, Integer> safeParsingIntegers() {
		return (s) -> {
			int value = 0;
			try {
				// Null and non-numeric input both end as 0, because Integer.parseInt throws
				// NumberFormatException for null.
				value = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				// nothing to do, default value will be return
			}
			return value;
		};
	}


	/**
	 * @return the first yyyy-MM found in the given inputString, or the current year and month if there is none
	 */
	public static String extractDateFromStringUsingRegex(String inputString) {
		String date;
		Pattern pattern = Pattern.compile("\\d{4}-\\d{2}");
		Matcher matcher = pattern.matcher(inputString);
		if (matcher.find()) {
			date = matcher.group(0);
		} else {
			LocalDate localDate = LocalDate.now();
			// The month is not zero-padded here: month 3 gives "-3", while a regex match always
			// has two digits. A null input throws in matcher.
			date = localDate.getYear() + "-" + localDate.getMonthValue();
		}
		return date;
	}


	/**
	 * Formatting variable value with specific delimiter.
	 * @param delimiter
	 * @param values
	 * @return
	 */
	public static String concat(String delimiter, Object... values) {
		StringBuilder sb = new StringBuilder();
		for(Object value : values) {
			// Every value, including the last, is followed by the delimiter, and null values print
			// as "null". No values give "".
			sb.append(value).append(delimiter);
		}
		return sb.toString();
	}

	/**
	 * Formatting json to specific delimiter.
	 * @param delimiter
	 * @param jsonMap
	 * @return
	 */
	public static String jsonToSpecificFormat(Map<String, Long> jsonMap, String delimiter) {
		if (StringUtils.isBlank(delimiter)) {
			throw new NullPointerException("delimiter must not be empty");
		}
		// An empty map gives null, not "". Entries follow the map's iteration order, and each one
		// ends with the delimiter.
		if (jsonMap.isEmpty()) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		jsonMap.forEach((k, v) -> builder.append(k).append(":").append(v).append(delimiter));
		return builder.toString();
	}


	/**
	 * @param d1 first date to compare
	 * @param d2 second date to compare
	 * @return the greater date between d1, d2
	 */
	public static Date max(Date d1, Date d2) {
		if (d1 == null) {
			return d2;
		}
		if (d2 == null) {
			return d1;
		}
		// On a tie d1 is returned. Both null gives null.
		return d1.compareTo(d2) >= 0 ? d1 : d2;
	}

	public static Date subtractTimezoneOffset(final Date date) {
		if (date == null) {
			return null;
		}
		final ZoneId zone = ZoneId.systemDefault();
		// Get the ZonedDateTime instance from the Date
		ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), zone);
		// Get the offset seconds for the current timezone
		final int offsetSeconds = zdt.getOffset().getTotalSeconds();
		// The offset in force at that instant is used. At +02:00, 7200000 ms is subtracted.
		return new Date(date.getTime() - (offsetSeconds * 1000L));
	}

	public static Date asDateUtc(LocalDateTime localDateTime) {
		// The wall-clock fields are read as UTC, not the default zone.
		return localDateTime != null ? Date.from(localDateTime.toInstant(ZoneOffset.UTC)) : null;
	}
}
