/*
 * Runs two coefficient normalisation jobs and two hourly export jobs through
 * MacoJobService.execute on rows the tests insert and delete themselves. The normalisation tests
 * build a full year of prepared half-hour coefficients for one profile. They then check that each
 * stored result equals its coefficient divided by the year's prepared sum, at nine decimals. The
 * export tests insert one integrated message with an hourly daily profile and read the CSV the job
 * leaves in the final directory. The exports advance the shared HOURLY_METERING sequence, so its
 * value is read before each test and written back after it.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The coefficient normalisation jobs, which divide each coefficient of a year by the yearly sum of the
 * prepared coefficients of its profile (a year of 17520 half hours stored here), and the hourly CSV
 * exports of the integrated SPOT_PRICE and R50 market messages, which mark the exported daily profiles
 * with the export sequence.
 */
@SpringBootTest
class ElecCoefficientAndExportJobsTest {

    private static final String USER = "coef-export-test";
    private static final String PROFILE = "RES-TEST";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    @TempDir
    Path dir;

    /**
     * Value of the HOURLY_METERING sequence before the test. JUnit builds a new instance per test,
     * so this is null while keepSequence runs its first cleanUp, and that call skips the restore.
     */
    private Long sequence;

    @BeforeEach
    void keepSequence() {
        // Clears rows an earlier run may have left, so the exact counts asserted below hold.
        cleanUp();
        sequence = jdbc.queryForObject("SELECT current_sequence FROM maco_mktmsg_export_sequences WHERE code = 'HOURLY_METERING'", Long.class);
    }

    @AfterEach
    void cleanUp() {
        // The profile tables share one name pattern, so these suffixes cover the source and result
        // tables of both normalisation jobs.
        for (String table : new String[] {"prepared", "adjusted", "normalized", "adjusted_normalized"}) {
            jdbc.update("DELETE FROM maco_d_elec_profile_" + table + " WHERE profile = ?", PROFILE);
        }
        // Details and the daily profile go before the message row they refer to; all three use the
        // fixed id 990650 that export inserts.
        jdbc.update("DELETE FROM maco_mktmsg_details WHERE mmc_header_id = 990650");
        jdbc.update("DELETE FROM maco_mktmsg_dailyprofile WHERE id = 990650");
        jdbc.update("DELETE FROM maco_mktmsg WHERE id = 990650");
        // Puts the counter back so every test computes its expected export id from the same
        // starting value.
        if (sequence != null) {
            jdbc.update("UPDATE maco_mktmsg_export_sequences SET current_sequence = ? WHERE code = 'HOURLY_METERING'", sequence);
        }
    }

    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /** 17520 prepared half hours of 2023, each of value 1 but the first (3), so their sum is 17522. */
    private void preparedYear() {
        // generate_series(0, 17519) yields 17520 rows, and row n sits n half hours after the start
        // of the year. So n = 17519 lands at 23:30 on the last day of a 365-day year.
        jdbc.update("INSERT INTO maco_d_elec_profile_prepared (id, horodate, profile, sub_profile, coefficient_category, coefficient_value) "
                + "SELECT 'prepared-test-' || n, timestamp '2023-01-01' + n * interval '30 minutes', ?, 'B1', 'RES', "
                + "CASE WHEN n = 0 THEN 3 ELSE 1 END FROM generate_series(0, 17519) n", PROFILE);
    }

    private BigDecimal coefficient(String table, String horodate) {
        return jdbc.queryForObject("SELECT coefficient_value FROM maco_d_elec_profile_" + table + " WHERE profile = ? AND horodate = ?::timestamp",
                BigDecimal.class, PROFILE, horodate);
    }

    @Test
    void normalizedJobDividesEachPreparedCoefficientByTheYearlySum() {
        preparedYear();

        JobResponse response = macoJobService.execute("ELEC-LOADING-COEF-NORMALIZED-JOB", params("cf_year_to_normalize", "2023"));

        assertEquals(17520, response.getNbOk(), response.getMessage() + " " + response.getReport());
        assertEquals(0, response.getNbKo());
        // 3 / 17522 = 0.000171213 and 1 / 17522 = 0.000057071 at nine decimals, the first and last
        // half hours of the year.
        assertEquals(new BigDecimal("0.000171213"), coefficient("normalized", "2023-01-01 00:00"));
        assertEquals(new BigDecimal("0.000057071"), coefficient("normalized", "2023-12-31 23:30"));
    }

