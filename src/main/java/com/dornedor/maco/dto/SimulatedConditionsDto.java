/*
 * Turns one meter reading and three caller-supplied booleans into seven fixed simulation flags.
 * The constructor derives everything once, and the getters only return the stored results. The
 * flags depend on whether a consumption exists, whether the period changed, whether the
 * consumption date is greater, the sign of a date comparison, and the reading's origin and motif.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.MacoUtils;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimulatedConditionsDto {
    private static final Logger log = LogManager.getLogger(SimulatedConditionsDto.class);

    private final boolean isSim0;
    private final boolean isSim1;
    private final boolean isSim2;
    private final boolean isSim3Case1;
    private final boolean isSim3Case4;
    private final boolean isSim3Case3;
    private final boolean isSim3Case2;

    public SimulatedConditionsDto(
            MeterReadingDto reading,
            Date validityStartDate,
            boolean consoExists,
            boolean periodChanged,
            boolean consDateIsGreater
    ) {

        // Only the sign of this result is used below: positive, zero or negative.
        int compare = MacoUtils.compareDate(validityStartDate, reading.getDateReleve());
        // A null motif counts as not POSE rather than throwing.
        boolean isPose = reading.getMotifReleve() != null && reading.getMotifReleve().contains("POSE");
        // Origin R151 is matched ignoring case, while R15 below must match exactly.
        boolean isR151 = "R151".equalsIgnoreCase(reading.getOrigin());
        boolean isMes = MacoUtils.containsValue(reading.getMotifReleve(), "MES;CFNE");
        boolean isNotMesMotif = "R15".equals(reading.getOrigin()) && !isMes && !isPose;
        // These two are never both true, and both are false for any origin other than R15.
        boolean isMesMotif = "R15".equals(reading.getOrigin()) && (isMes || isPose);

        log.trace("consoExists {},  periodChanged {}, compare {}, origin {},isPose {}, isMes {}, ", consoExists, periodChanged, compare, reading.getOrigin(), isPose, isMes);
        // Example: with no consumption, an unchanged period and origin R151, this is true whatever
        // the comparison gives.
        isSim0 = !consoExists && (!periodChanged || compare > 0) && (isNotMesMotif || isR151);
        isSim1 = consoExists && !consDateIsGreater && (!periodChanged || compare > 0) && !isPose;
        isSim2 = !consDateIsGreater && periodChanged && compare < 0 && !isPose;
        // Because && binds tighter than ||, a zero comparison sets this flag without any motif
        // check; the same applies to Case3.
        isSim3Case1 = !consoExists && periodChanged && (compare > 0 && isMesMotif || compare == 0);
        isSim3Case2 = !consoExists && !periodChanged && isMesMotif;
        isSim3Case3 = consoExists && !consDateIsGreater && periodChanged && (compare > 0 && isPose || compare == 0);
        // A greater consumption date alone is enough here, and it forces Sim1, Sim2 and Case3 to
        // false.
        isSim3Case4 = consoExists && (consDateIsGreater || (!periodChanged && isPose));

    }

    // ------------------- SIM 0 --------------------
    public boolean isSim0() {
        return isSim0;
    }

    // ------------------- SIM 1 --------------------
    public boolean isSim1() {
        return isSim1;
    }

    // ------------------- SIM 2 ---------------------
    public boolean isSim2() {
        return isSim2;
    }

    // ------------------- SIM 3 --------------------
    public boolean isSim3Case1() {
        return isSim3Case1;
    }

    public boolean isSim3Case4() {
        return isSim3Case4;
    }

    public boolean isSim3Case3() {
        return isSim3Case3;
    }

    public boolean isSim3Case2() {
        return isSim3Case2;
    }

}
