/*
 * Runs three cleanup jobs, each at midnight on the first day of every month. One deletes entries
 * in a log directory whose last change is older than 30 days. The other two delete database rows
 * older than 180 days: one purges batch job execution data, the other purges a log table. Each job
 * catches and logs its own exceptions, so a failure stops only that run. The database jobs use the
 * injected EntityManager inside a transaction.
 */
package com.dornedor.maco.component;

import com.dornedor.maco.MacoUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileSystemUtils;

@Component
public class ScheduledTasks {

    /**
     * maximum days to purge logs
     */
    public final static int PURGE_LOG_DURATION = 30;

    /**
     * maximum days to purge logs from db
     */
    public final static int PURGE_TABLES_DURATION = 180;

    /**
     * app logger
     */
    private static final Logger log = LogManager.getLogger(ScheduledTasks.class);

    /**
     * Logs directory
     */
    private static final String LOGS_ROOT_DIR = "/tmp/logs/";

    /**
     * jpa manager
     */
    @PersistenceContext
    protected EntityManager em;


    /**
     * Each month, delete logs older than 30 days
     */
    @Scheduled(cron = "0 0 0 1 * *")
    public void deleteOldLogs() {
        // The time is read once, so every directory entry is compared against the same instant.
        long time = System.currentTimeMillis();
        // 30 days converts to 2,592,000,000 milliseconds.
        long maxDiff = TimeUnit.DAYS.toMillis(PURGE_LOG_DURATION);
        try {
            log.info("each month delete old files after {} days", PURGE_LOG_DURATION);
            // Only the direct entries of the directory are listed, and the filter keeps those
            // whose last-modified age exceeds the limit.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(LOGS_ROOT_DIR),
                    path -> (time - path.toFile().lastModified()) > maxDiff)) {
                stream.forEach(path -> {
                    log.trace("deleting : {} ", path.toFile().getAbsolutePath());
                    // Deletes recursively, so an old subdirectory is removed together with its
                    // contents.
                    FileSystemUtils.deleteRecursively(path.toFile());
                });
            }
        } catch (IOException e) {
            // Listing or closing errors, such as a missing directory, are logged only at trace
            // level.
            log.trace(e.getMessage());
        }
    }

    /**
     * Each month, delete job executions older than 180 days
     */
    @Scheduled(cron = "0 0 0 1 * *")
    @Transactional
    public void purgeSpringBatchTables() {
        try {
            // The cutoff is an ISO yyyy-MM-dd string 180 days before today.
            String time = LocalDate.now().minusDays(PURGE_TABLES_DURATION).toString();
            log.info("delete job executions before {} ", time);
            // Collects the IDs of executions created on or before the cutoff, and every delete
            // below is keyed on these IDs.
            List<Long> ids = em.createNativeQuery("SELECT JOB_EXECUTION_ID FROM maco_job_execution "
                    + " WHERE create_time <= " + MacoUtils.simpleQuotes(time)).getResultList();
            // With no IDs, the deletes are skipped. Child rows go first: contexts and params, then
            // steps. Instance IDs are read before their executions are deleted. An instance is
            // removed only if no execution still points to it.
            if (!ids.isEmpty()) {
                // Job execution context
                em.createNativeQuery("DELETE FROM maco_job_execution_context WHERE JOB_EXECUTION_ID IN (:ids) ").setParameter("ids", ids)
                        .executeUpdate();

                // Job execution params
                em.createNativeQuery("DELETE FROM maco_job_execution_params WHERE JOB_EXECUTION_ID IN (:ids) ").setParameter("ids", ids)
                        .executeUpdate();

                // Step execution context
                em.createNativeQuery("DELETE FROM maco_step_execution_context WHERE step_execution_id IN ( SELECT step_execution_id FROM maco_step_execution WHERE JOB_EXECUTION_ID IN (:ids) )")
                        .setParameter("ids", ids).executeUpdate();

                // Step execution
                em.createNativeQuery("DELETE FROM maco_step_execution WHERE JOB_EXECUTION_ID IN (:ids) ").setParameter("ids", ids)
                        .executeUpdate();

                // Get job instance ids
                List<Long> jobInstancesIds = em.createNativeQuery("SELECT job_instance_id FROM maco_job_execution a where JOB_EXECUTION_ID IN (:ids) ")
                        .setParameter("ids", ids).getResultList();

                // Job execution
                em.createNativeQuery("DELETE FROM maco_job_execution where JOB_EXECUTION_ID IN (:ids) ").setParameter("ids", ids)
                        .executeUpdate();

                // Job instance
                em.createNativeQuery("DELETE FROM maco_job_instance where job_instance_id IN (:ids) "
                        + " AND job_instance_id NOT IN ( SELECT job_instance_id FROM maco_job_execution )")
                        .setParameter("ids", jobInstancesIds)
                        .executeUpdate();
            }
            // This count is the number of job executions selected, not the total rows deleted.
            log.info("deleted {} lines ", ids.size());
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the scheduler keeps running later jobs.
            log.error("purge of batch tables failed", e);
        }
    }

    /**
     * Each month, delete logs older than 180 days
     */
    @Scheduled(cron = "0 0 0 1 * *")
    @Transactional
    public void purgeLogsTable() {
        try {
            String time = LocalDate.now().minusDays(PURGE_TABLES_DURATION).toString();
            log.info("delete maco logs before {} ", time);
            // Here the comparison is strict (<), while the batch purge uses <=, so rows dated
            // exactly at the cutoff are kept.
            int rows = em.createNativeQuery("DELETE FROM maco_d_log where creation_date <  " + MacoUtils.simpleQuotes(time)).executeUpdate();
            log.info("deleted {} rows ", rows);
        } catch (Exception e) {
            // Failures are recorded only at trace level, with the message but no stack trace.
            log.trace(e.getMessage());
        }
    }
}
