/*
 * Spring runs this component once at startup; it lists the direct entries of the logs directory
 * whose last-modified time is older than the purge age, then deletes each one, including
 * subdirectories and their contents.
 */
package com.dornedor.maco.config;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import com.dornedor.maco.component.ScheduledTasks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;
import org.springframework.util.FileSystemUtils;

@Component("macoDeleteOldLogsFiles")
public class DeleteOldLogsFiles implements CommandLineRunner {

    private static final Logger log = LogManager.getLogger(DeleteOldLogsFiles.class);

    private static final String LOGS_ROOT_DIR = "/tmp/logs/";

    @Override
    public void run(String... args) {
        log.trace("delete old files ");
        // One timestamp is taken before listing, so every entry is compared against the same
        // instant.
        long time = System.currentTimeMillis();
        // Only entries last modified more than PURGE_LOG_DURATION days ago are deleted.
        long maxDiff = TimeUnit.DAYS.toMillis(ScheduledTasks.PURGE_LOG_DURATION);
        // A lastModified of 0, returned for an entry that vanished or cannot be read, makes the
        // entry count as old enough to delete.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(LOGS_ROOT_DIR), p -> (time - p.toFile().lastModified()) > maxDiff)) {
            stream.forEach(p -> {
                log.trace("deleting : {} ", p);
                FileSystemUtils.deleteRecursively(p.toFile());
            });
        } catch (IOException e) {
            // A missing directory or failed listing is only logged at trace level, so startup
            // continues.
            log.trace(e.getMessage());
        }
    }
}
