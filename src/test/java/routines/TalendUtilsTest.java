/*
 * Checks dateTreatmentCalculation through treatment, which parses the end date with
 * TalendUtils.parseIsoDate and passes the other arguments through in order. Expected dates are
 * parsed the same way, so both sides carry the same time of day.
 */
package routines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * TalendUtils.dateTreatmentCalculation: the treatment date from the end date, the shift
 * (decalage), the billing reference day and month, the rhythm (M monthly, A annual) and the delay.
 */
class TalendUtilsTest {

    private static Date day(String isoDate) {
        return TalendUtils.parseIsoDate(isoDate);
    }

    private static Date treatment(String endDate, int decalage, String day, String month, String rhytme, int delay) {
        return TalendUtils.dateTreatmentCalculation(day(endDate), decalage, day, month, rhytme, delay);
    }

    @Nested
    class Monthly {

        @Test
        void referenceDayStillAheadIsThisMonth() {
            // 15 March is five days past the 10 March end date, more than the 2-day delay, so it
            // stays in March.
            assertEquals(day("2024-03-15"), treatment("2024-03-10", 0, "15", null, "M", 2));
        }

        @Test
        void referenceDayWithinTheDelayMovesOneMonth() {
            // 15 March is only one day past 14 March, within the 2-day delay, so the date moves to
            // 15 April.
            assertEquals(day("2024-04-15"), treatment("2024-03-14", 0, "15", null, "M", 2));
        }

        @Test
        void referenceDayPastTheMonthEndIsItsLastDay() {
            // April has no day 31, so its last day, the 30th, is used.
            assertEquals(day("2024-04-30"), treatment("2024-04-03", 0, "31", null, "M", 0));
        }
    }

    @Nested
    class Annual {

        @Test
        void referenceMonthStillAheadIsThisYear() {
            assertEquals(day("2024-06-01"), treatment("2024-01-10", 0, "1", "6", "A", 0));
        }

        @Test
        void referenceDatePassedMovesOneYear() {
            // 1 June has already passed on 1 July, so the next year's 1 June is taken.
            assertEquals(day("2025-06-01"), treatment("2024-07-01", 0, "1", "6", "A", 0));
        }
    }

    @Nested
    class Shift {

        @Test
        void decalageChoosesTheMonthThenComesOffTheDate() {
            // end date + 5 days falls in April: 1 April has passed, so 1 May, less 5 days
            assertEquals(day("2024-04-26"), treatment("2024-03-28", 5, "1", null, "M", 0));
        }

        @Test
        void dateNotAfterTheEndDateMovesOnePeriod() {
            // 15 March falls before the 20 March end date, so one month is added, giving 15 April.
            assertEquals(day("2024-04-15"), treatment("2024-03-20", 0, "15", null, "M", -10));
        }
    }

    @Test
    void unreadableReferenceDayGivesNull() {
        // No month has a day 32, and the method answers null instead of throwing.
        assertNull(treatment("2024-03-10", 0, "32", null, "M", 0));
    }
}