    @Test
    void adjustedNormalizedJobDividesTheAdjustedCoefficientsOfTheYear() {
        preparedYear();
        // Only the first adjusted row lies in the normalised year; the other is a year earlier,
        // which is why a single OK is expected.
        jdbc.update("INSERT INTO maco_d_elec_profile_adjusted (id, horodate, profile, sub_profile, coefficient_category, coefficient_value) VALUES "
                + "('adjusted-test-1', '2023-06-01 12:00', ?, 'B1', 'RES', 17.522), ('adjusted-test-2', '2022-06-01 12:00', ?, 'B1', 'RES', 1)",
                PROFILE, PROFILE);

        JobResponse response = macoJobService.execute("ELEC-LOADING-COEF-ADJUSTED-NORMALIZED-JOB", params("cf_year_to_normalize", "2023"));

        assertEquals(1, response.getNbOk(), response.getMessage() + " " + response.getReport());
        assertEquals(0, response.getNbKo());
        // 17.522 / 17522 = 0.001, stored with nine decimals, and nothing is written for the
        // earlier year's row.
        assertEquals(List.of(new BigDecimal("0.001000000")), jdbc.queryForList("SELECT coefficient_value FROM "
                + "maco_d_elec_profile_adjusted_normalized WHERE profile = ?", BigDecimal.class, PROFILE));
    }

    /** One integrated market message of the type, with one hourly profile of two values. */
    private JobResponse export(String code, String messageType, String profileType) throws IOException {
        // The message is already MSG_INTEGRATED; the message type and the daily profile type are
        // what differ between the SPOT_PRICE and R50 exports.
        jdbc.update("INSERT INTO maco_mktmsg (id, pod, market_message_type, status_code) VALUES (990650, 'PRM-EXPORT-TEST', ?, 'MSG_INTEGRATED')", messageType);
        jdbc.update("INSERT INTO maco_mktmsg_dailyprofile (id, market_message_id, start_date, step, type) VALUES (990650, 990650, '2024-01-31', 'HOURLY', ?)", profileType);
        // The two detail times fall at hours 0 and 13, the two columns that hours fills with
        // values.
        jdbc.update("INSERT INTO maco_mktmsg_details (mmc_header_id, id, mmc_time, mmc_value) VALUES "
                + "(990650, 1, '2024-01-31 00:00', 41.5), (990650, 2, '2024-01-31 13:00', 52.125)");
        // Both directories are created before the run; the tests only read the result from the
        // final one.
        return macoJobService.execute(code, params("cp_final_dir", Files.createDirectories(dir.resolve("final")).toString(),
                "cp_current_dir", Files.createDirectories(dir.resolve("current")).toString(), "cp_csv_separator", ";"));
    }

    /** The lines of the file that the export left in the final directory, with the date of the export blanked. */
    private List<String> exported(String fileName) throws IOException {
        // Replacing today's ISO date with TODAY keeps the expected lines independent of the day
        // the test runs.
        return Files.readAllLines(dir.resolve("final").resolve(fileName)).stream()
                .map(line -> line.replace(LocalDate.now().toString(), "TODAY")).toList();
    }

    /**
     * Builds the 24 hour columns of a profile line, each led by ';', with the other hours as 0.00.
     * With hour13 = 52.13, the fourteenth column reads 52.13.
     */
    private String hours(String hour0, String hour13) {
        StringBuilder hours = new StringBuilder();
        for (int hour = 0; hour < 24; hour++) {
            hours.append(';').append(hour == 0 ? hour0 : hour == 13 ? hour13 : "0.00");
        }
        return hours.toString();
    }

    @Test
    void spotExportWritesTheHourlyPricesOfTheIntegratedSpotMessages() throws IOException {
        JobResponse response = export("ELEC-EXPORT-SPOT-JOB", "SPOT_PRICE", "SOURCE");

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        // The export takes the next sequence value, zero-padded to five digits: a stored value of
        // 41 gives 00042, used in the file name and in the data line.
        String exportId = String.format("%05d", sequence + 1);
        List<String> lines = exported("OC_ELIQ_SPOT-PRICE_" + exportId + "_00001_00001.csv");
        // Two lines for one profile; the profile row is the second one.
        assertEquals(2, lines.size());
        // 52.125 is written as 52.13 and 41.5 as 41.50, two decimals in both cases.
        assertEquals("SPOT_PRICE;PRM-EXPORT-TEST;TODAY;" + exportId + ";2024-01-31" + hours("41.50", "52.13"), lines.get(1));
        // The job both advances the sequence and stamps the exported daily profile with the value
        // it used.
        assertEquals(sequence + 1, jdbc.queryForObject("SELECT current_sequence FROM maco_mktmsg_export_sequences WHERE code = 'HOURLY_METERING'", Long.class));
        assertEquals(sequence + 1, jdbc.queryForObject("SELECT export_id FROM maco_mktmsg_dailyprofile WHERE id = 990650", Long.class));
    }

    @Test
    void consoExportWritesTheHourlyValuesOfTheCalculatedR50Messages() throws IOException {
        // This export uses a CALCULATED profile; its file name carries HOURLY-METERING but the
        // export id comes from the same sequence.
        JobResponse response = export("ELEC-EXPORT-CONSO-JOB", "R50", "CALCULATED");

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        String exportId = String.format("%05d", sequence + 1);
        assertEquals("R50;PRM-EXPORT-TEST;TODAY;" + exportId + ";2024-01-31" + hours("41.50", "52.13"),
                exported("OC_ELIQ_HOURLY-METERING_" + exportId + "_00001_00001.csv").get(1));
    }
}
