/*
 * Writes the CSV lines gathered by GazExportCDRItemWriter into files when a job ends. beforeJob
 * empties the writer's static line buffers and creates the csv_dir and csv_oneshot_dir directories
 * when they are missing. afterJob drains both buffers and writes the regular lines under csv_dir
 * and the one-shot lines under csv_oneshot_dir, each file named from csv_cdr_name with the literal
 * token YYYYMMdd_HHmmss replaced by the current timestamp. A numeric suffix is added when that
 * name is already taken, and any write failure is logged and rethrown as a RuntimeException.
 */
package com.dornedor.maco.listeners;

import com.dornedor.maco.writers.GazExportCDRItemWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;

/**
 * Job listener that generates CSV files after the job.
 * Writes collected CSV lines from the item writer to files:
 * - regular lines into the csv_dir directory
 * - one-shot lines into the csv_oneshot_dir directory
 */
public class GazExportCDRJobListener implements JobExecutionListener {

    private final Logger log = LogManager.getLogger(GazExportCDRJobListener.class);

    @Override
    public void beforeJob(JobExecution jobExecution) {
        // Clear any previous CSV lines
        GazExportCDRItemWriter.clearAllCsvLines();

        // Both parameters must be present, because new File(null) throws a NullPointerException
        // before any directory is created.
        String csvDir = jobExecution.getJobParameters().getString("csv_dir");
        String csvOneShotDir = jobExecution.getJobParameters().getString("csv_oneshot_dir");

        File csvDirectory = new File(csvDir);
        File csvOneshotDirectory = new File(csvOneShotDir);

        // mkdirs also creates any missing parent directories; if creation fails, the problem shows
        // up when afterJob opens the file for writing.
        if (!csvDirectory.exists()) {
            csvDirectory.mkdirs();
            if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_listener created directory={}", csvDir);
            }
        }
        if (!csvOneshotDirectory.exists()) {
            csvOneshotDirectory.mkdirs();
            if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_listener created directory={}", csvOneShotDir);
            }
        }
    }

    /**
     * Spring Batch calls this once the job ends, whatever its status, so lines collected before a
     * failure are still written.
     */
    @Override
    public void afterJob(JobExecution jobExecution) {
        if (log.isInfoEnabled()) {
            log.info("gaz_cdr_export_listener job_completed status={}", jobExecution.getStatus());
        }

        String csvCdrName = jobExecution.getJobParameters().getString("csv_cdr_name");
        String csvDir = jobExecution.getJobParameters().getString("csv_dir");
        String csvOneShotDir = jobExecution.getJobParameters().getString("csv_oneshot_dir");

        try {
            // Both buffers are drained before either file is written, so if the regular file
            // fails, the one-shot lines are no longer held by the writer and are not written
            // either.
            List<String> regularCsvLines = GazExportCDRItemWriter.getAndClearRegularCsvLines();
            List<String> oneshotCsvLines = GazExportCDRItemWriter.getAndClearOneShotCsvLines();

            // Write regular CSV file
            if (!regularCsvLines.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("gaz_cdr_export_listener writing regular_csv lines={} file={}", regularCsvLines.size(), csvCdrName);
                }
                // Both calls use the same csv_cdr_name pattern and differ only in the target
                // directory.
                generateCsvFile(regularCsvLines, csvCdrName, csvDir);
            } else if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_listener no regular CSV lines to write");
            }

            // Write one-shot CSV file
            if (!oneshotCsvLines.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("gaz_cdr_export_listener writing oneshot_csv lines={} file={}", oneshotCsvLines.size(), csvCdrName);
                }
                generateCsvFile(oneshotCsvLines, csvCdrName, csvOneShotDir);
            } else if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_listener no one-shot CSV lines to write");
            }
            if (log.isInfoEnabled()) {
                log.info("gaz_cdr_export_listener csv_files_written regular={} oneshot={}", regularCsvLines.size(), oneshotCsvLines.size());
            }

        } catch (Exception e) {
            // generateCsvFile already wraps its own errors, so a file failure arrives here wrapped
            // once and leaves wrapped twice.
            log.error("ERROR writing CSV files: {} - {}", e.getClass().getSimpleName(), e.getMessage());
            if (log.isTraceEnabled()) {
                log.trace("CSV file write error stacktrace", e);
            }
            throw new RuntimeException("Failed to write CSV files", e);
        }
    }

    /**
     * Generate a CSV file with the given lines.
     *
     * @param csvLines List of CSV lines
     * @param csvName Name used to build the output file name
     * @param csvDir the csv target directory
     */
    private void generateCsvFile(List<String> csvLines, String csvName, String csvDir) {
        // The replaced token is the literal text YYYYMMdd_HHmmss, matched case-sensitively; a name
        // without it is kept as is and relies on resolveTargetFile to avoid a clash.
        String currentDate = formatDate(new Date());
        String fileName = csvName.replace("YYYYMMdd_HHmmss", currentDate);

        File csvFile = resolveTargetFile(csvDir, fileName);

        if (log.isDebugEnabled()) {
            log.debug("gaz_cdr_export_listener writing file={} lines={}", csvFile.getAbsolutePath(), csvLines.size());
        }
        // append is false, but resolveTargetFile has already picked a name that did not exist, so
        // the file is new unless something creates it in between.
        try (PrintWriter out = new PrintWriter(new FileWriter(csvFile, StandardCharsets.UTF_8, false))) {
            csvLines.forEach(out::println);
            if (log.isInfoEnabled()) {
                log.info("gaz_cdr_export_listener file_written={} lines={}", csvFile.getAbsolutePath(), csvLines.size());
            }
        } catch (Exception e) {
            log.error("ERROR writing CSV file {}: {} - {}", csvFile.getAbsolutePath(), e.getClass().getSimpleName(), e.getMessage());
            throw new RuntimeException("Failed to write CSV file: " + csvFile.getAbsolutePath(), e);
        }
    }

    private String formatDate(Date date) {
        // A new SimpleDateFormat is built per call because that class keeps mutable state and is
        // not thread-safe; the pattern gives year, month, day, an underscore, then 24-hour hours,
        // minutes and seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(date);
    }

    private File resolveTargetFile(String csvDir, String fileName) {
        File csvFile = new File(csvDir, fileName);
        if (!csvFile.exists()) {
            return csvFile;
        }

        // Splitting at the last dot puts the counter before the extension: with export.csv taken,
        // export_1.csv is tried, then export_2.csv, until a free name is found, and a name without
        // a dot such as export becomes export_1.
        int extensionIndex = fileName.lastIndexOf('.');
        String baseName = extensionIndex >= 0 ? fileName.substring(0, extensionIndex) : fileName;
        String extension = extensionIndex >= 0 ? fileName.substring(extensionIndex) : "";

        int index = 1;
        File candidate;
        do {
            candidate = new File(csvDir, baseName + "_" + index + extension);
            index++;
        } while (candidate.exists());

        log.warn("gaz_cdr_export_listener file_exists_using_alternate_name original={} alternate={}", csvFile.getAbsolutePath(), candidate.getAbsolutePath());
        return candidate;
    }
}
