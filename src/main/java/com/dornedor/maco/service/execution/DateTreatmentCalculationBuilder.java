/*
 * Computes a next planned date and a maximum treatment date from an end date, a day offset, a
 * billing reference day and month, a rhythm and two day counts. Callers chain the setters, call
 * build() to run the calculation, then read the two results through the getters. Any exception
 * during the calculation is logged and swallowed, so the results keep their earlier values, which
 * are null if no build has succeeded.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * date treatment calculation 
 */
public class DateTreatmentCalculationBuilder {
    private final Logger log = LogManager.getLogger(DateTreatmentCalculationBuilder.class);
    private Date endDate;
    /**
     * Days added to the end date before the reference date is placed, and subtracted again from
     * the adjusted date.
     */
    private int decalage;
    private String billingReferenceDay;
    private String billingReferenceMonth;
    private String rhytme;
    /**
     * Margin in days that the reference date must keep ahead of the shifted end date, and the
     * floor applied to the next planned date at the end.
     */
    private int delai;
    /**
     * Half-width in days of the window placed around the treatment date.
     */
    private int delay;

    private Date nextPlannedDate;
    private Date maxDateTreatment;
    /**
     * Read only when the rhythm is "M".
     */
    private boolean addMonth;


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

    /**
     * Each call recomputes from the current field values and returns this same instance.
     */
    public DateTreatmentCalculationBuilder build() {
        dateTreatmentCalculation();
        return this;
    }

    /**
     * Computes nextPlannedDate and maxDateTreatment from the end date, the billing
     * reference day/month and the rhythm ("M" monthly, "A" annual). Errors are logged
     * and leave the results unset.
     */
    private void dateTreatmentCalculation() {
        LocalDate dateTreatment;
        log.trace("date treatment calculation with [ endDate: {}, decalage: {}, day : {}, month: {}, rhytme : {}, delai : {}, , delayPodMaco : {}] ",
            endDate, decalage, billingReferenceDay, billingReferenceMonth, rhytme, delai, delay);
        try {
            var endLocalDate = MacoUtils.asLocalDate(this.endDate);
            var dateWithDecalage = endLocalDate.plusDays(decalage);
            // Both values are parsed for every rhythm. A null or non-numeric month therefore fails
            // even for "M", where the month is not used.
            var day = Integer.parseInt(this.billingReferenceDay);
            var month = Integer.parseInt(this.billingReferenceMonth);
            
            LocalDate dateCalculee;
            if ("M".equals(rhytme)) {
                // A day past the end of that month, e.g. 31 in April, falls back to the month's
                // last day.
                dateCalculee = LocalDate.of(dateWithDecalage.getYear(), dateWithDecalage.getMonthValue(),
                        Math.min(day, dateWithDecalage.lengthOfMonth()));
                if(addMonth) {
                    dateCalculee = dateCalculee.plusMonths(1);
                }
            } else {
                // Every rhythm other than "M" uses the reference month in the shifted year. An
                // impossible date such as 30 February throws DateTimeException.
                dateCalculee = LocalDate.of(dateWithDecalage.getYear(), month, day);
            }

            // The period is a year for "A" and a month otherwise. For example, 2024-01-15 to
            // 2024-02-15 gives nbJours = 31.
            var dateCalculeePlus1 = "A".equals(rhytme) ? dateCalculee.plusYears(1) : dateCalculee.plusMonths(1);
            var nbJours = ChronoUnit.DAYS.between(dateCalculee, dateCalculeePlus1);
            log.trace("nbJours : {} ", nbJours);
            var dateCalculeeMinusDelay = dateCalculee.minusDays(delai);
            // With the end date at 2024-01-10, decalage 0 and day 15, a delai of 3 gives 01-12,
            // which is after the end date, so 01-15 is kept. A delai of 10 gives 01-05, which is
            // not after it, so the date becomes 02-15.
            var dateAjustee = dateCalculeeMinusDelay.isAfter(dateWithDecalage) ? dateCalculee
                    : dateCalculee.plusDays(nbJours);
            dateTreatment = dateAjustee.minusDays(decalage);
            
            var dateTreatmentMinusDelay = dateTreatment.minusDays(delay);
            // If the window start falls after the end date, the window is centred on
            // dateTreatment. Otherwise it is shifted one period later, using nbJours from
            // dateCalculee.
            if (dateTreatmentMinusDelay.isAfter(endLocalDate)) {
                log.trace(" next date treatment {} - delay {} vs endate : {} ",dateTreatment, delay, endLocalDate );
                this.nextPlannedDate = MacoUtils.asDate(dateTreatmentMinusDelay);
                log.trace("max date treatment {} + delay {}",dateTreatment, delay);
                this.maxDateTreatment = MacoUtils.asDate(dateTreatment.plusDays(delay));
            } else {
                log.trace("next date treatment {} + nbJours : {} + delay {}",dateTreatment, nbJours, delay);
                this.nextPlannedDate = MacoUtils.asDate(dateTreatment.plusDays(nbJours - delay));
                log.trace("max date treatment {} + nbJours : {} + delay {}",dateTreatment, nbJours, delay);
                this.maxDateTreatment = MacoUtils.asDate(dateTreatment.plusDays(nbJours + delay));
            }            
            // maxDateTreatment is left unchanged by this floor.
            if (MacoUtils.diffDate(this.nextPlannedDate, this.endDate, "dd") < delai) {
                this.nextPlannedDate = MacoUtils.addDate(this.endDate, delai, "dd");
            }
            
        } catch (Exception e) {
            // The full stack trace is written only at trace level.
            log.error("date treatment not calculated due to {} ", e.getLocalizedMessage());
            log.trace(e.getMessage(), e);
        }
    }

    public Date getNextPlannedDate() {
        return this.nextPlannedDate;
    }

    public Date getMaxDateTreatment() {
        return this.maxDateTreatment;
    }
}
