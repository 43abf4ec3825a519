/*
 * Static helpers that parse date strings by trying several patterns in turn, convert between
 * java.util.Date and java.time types through the JVM default zone, shift a timestamp between
 * zones, compute a treatment date from period settings, and build SQL text (IN lists and Oracle
 * TO_DATE calls). parseIsoDate is the common parsing path: it calls parseDateWithPattern with up
 * to four patterns, and the results are bridged with asDate and asLocalDateTime. Every conversion
 * uses ZoneId.systemDefault(), so results depend on the host zone.
 */
package routines;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TalendUtils {

	private static final Logger log = LoggerFactory.getLogger(TalendUtils.class.getSimpleName());

	/**
	 * Bracketed sections are optional, so this accepts a bare date, or a date plus a time after a
	 * space or 'T', with optional seconds, a three-digit fraction and an offset.
	 */
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX][ZZZ]]";
	
	/**
	 * Tried second so that a six-digit fraction, which fails the first pattern, can still parse.
	 */
	private static final String DEFAULT_PATTERN2 = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSSSSS][XXX][ZZZ]]";
	
	private static final String DEFAULT_PATTERN3 = "yyyy-MM-dd'T'HH:mm:ss";

	
	private static final String DEFAULT_PATTERN4 = "yyyy-MM-dd";

	public static String convertDateFromZoneToZone(String stringDate, ZoneId srcZone, ZoneId destZone)
			throws Exception {

		Date date = parseIsoDate(stringDate);
		if (date == null)
			throw new Exception("can't parse this string to date : " + stringDate);

		// The round trip through the system zone gives back the parsed wall-clock time, which is
		// then read as srcZone. Any offset in the text is parsed but not kept by LocalDateTime,
		// e.g. "2021-03-01T10:00:00", UTC to Europe/Paris, gives "2021-03-01T11:00:00+01:00".
		LocalDateTime ldt = asLocalDateTime(date);
		ZonedDateTime utcZonedDateTime = ldt.atZone(srcZone);

		ZonedDateTime localDateTime = utcZonedDateTime.withZoneSameInstant(destZone);
		return localDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	public static Date parseIsoDate(String dateString) {

		if (isNullOrEmpty(dateString))
			return null;
		
		Date parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN);
		
		if (parsedDate == null) {
			parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN2);
		}
		
		if (parsedDate == null) {
			
			// This pattern has no fraction or offset, so only the first 19 characters are kept,
			// e.g. "2021-03-01T10:00:00.1234567Z" becomes "2021-03-01T10:00:00".
			String date = dateString.length() >= 19 ? dateString.substring(0,19) : dateString;
			
			parsedDate = parseDateWithPattern(date, DEFAULT_PATTERN3);
			
		}
		
		if (parsedDate == null) {
		parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN4);
		}
		

		if (parsedDate == null)
			log.error("finally date {} not parsed", dateString);

		return parsedDate;
	}
	
	public static Date parseDateWithPattern(String date, String pattern) {
		LocalDateTime localDateTime = null;

		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		try {

			// A date-only pattern has no time fields, so this throws for it; the error is logged
			// and the LocalDate attempt below takes over at midnight.
			localDateTime = LocalDateTime.parse(date, formatter);
		} catch (Exception e) {
			log.error("unable de convert date : {} with pattern {}", date, pattern);
		}
		
		if (localDateTime == null) {
			try {
				
				localDateTime = LocalDate.parse(date, formatter).atStartOfDay(ZoneId.systemDefault()).toLocalDateTime();
			} catch (Exception e) {}
		}

		return  asDate(localDateTime);
	}
	
	public static Date asDate(LocalDate localDate) {
	    return localDate != null ? 
	      Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
	}
	public static Date asDate(LocalDateTime localDateTime) {
	    return localDateTime != null ?
	      Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant()) : null;
	}
	public static LocalDate asLocalDate(Date date) {
	    return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}
	public static LocalDateTime asLocalDateTime(Date date) {
	    return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	public static String inClauseFromString(String field, String ids, String delim) {

		if (ids == null || ids.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder();
		sb.append(" and ").append(field).append(" IN ").append("(");

		// split takes a regex, so delimiters such as "|" need escaping. Parts are copied as they
		// are, so "id", "1;2", ";" gives " and id IN (1,2)  ", with the trailing comma removed
		// below.
		for (String part : ids.split(delim)) {
			sb.append(part + ",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")  ");

		return sb.toString();

	}

	public static boolean isNullOrEmpty(String value) {
		if (value == null || value.isEmpty())
			return true;
		return false;
	}

	public static boolean containsValue(String element, String value) {
		log.debug("containsValue for x: {} in list: {} ", element, value);
		if (isNullOrEmpty(value))
			return false;

		// Matching is exact and case-sensitive against ';'-separated entries; an empty element
		// returns false.
		List<String> list = Arrays.asList(value.split(";"));
		if (isNullOrEmpty(element) || list.isEmpty())
			return false;

		log.debug("list.contains({}) {} ", element, list.contains(element));

		return list.contains(element);

	}

	/**
	 * Builds a candidate date in the year of endDate+decalage, using the reference day and month
	 * (or the shifted month for "M"). It moves one period on when needed, removes decalage, and
	 * makes sure the result is after endDate. Any exception gives null. Example: endDate
	 * 2021-03-10, decalage 0, day "05", "M", delay 2 gives candidate 03-05; 03-03 is not after
	 * 03-10, so 31 days are added, giving 2021-04-05.
	 */
	public static Date dateTreatmentCalculation(Date endDate, int decalage, String billing_reference_day,
			String billing_reference_month, String rhytme, int delay) {

		log.debug(
				"dateTreatmentCalculation with [ endDate: {}, decalage: {}, day : {}, month: {}, rhytme : {}, delay : {}] ",
				endDate, decalage, billing_reference_day, billing_reference_month, rhytme, delay);
		Date dateTreatment = null;
		try {
			LocalDateTime dateWithDecalage = asLocalDateTime(endDate).plusDays(decalage);
			String day = StringHandling.LPAD(billing_reference_day, 2, "0");
			String month = "M".equals(rhytme) ? "" + dateWithDecalage.getMonthValue() : billing_reference_month;
			String dateCalc = new StringBuilder().append(dateWithDecalage.getYear()).append("-")
					.append(StringHandling.LPAD(month, 2, "0")).append("-").append(day).toString();
			
			
			
			// An unparsable built string gives null here, which makes the following TalendDate
			// calls fail into the catch.
			Date dateCalculee = parseIsoDate(dateCalc);

			// number of days in one period (a year for "A", otherwise a month) starting at dateCalculee
			int nbJours = (int) TalendDate.diffDateIgnoreDST(
					TalendDate.addDate(dateCalculee, 1, ("A".equals(rhytme) ? "yyyy" : "MM")), dateCalculee, "dd");
			log.debug("nbJours : {} ", nbJours);
			Date dateCalculeeMinusDelay = TalendDate.addDate(dateCalculee, -1 * delay, "dd");
			// move to the next period unless dateCalculee minus delay is after dateWithDecalage
			Date dateAjustee = dateCalculeeMinusDelay.after(asDate(dateWithDecalage)) ? dateCalculee
					: TalendDate.addDate(dateCalculee, nbJours, "dd");

			// retirer decalage
			dateTreatment = TalendDate.addDate(dateAjustee, -1 * decalage, "dd");

			// the treatment date must be after endDate, otherwise move it one period further
			dateTreatment = dateTreatment.after(endDate) ? dateTreatment : TalendDate.addDate(dateTreatment, nbJours, "dd");
			log.debug("date treatment calculated : {} ", dateTreatment);
		} catch (Exception e) {
			log.error("date treatment not calculated due to {} ", e.getLocalizedMessage());
			log.debug(e.getMessage(), e);
			return null;
		}
		return dateTreatment;
	}

	/**
	 * Changing the offset keeps the instant, so this is simply the epoch seconds of date, not
	 * milliseconds; null gives 0.
	 */
	public static long localDateToGMT(Date date) {

		log.debug("Convert a date {} to Milliseconds ", date);

		if (date != null) {
			ZonedDateTime localTime = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
			return localTime.toOffsetDateTime().withOffsetSameInstant(ZoneOffset.UTC).toInstant().getEpochSecond();
		}

		return 0;
	}

	public static String formatOracleDate(Date date) {

		String textDate = TalendDate.formatDate("yyyy-MM-dd", date);
		// For example, 5 March 2021 gives "TO_DATE ('2021-03-05' , 'YYYY-MM-DD') ".
		return "TO_DATE ('".concat(textDate).concat("' , '").concat("yyyy-MM-dd".toUpperCase()).concat("') ");
	}
	public static String formatOracleDateTime(Date date) {
		log.info("current date {} ", date);
		if (date == null)
			return null;
		String textDate = TalendDate.formatDate("yyyy-MM-dd HH:mm:ss", date);
		// HH24 is Oracle's mask for the 24-hour HH used above.
		return "TO_DATE ('".concat(textDate).concat("', 'YYYY-MM-DD HH24:MI:SS') ");
	}
	
	public static String formatOracleDate(String textDate) {

		// Null or empty text falls back to today's date; any other text is inserted unchanged and
		// must already be yyyy-MM-dd.
		if (isNullOrEmpty(textDate))
			return formatOracleDate(new Date());

		return "TO_DATE ('".concat(textDate).concat("' , '").concat("yyyy-MM-dd".toUpperCase()).concat("') ");
	}

}
