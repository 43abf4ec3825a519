/*
 * Computes a treatment window, a next planned date and a latest treatment date, from an end date
 * and billing settings. Callers chain the setters, call build(), then read the two getters.
 * build() runs dateTreatmentCalculation. That method shifts the end date by decalage and anchors a
 * billing date for the monthly or other rhythm through getCalculated. It then picks the current or
 * next period, shifts back and widens by delay, and checks the planned date against endDate with
 * delai. Any exception is logged and swallowed, so the getters may return null.
 */
package com.dornedor.maco.builder;

import com.dornedor.maco.MacoUtils;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Setters do no validation, and build() may be called again after changing inputs, overwriting
 * both results.
 */
public class DateTreatmentCalculationBuilder {

	private final Logger log = LogManager.getLogger(DateTreatmentCalculationBuilder.class);

	private Date endDate;
	/**
	 * Days added to endDate to get the reference date, and later subtracted from the chosen
	 * billing date.
	 */
	private int decalage;
	private String billingReferenceDay;
	private String billingReferenceMonth;
	private String rhytme;
	/**
	 * delai decides current versus next period and is the gap checked against endDate at the end;
	 * delay only widens the window around the treatment date.
	 */
	private int delai;
	private int delay;

	private Date nextPlannedDate;
	private Date maxDateTreatment;
	/**
	 * Only read for rhythm "M", where it pushes the anchored billing date one month later.
	 */
	private boolean addMonth;

	/**
	 * Construit une LocalDate a partir de l'annee, du mois et du jour donnes.
	 * Si le jour n'existe pas dans le mois considere (29, 30 ou 31), les jours
	 * en trop debordent sur le mois suivant.
	 *
	 * @param month  mois du processus (1-12)
	 * @param day    jour du processus
	 * @param year   l'annee
	 * @return la date calculee
	 */
	private static LocalDate getCalculated(int month, int day, int year) {
		// Example: month 2, day 31, year 2023 is invalid, so the fallback gives 1 February plus 30
		// days, which is 3 March. An invalid month fails in both calls and the exception
		// propagates to the caller's catch.
		try {
			return LocalDate.of(year, month, day);
		} catch (DateTimeException e) {
			return LocalDate.of(year, month, 1).plusDays(day - 1);
		}
	}

	public DateTreatmentCalculationBuilder setEndDate(Date endDate) {
		this.endDate = endDate;
		return this;
	}

	public DateTreatmentCalculationBuilder setDecalage(int decalage) {
		this.decalage = decalage;
		return this;
	}

	public DateTreatmentCalculationBuilder setBillingReferenceDay(String billingReferenceDay) {
		this.billingReferenceDay = billingReferenceDay;
		return this;
	}

	public DateTreatmentCalculationBuilder setBillingReferenceMonth(String billingReferenceMonth) {
		this.billingReferenceMonth = billingReferenceMonth;
		return this;
	}

	public DateTreatmentCalculationBuilder setRhytme(String rhytme) {
		this.rhytme = rhytme;
		return this;
	}

	public DateTreatmentCalculationBuilder setDelai(int delai) {
		this.delai = delai;
		return this;
	}

	public DateTreatmentCalculationBuilder setDelay(int delay) {
		this.delay = delay;
		return this;
	}

	public DateTreatmentCalculationBuilder setAddMonth(boolean addMonth) {
		this.addMonth = addMonth;
		return this; 
	}
	
	public DateTreatmentCalculationBuilder build() {
		this.dateTreatmentCalculation();
		return this;
	}

