/*
 * Registers the two lenient deserializers on a bare ObjectMapper through a SimpleModule, so each
 * test exercises them alone, and reads JSON string or number literals as LocalDateTime or
 * LocalDate. Expected values that involve an offset or epoch millis are converted with
 * ZoneId.systemDefault, so the tests hold in any JVM zone.
 */
package com.dornedor.maco.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

/**
 * The lenient java.time deserializers that the application's ObjectMapper reads request bodies
 * with.
 */
class LenientLocalDateTimeDeserializerTest {

    private final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
            .addDeserializer(LocalDateTime.class, new LenientLocalDateTimeDeserializer())
            .addDeserializer(LocalDate.class, new LenientLocalDateDeserializer()));

    private LocalDateTime dateTime(String json) throws Exception {
        return mapper.readValue(json, LocalDateTime.class);
    }

    @Test
    void bareDayIsItsMidnight() throws Exception {
        assertEquals(LocalDateTime.of(2024, 5, 2, 0, 0), dateTime("\"2024-05-02\""));
    }

    @Test
    void timeWithoutOffsetIsKeptAsWritten() throws Exception {
        assertEquals(LocalDateTime.of(2024, 5, 2, 10, 15, 30), dateTime("\"2024-05-02 10:15:30\""));
    }

    @Test
    void timeWithOffsetIsMovedToTheDefaultZone() throws Exception {
        // 10:15 at +02:00 is 08:15 UTC, then moved into the JVM zone: 08:15 in a UTC zone, 10:15
        // in a UTC+2 zone.
        LocalDateTime expected = Instant.parse("2024-05-02T08:15:00Z").atZone(ZoneId.systemDefault()).toLocalDateTime();
        assertEquals(expected, dateTime("\"2024-05-02T10:15:00.000+02:00\""));
    }

    @Test
    void epochMillisAreReadInTheDefaultZone() throws Exception {
        long millis = Instant.parse("2024-05-02T08:15:00Z").toEpochMilli();
        // A bare JSON number is read as epoch milliseconds.
        assertEquals(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDateTime(), dateTime(String.valueOf(millis)));
    }

    @Test
    void blankTextIsNull() throws Exception {
        assertNull(dateTime("\" \""));
    }

    @Test
    void unreadableTextFails() {
        // Day-first text with slashes matches none of the accepted forms, and the failure surfaces
        // as Jackson's JsonMappingException.
        assertThrows(JsonMappingException.class, () -> dateTime("\"02/05/2024\""));
    }

    @Test
    void localDateKeepsTheWrittenDayWhateverTheOffset() throws Exception {
        // At -05:00, 23:30 is already the next day in UTC, yet the date part is kept as written.
        assertEquals(LocalDate.of(2024, 5, 2), mapper.readValue("\"2024-05-02T23:30:00-05:00\"", LocalDate.class));
    }
}
