package com.dornedor.maco.coefficient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import opendata.CoefficientApiStandIn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The ELEC coefficient jobs fed by the open-data API (their input directory empty) run from
 * MacoJobService.execute against the API stand-in (stubs/opendata/CoefficientApiStandIn.java) serving
 * stubs/opendata/coefficients.csv. A stored row at 2024-02-01 00:00 makes the reader start the day
 * before; cf_job_treatment_date 2024-02-02 ends it, so 2024-01-31 and 2024-02-01 are asked, for the
 * sub-profiles of vet_profiles (RES1_BASE, PRO1_BASE; the data file's RES2_HP is not asked).
 */
@SpringBootTest
class CoefficientApiJobsTest {

    /**
     * Id of the seeded row, which lets the count query leave it out and lets cleanUp find it.
     */
    private static final String SEED = "coefficient-api-test-seed";
    private static final String[] TABLES = {"maco_d_elec_profile_prepared", "maco_d_elec_profile_adjusted"};
    /** vet_profiles rows: id, profile, sub-profile source (as the API names it), sub-profile code. */
    private static final String[][] PROFILES = {{"990101", "RES1", "BASE", "B1"}, {"990102", "PRO1", "BASE", "B2"}};
    private static CoefficientApiStandIn standIn;

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    @TempDir
    Path dir;

    @DynamicPropertySource
    static void coefficientApi(DynamicPropertyRegistry registry) throws IOException {
        // Static, because it runs before the Spring context exists and must serve the whole class.
        standIn = CoefficientApiStandIn.start(0, Path.of("stubs/opendata/coefficients.csv"));
        registry.add("maco.coefficient-api.url", standIn::url);
    }

    @AfterAll
    static void stopStandIn() {
        standIn.close();
    }

    @BeforeEach
    void profiles() {
        // Runs cleanUp first as well, so rows left by an aborted run cannot inflate the counts or
        // clash with the profile ids.
        cleanUp();
        for (String[] profile : PROFILES) {
            jdbc.update("INSERT INTO vet_profiles (id, energy_type, profile_code, sub_profile_source, sub_profile_code) VALUES (?, 'ELEC', ?, ?, ?)",
                    Long.parseLong(profile[0]), profile[1], profile[2], profile[3]);
        }
    }

    @AfterEach
    void cleanUp() {
        for (String table : TABLES) {
            // Also removes every row from 2024-01-31 on, which covers all 192 rows a run loads as
            // well as the seed row.
            jdbc.update("DELETE FROM " + table + " WHERE id = ? OR horodate >= '2024-01-31'", SEED);
        }
        jdbc.update("DELETE FROM vet_profiles WHERE id IN (?, ?)", Long.parseLong(PROFILES[0][0]), Long.parseLong(PROFILES[1][0]));
        // Matches the log rows by the file-name prefix the API job uses.
        jdbc.update("DELETE FROM maco_d_log WHERE file_name LIKE 'Enedis_coefficients_des_profils_api_%'");
    }

    private void runAndCheck(String job, String table, String value) throws IOException {
        // Seeded as RES1/B1, so the PRO1/B2 count of 96 never includes it.
        jdbc.update("INSERT INTO " + table + " (id, horodate, profile, sub_profile, coefficient_category, coefficient_value) VALUES (?, '2024-02-01 00:00', 'RES1', 'B1', 'RES', 0)", SEED);
        Map<String, String> params = new HashMap<>();
        for (String directory : new String[] {"input", "output", "rejected", "archive"}) {
            // Each run gets fresh input, output, rejected and archive folders, so the input folder
            // is empty.
            params.put(directory, dir.resolve(directory).toString());
        }
        params.put("cf_job_treatment_date", "2024-02-02");
        params.put("user", "coefficient-api-test");

        JobResponse response = macoJobService.execute(job, params);

        // two days of 48 half hours for each of the two sub-profiles asked
        assertEquals(192, response.getNbOk(), response.getMessage() + " " + response.getReport());
        assertEquals(192, jdbc.queryForObject("SELECT count(*) FROM " + table + " WHERE id <> ?", Integer.class, SEED));
        // 96 is 2 days times 48 half hours for the one PRO1/B2 sub-profile.
        assertEquals(96, jdbc.queryForObject("SELECT count(*) FROM " + table + " WHERE profile = 'PRO1' AND sub_profile = 'B2'", Integer.class));
        // compareTo ignores BigDecimal scale, so 0.0000372710 matches whatever scale the column
        // returns.
        assertEquals(0, new BigDecimal(value).compareTo(jdbc.queryForObject("SELECT coefficient_value FROM " + table
                + " WHERE profile = 'RES1' AND sub_profile = 'B1' AND horodate = '2024-02-01 00:30'", BigDecimal.class)));
        // the day files that the API job wrote are moved to output/<yyyy-MM>
        assertTrue(Files.exists(dir.resolve("output/2024-01/Enedis_coefficients_des_profils_api_2024-01-31.csv")));
        assertTrue(Files.exists(dir.resolve("output/2024-02/Enedis_coefficients_des_profils_api_2024-02-01.csv")));
    }

    @Test
    void preparedJobLoadsThePreparedCoefficientsOfTheApi() throws IOException {
        runAndCheck("ELEC-LOADING-COEF-PREPARED-JOB", "maco_d_elec_profile_prepared", "0.0000372710");
    }

    @Test
    void adjustedJobLoadsTheAdjustedCoefficientsOfTheApi() throws IOException {
        runAndCheck("ELEC-LOADING-COEF-ADJUSTED-JOB", "maco_d_elec_profile_adjusted", "0.0000374976");
    }
}