	private void dateTreatmentCalculation() {
		log.trace("date treatment calculation with [ endDate: {}, decalage: {}, day : {}, month: {}, rhytme : {}, delai : {}, , delayPodMaco : {}] ", endDate, decalage, billingReferenceDay, billingReferenceMonth, rhytme, delai, delay);
		try {

			LocalDate endLocalDate = MacoUtils.asLocalDate(this.endDate);
			LocalDate dateWithDecalage = endLocalDate.plusDays(decalage);
			log.trace("endLocalDate : {}, dateWithDecalage (endLocalDate + decalage {}) : {}", endLocalDate, decalage, dateWithDecalage);

			// Both strings are parsed whatever the rhythm, so a null or non-numeric month aborts
			// the calculation even for "M".
			int day    = Integer.parseInt(billingReferenceDay);
			int month  = Integer.parseInt(billingReferenceMonth);

			LocalDate dateCalculee;
			if ("M".equals(rhytme)) {
				// Pour M, on ancre sur le mois de dateWithDecalage avec le jour de
				// facturation. Si ce jour n'existe pas dans le mois, les jours en trop
				// debordent sur le mois suivant.
				dateCalculee = getCalculated(dateWithDecalage.getMonthValue(), day, dateWithDecalage.getYear());
				log.trace("rhytme M : dateCalculee (day {} of month {}/{}) : {}", day, dateWithDecalage.getMonthValue(), dateWithDecalage.getYear(), dateCalculee);
				if (addMonth) {
					dateCalculee = dateCalculee.plusMonths(1);
					log.trace("addMonth=true : dateCalculee + 1 month : {}", dateCalculee);
				}
			} else {
				// Sinon (A annuel notamment), on utilise le mois stocke
				// (billingReferenceMonth)
				dateCalculee = getCalculated(month, day, dateWithDecalage.getYear());
				log.trace("rhytme {} : dateCalculee (day {} of month {}/{}) : {}", rhytme, day, month, dateWithDecalage.getYear(), dateCalculee);
			}

			// on calcule ensuite la prochaine date et on en déduit la période
			LocalDate dateCalculeePlus1 = "A".equals(rhytme) ? dateCalculee.plusYears(1) : dateCalculee.plusMonths(1);
			long nbJours = ChronoUnit.DAYS.between(dateCalculee, dateCalculeePlus1);
			log.trace("dateCalculeePlus1 (next period) : {}, nbJours between dateCalculee and dateCalculeePlus1 : {}", dateCalculeePlus1, nbJours);

			LocalDate dateCalculeeMinusDelay = dateCalculee.minusDays(delai);
			// Condition de branchement :
			//   dateCalculee - delai > dateWithDecalage  ?  on garde la période courante  :  on prend la période suivante
			// (comparaison stricte : dateCalculee - delai = dateWithDecalage bascule sur la période suivante).
			boolean keepCurrentPeriod = dateCalculeeMinusDelay.isAfter(dateWithDecalage);
			// Example: endDate 10 Jan 2024 with decalage 5 gives 15 Jan, and day 20 anchors 20
			// Jan. With delai 3, 17 Jan is after 15 Jan, so 20 Jan is kept. At exactly 15 Jan the
			// next period would be taken.
			LocalDate dateAjustee = keepCurrentPeriod ? dateCalculee : dateCalculee.plusDays(nbJours);
			log.trace("dateCalculeeMinusDelay (dateCalculee - delai {}) : {} isAfter dateWithDecalage {} ? {} => {} period, dateAjustee : {}", delai, dateCalculeeMinusDelay, dateWithDecalage, keepCurrentPeriod, keepCurrentPeriod ? "current" : "next", dateAjustee);

			LocalDate dateTreatment = dateAjustee.minusDays(decalage);
			LocalDate dateTreatmentMinusDelay = dateTreatment.minusDays(delay);
			log.trace("dateTreatment (dateAjustee - decalage {}) : {}, dateTreatmentMinusDelay (dateTreatment - delay {}) : {}", decalage, dateTreatment, delay, dateTreatmentMinusDelay);
			// Continuing the example: 20 Jan minus 5 is 15 Jan, and delay 2 gives 13 Jan, which is
			// after 10 Jan, so the window is 13 to 17 Jan. Otherwise the whole window moves
			// forward by nbJours.
			if (dateTreatmentMinusDelay.isAfter(endLocalDate)) {
				log.trace("branch [dateTreatmentMinusDelay {} isAfter endLocalDate {}] : nextPlannedDate = dateTreatment - delay {}, maxDateTreatment = dateTreatment + delay {}", dateTreatmentMinusDelay, endLocalDate, delay, delay);
				this.nextPlannedDate = MacoUtils.asDate(dateTreatmentMinusDelay);
				this.maxDateTreatment = MacoUtils.asDate(dateTreatment.plusDays(delay));
			} else {
				log.trace("branch [dateTreatmentMinusDelay {} NOT after endLocalDate {}] : nextPlannedDate = dateTreatment + nbJours {} - delay {}, maxDateTreatment = dateTreatment + nbJours + delay", dateTreatmentMinusDelay, endLocalDate, nbJours, delay);
				this.nextPlannedDate = MacoUtils.asDate(dateTreatment.plusDays(nbJours - delay));
				this.maxDateTreatment = MacoUtils.asDate(dateTreatment.plusDays(nbJours + delay));
			}

			log.trace("before min delay check : nextPlannedDate : {}, maxDateTreatment : {}", nextPlannedDate, maxDateTreatment);
			// Uses the raw endDate, not the decalage-shifted date, and the adjustment replaces
			// only nextPlannedDate, leaving maxDateTreatment as computed above.
			long diffNextToEnd = MacoUtils.diffDate(nextPlannedDate, endDate, "dd");
			if (diffNextToEnd < delai) {
				nextPlannedDate = MacoUtils.addDate(endDate, delai, "dd");
				log.trace("min delay check : diff(nextPlannedDate, endDate)={} < delai {} => nextPlannedDate adjusted to endDate + delai : {}", diffNextToEnd, delai, nextPlannedDate);
			} else {
				log.trace("min delay check : diff(nextPlannedDate, endDate)={} >= delai {} => nextPlannedDate unchanged : {}", diffNextToEnd, delai, nextPlannedDate);
			}
		} catch (Exception e) {
			log.error("date treatment not calculated due to {} ", e.getLocalizedMessage() );
			log.trace(e.getMessage(), e);
		}
	}

	public Date getNextPlannedDate() {
		return nextPlannedDate;
	}

	public Date getMaxDateTreatment() {
		return maxDateTreatment;
	}
}
