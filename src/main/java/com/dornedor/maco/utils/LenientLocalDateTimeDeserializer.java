/*
 * Integer JSON tokens are read as epoch milliseconds; any other token's text is trimmed and parsed
 * with one pattern whose time, fraction and offset parts are all optional. Blank text gives null,
 * and text the pattern rejects becomes an IOException.
 */
package com.dornedor.maco.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * Accepts epoch milliseconds or date text with optional time and offset. A bare day gives its
 * midnight; a time with an offset is moved to the system default zone, one without is kept as
 * written.
 */
public class LenientLocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

    /**
     * The date is required; the time may follow a 'T' or a space, take seconds and one to three
     * fraction digits, and end in an offset such as Z, +02 or +02:00.
     */
    private static final DateTimeFormatter PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd[['T'][ ]HH:mm[:ss][.SSS][.SS][.S]][XXXXX][XXXX][XXX][XX][X]");

    @Override
    public LocalDateTime deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // A floating-point number does not take this branch; its text then fails the pattern and
        // raises an IOException.
        if (parser.currentToken() == JsonToken.VALUE_NUMBER_INT) {
            return Instant.ofEpochMilli(parser.getLongValue()).atZone(ZoneId.systemDefault()).toLocalDateTime();
        }

        String text = parser.getText();
        if (text == null || text.isBlank()) {
            return null;
        }

        try {
            TemporalAccessor parsed = PATTERN.parse(text.trim());
            LocalDate day = LocalDate.from(parsed);
            // Null when the optional time section was absent.
            LocalTime time = parsed.query(TemporalQueries.localTime());
            if (time == null) {
                return day.atStartOfDay();
            }
            LocalDateTime dateTime = LocalDateTime.of(day, time);
            if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
                // With the system zone at UTC, 10:00+02:00 becomes 08:00.
                return dateTime.atOffset(ZoneOffset.from(parsed)).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
            }
            return dateTime;
        } catch (DateTimeParseException ex) {
            throw new IOException("Cannot parse [" + text + "] as a local date time", ex);
        }
    }
}
