/*
 * Jackson deserializer that turns a JSON integer, read as epoch milliseconds in the system zone,
 * or a date or date-time string into a LocalDate, dropping any time. Blank text gives null; text
 * that fits neither parse attempt raises IOException.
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
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class LenientLocalDateDeserializer extends JsonDeserializer<LocalDate> {

    /**
     * Allows an optional time after 'T' or a space, fractions of one to three digits and several
     * offset styles.
     */
    private static final DateTimeFormatter PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd[['T'][ ]HH:mm[:ss][.SSS][.SS][.S]][XXXXX][XXXX][XXX][XX][X]");

    @Override
    public LocalDate deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.currentToken() == JsonToken.VALUE_NUMBER_INT) {
            long millis = parser.getLongValue();
            return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        }

        String text = parser.getText();
        if (text == null || text.isBlank()) {
            return null;
        }

        String value = text.trim();

        // Any offset is not applied: the date is kept as written; LocalDateTime parsing is the
        // fallback.
        try {
            return LocalDate.parse(value, PATTERN);
        } catch (DateTimeParseException ignored) {
            try {
                return LocalDateTime.parse(value, PATTERN).toLocalDate();
            } catch (DateTimeParseException ex) {
                throw new IOException("Cannot parse [" + text + "] as a local date", ex);
            }
        }
    }
}
