/*
 * Inserts Spring Batch history rows straight into the six maco_ tables through JdbcTemplate, runs
 * the purge once, then counts what is left for each id with one summed query. cleanUp deletes both
 * ids after each test, so no test sees rows from another. The other two tests go through MockMvc
 * to the logs actuator routes. One checks that a logged line reaches /tmp/logs/spring.log and that
 * the listing links that file. The other checks that the download answers a zip of it and leaves
 * no temp zip behind.
 */
package com.dornedor.maco.component;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * ScheduledTasks.purgeSpringBatchTables on batch history rows that the test inserts: a job run older
 * than 180 days goes from every maco_ batch table, a recent one stays. The program writes its log file into
 * the folder of deleteOldLogs, which the logs route lists.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ScheduledTasksTest {

    /**
     * The tests rely on these two ids being free in the database. Each run reuses its one id for
     * its instance, execution and step rows, so rowsOf and cleanUp can find every row by that
     * single value.
     */
    private static final long OLD = 990001L;
    private static final long RECENT = 990002L;

    @Autowired
    private ScheduledTasks scheduledTasks;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MockMvc mvc;

    /**
     * Writes one complete run with one row per table, all keyed by id: the instance, an execution
     * created at created, its params and context, and one step that started at created with its
     * context. Parent rows go first, and rowsOf(id) is 6 right after this call.
     */
    private void insertRun(long id, LocalDateTime created) {
        jdbc.update("INSERT INTO maco_job_instance (job_instance_id, version, job_name, job_key) VALUES (?, 0, 'TEST-JOB', ?)", id, "key" + id);
        jdbc.update("INSERT INTO maco_job_execution (job_execution_id, version, job_instance_id, create_time, status) VALUES (?, 0, ?, ?, 'COMPLETED')",
                id, id, created);
        jdbc.update("INSERT INTO maco_job_execution_params (job_execution_id, type_cd, key_name, string_val, identifying) VALUES (?, 'STRING', 'file', 'a.xml', 'Y')", id);
        jdbc.update("INSERT INTO maco_job_execution_context (job_execution_id, short_context) VALUES (?, '{}')", id);
        jdbc.update("INSERT INTO maco_step_execution (step_execution_id, version, step_name, job_execution_id, start_time) VALUES (?, 0, 'step', ?, ?)", id, id, created);
        jdbc.update("INSERT INTO maco_step_execution_context (step_execution_id, short_context) VALUES (?, '{}')", id);
    }

    /**
     * Adds the six per-table counts into one number. 6 means every row of the run is present and 0
     * means all are gone. The id is bound six times, once for each subquery.
     */
    private int rowsOf(long id) {
        return jdbc.queryForObject("SELECT (SELECT count(*) FROM maco_job_instance WHERE job_instance_id = ?)"
                + " + (SELECT count(*) FROM maco_job_execution WHERE job_execution_id = ?)"
                + " + (SELECT count(*) FROM maco_job_execution_params WHERE job_execution_id = ?)"
                + " + (SELECT count(*) FROM maco_job_execution_context WHERE job_execution_id = ?)"
                + " + (SELECT count(*) FROM maco_step_execution WHERE step_execution_id = ?)"
                + " + (SELECT count(*) FROM maco_step_execution_context WHERE step_execution_id = ?)",
                Integer.class, id, id, id, id, id, id);
    }

    @AfterEach
    void cleanUp() {
        // Deletes child tables first, then the execution and then the instance, which is the
        // reverse of the order insertRun uses.
        for (String table : new String[] {"maco_step_execution_context", "maco_step_execution", "maco_job_execution_context", "maco_job_execution_params"}) {
            // maco_step tables are keyed by step_execution_id and the others by job_execution_id.
            // The runs reuse their id for both keys, so the same two values match either way.
            jdbc.update("DELETE FROM " + table + (table.startsWith("maco_step") ? " WHERE step_execution_id" : " WHERE job_execution_id") + " IN (?, ?)", OLD, RECENT);
        }
        jdbc.update("DELETE FROM maco_job_execution WHERE job_execution_id IN (?, ?)", OLD, RECENT);
        jdbc.update("DELETE FROM maco_job_instance WHERE job_instance_id IN (?, ?)", OLD, RECENT);
    }

    @Test
    void purgeRemovesRunsOlderThan180Days() {
        // 200 days back is well past the 180-day cut and 10 days is well inside it, so the time of
        // day the test runs cannot change which run is old.
        insertRun(OLD, LocalDateTime.now().minusDays(200));
        insertRun(RECENT, LocalDateTime.now().minusDays(10));

        scheduledTasks.purgeSpringBatchTables();

        assertEquals(0, rowsOf(OLD));
        // 6 means one row in each of the six tables, all left in place.
        assertEquals(6, rowsOf(RECENT));
    }

    @Test
    void purgeKeepsTheInstanceOfAnOldRunRestartedSince() {
        insertRun(OLD, LocalDateTime.now().minusDays(200));
        // A second execution with id RECENT, 10 days old, belongs to the OLD instance and has no
        // params, context or step rows of its own.
        jdbc.update("INSERT INTO maco_job_execution (job_execution_id, version, job_instance_id, create_time, status) VALUES (?, 0, ?, ?, 'COMPLETED')",
                RECENT, OLD, LocalDateTime.now().minusDays(10));

        scheduledTasks.purgeSpringBatchTables();

        // the old execution goes with its rows; the instance stays for the restart
        assertEquals(1, rowsOf(OLD));
        // Only this execution row is stored under RECENT, so the count is 1 and the recent
        // execution survived the purge.
        assertEquals(1, rowsOf(RECENT));
    }

    @Test
    void logsRouteListsTheLogFileThatTheProgramWrites() throws Exception {
        // The random suffix makes the line unique, so finding it in the file proves this run wrote
        // it, not an earlier one.
        String line = "log file of this run " + UUID.randomUUID();
        LogManager.getLogger(ScheduledTasksTest.class).info(line);

        // The listing is checked as raw HTML. The link carries the file's absolute path as the
        // path parameter of the download route.
        mvc.perform(get("/actuator/logs")).andExpect(content().string(containsString("<a href=\"logs/download/?path=/tmp/logs/spring.log\">spring.log</a>")));
        assertTrue(Files.readString(Path.of("/tmp/logs/spring.log")).contains(line));
    }

    @Test
    void logDownloadSendsTheZipAndLeavesNoTempFile() throws Exception {
        // The route takes the same path parameter that the listing's link carries.
        MvcResult result = mvc.perform(get("/actuator/logs/download/").param("path", "/tmp/logs/spring.log")).andExpect(status().isOk()).andReturn();
        // The file name offered in Content-Disposition is the name of the zip the route built. It
        // is used below to look for a leftover in java.io.tmpdir.
        String zip = ContentDisposition.parse(result.getResponse().getHeader(HttpHeaders.CONTENT_DISPOSITION)).getFilename();
        assertEquals("spring.log", new ZipInputStream(new ByteArrayInputStream(result.getResponse().getContentAsByteArray())).getNextEntry().getName());
        // Once the response is complete, no file by that name may remain in the temp directory.
        assertFalse(Files.exists(Path.of(System.getProperty("java.io.tmpdir"), zip)));
    }
}
