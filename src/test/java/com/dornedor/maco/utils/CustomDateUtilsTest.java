/*
 * Every input and expected Date is built from an ISO instant in UTC through at, so each check
 * compares exact instants whatever the JVM's default zone.
 */
package com.dornedor.maco.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * CustomDateUtils: the day bounds that the jobs use for their "<= date" and "between" queries.
 */
class CustomDateUtilsTest {

    private static Date at(String instant) {
        return Date.from(Instant.parse(instant));
    }

    @Test
    void utcDayEndsAtTheLastMillisecondOfTheUtcDay() {
        assertEquals(at("2024-03-10T23:59:59.999Z"), CustomDateUtils.getEndOfDayUtc(at("2024-03-10T01:30:00Z")));
    }

    @Test
    void utcDayStartsAtUtcMidnightOfASqlDate() {
        assertEquals(at("2024-03-10T00:00:00Z"), CustomDateUtils.getStartOfDayUtc(new java.sql.Date(at("2024-03-10T18:00:00Z").getTime())));
    }

    @Test
    void addingUtcDaysAddsWholeDaysOverADaylightSavingChange() {
        // This span crosses the European summer-time change, yet the result is exactly 24 hours
        // later.
        assertEquals(at("2024-03-31T12:00:00Z"), CustomDateUtils.addDaysUtc(at("2024-03-30T12:00:00Z"), 1));
    }
}
