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
	
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX][ZZZ]]";
    private static final String DEFAULT_PATTERN2 = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSSSSS][XXX][ZZZ]]";
    
	private static final String DEFAULT_PATTERN3 = "yyyy-MM-dd'T'HH:mm:ss";
    
    private static final String DEFAULT_PATTERN4 = "yyyy-MM-dd";
    

	/**
	 * 
	 * convertDateFromZoneToZone.
	 *
	 * @param stringDate a {@link java.lang.String} object.
	 * @param srcZone a {@link java.time.ZoneId} object.
	 * @param destZone a {@link java.time.ZoneId} object.
	 * @return a {@link java.lang.String} object.
	 * @throws Exception if the string can't be parsed to a date
	 */
    public static String convertDateFromZoneToZone(String stringDate, ZoneId srcZone, ZoneId destZone) throws Exception{
    	
    	Date date = parseIsoDate(stringDate);
    	
    	if(date==null) {
    		
    		throw new Exception("can't parse this string to date : " + stringDate);
    	}
    	
    	LocalDateTime ldt = asLocalDateTime(date);
    	
    	ZonedDateTime srcZonedDateTime = ldt.atZone(srcZone);
    	
    	ZonedDateTime destZonedDateTime = srcZonedDateTime.withZoneSameInstant(destZone);
    	
    	return destZonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);

    }


	/**
	 * Tries the known date patterns one after another.
	 *
	 * @param dateString
	 * @return the parsed date, or null if no pattern matches
	 */
	public static Date parseIsoDate(String dateString){

		if(isNullOrEmpty(dateString)) return null;

		Date parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN);

		if(parsedDate==null) {

			parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN2);
		}

		if(parsedDate==null) {
			
			String date = dateString;
			
			// keep only the "yyyy-MM-dd'T'HH:mm:ss" part
			if(dateString.length() >= 19) {
				date = dateString.substring(0, 19);
			}

			parsedDate = parseDateWithPattern(date, DEFAULT_PATTERN3);
		}

		if(parsedDate==null) {

			parsedDate = parseDateWithPattern(dateString, DEFAULT_PATTERN4);
		}

		if(parsedDate==null) {

			log.error("finally date {} not parsed", dateString);
		}

		return parsedDate;

	}


	/**
	 * Parses a date-time with the pattern, falling back to a date only.
	 *
	 * @param date
	 * @param pattern
	 * @return the parsed date, or null
	 */
	public static Date parseDateWithPattern(String date, String pattern) {

		LocalDateTime localDateTime = null;

		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

		try {

			localDateTime = LocalDateTime.parse(date, formatter);

		} catch (Exception e) {

			log.error("unable de convert date : {} with pattern {}",date, pattern);
		}


		if(localDateTime == null) {

			try {

				localDateTime = LocalDate.parse(date, formatter).atStartOfDay(ZoneId.systemDefault())
						.toLocalDateTime();

			} catch (Exception e) {
				// not a date either, result stays null
			}

		}

		return asDate(localDateTime);
	}

	/**
	 * 
	 * asDate.
	 *
	 * @param localDate
	 * @return the date at start of day, or null
	 */
	public static Date asDate(LocalDate localDate)
	{
		return localDate != null ? Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
	}

	/**
	 * 
	 * asDate.
	 *
	 * @param localDateTime
	 * @return the date, or null
	 */
	public static Date asDate(LocalDateTime localDateTime)
	{
		return localDateTime != null ? Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant()) : null;
	}

	/**
	 * 
	 * asLocalDate.
	 *
	 * @param date a {@link java.util.Date} object.
	 * @return a {@link java.time.LocalDate} object.
	 */
	public static LocalDate asLocalDate(Date date)
	{
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * 
	 * asLocalDateTime.
	 *
	 * @param date a {@link java.util.Date} object.
	 * @return a {@link java.time.LocalDateTime} object.
	 */
	public static LocalDateTime asLocalDateTime(Date date)
	{
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	/**
	 * 
	 * inClauseFromString.
	 *
	 * @param field
	 * @param ids
	 * @param delim
	 * @return sql IN clause
	 */
	public static String inClauseFromString(String field, String ids, String delim){
		
		if(ids == null || ids.isEmpty()) return "";
		
		StringBuilder sb = new StringBuilder();
		sb.append(" and ").append(field).append(" IN ").append("(");
		for (String part : ids.split(delim)) {
			sb.append(part + ",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")  ");

		return sb.toString();
	}

	/**
	 * 
	 * isNullOrEmpty.
	 *
	 * @param value
	 * @return isNullOrEmpty
	 */
	public static boolean isNullOrEmpty(String value) {

		if(value == null || value.isEmpty()) return true;

		return false;
	}


	/**
	 * 
	 * containsValue.
	 *
	 * @param element
	 * @param value
	 * @return if the element is included in value
	 */
	public static boolean containsValue(String element, String value) {

		log.debug("containsValue for x: {} in list: {} ",element, value);

		List<String> list = Arrays.asList(value.split(";"));

		if(TalendUtils.isNullOrEmpty(element) || list.isEmpty()) return false;

		log.debug("list.contains({}) {} ",element, list.contains(element));

		return list.contains(element);

	}
	
	/**
	 * Cette fonction permet de faire le calcul de la date Treatment par rapport aux parametres du referentiel 
	 * @param endDate
	 * @param decalage
	 * @param billing_reference_day
	 * @param billing_reference_month
	 * @param rhytme
	 * @param delay
	 * @return the treatment date, or null on error
	 */
	public static Date dateTreatmentCalculation(Date endDate, int decalage, String billing_reference_day, String billing_reference_month, String rhytme, int delay) {
		
		log.debug("dateTreatmentCalculation with [ endDate: {}, decalage: {}, day : {}, month: {}, rhytme : {}, delay : {}] ",endDate,decalage,billing_reference_day, billing_reference_month, rhytme, delay );
		
		Date dateTreatment = null;

		try {

			LocalDateTime dateWithDecalage = asLocalDateTime(endDate).plusDays(decalage);

			String day = StringHandling.LPAD(billing_reference_day, 2, "0");

			String month = "M".equals(rhytme) ? dateWithDecalage.getMonthValue() + "" : billing_reference_month;
			
			String dateCalc = dateWithDecalage.getYear() + "-" + StringHandling.LPAD(month, 2, "0")  + "-" + day;

			Date dateCalculee = parseIsoDate(dateCalc);
			
			int nbJours = (int) TalendDate.diffDateIgnoreDST(TalendDate.addDate(dateCalculee, 1, "A".equals(rhytme) ? "yyyy" : "MM"), dateCalculee, "dd");
			
			log.debug("nbJours : {} ",nbJours );
			
			Date dateCalculeeMinusDelay = TalendDate.addDate(dateCalculee, -1 * delay, "dd");
			
			Date dateAjustee = dateCalculeeMinusDelay.after(asDate(dateWithDecalage)) ? dateCalculee : TalendDate.addDate(dateCalculee, nbJours, "dd");    

			dateTreatment = TalendDate.addDate(dateAjustee, -1 * decalage, "dd");
			
			dateTreatment = dateTreatment.after(endDate) ? dateTreatment : TalendDate.addDate(dateTreatment, nbJours, "dd");

			log.debug("date treatment calculated : {} ",dateTreatment );

		} catch (Exception e) {
		
			log.error("date treatment not calculated due to {} ",e.getLocalizedMessage() );
			log.debug(e.getMessage(),e);
			dateTreatment = null;
		}

		return dateTreatment;
	}
	
	
	/**
     * Convert a date to UTC epoch seconds.
     * 
     * @param  date.
     * @return epoch seconds, or 0 for a null date. 
     */
    public static long localDateToGMT(Date date)
    {
    	log.debug("Convert a date {} to Milliseconds ",date );
        if (date != null)
        {
              ZonedDateTime localTime = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());  
              return localTime.toOffsetDateTime().withOffsetSameInstant(ZoneOffset.UTC).toInstant().getEpochSecond();          
        }
        return 0;
    }
}
