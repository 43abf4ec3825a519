/*
 * Runs once at startup as a Spring CommandLineRunner, deleting each top-level entry of a fixed
 * logs directory older than a day count from ScheduledTasks, directories included with their
 * contents.
 */
package com.dornedor.maco.component;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;
import org.springframework.util.FileSystemUtils;

@Component
public class DeleteOldLogsFiles implements CommandLineRunner {

	private static final Logger log = LogManager.getLogger(DeleteOldLogsFiles.class);
	private static final String LOGS_ROOT_DIR = "/tmp/logs/";

	// On startup, removes every entry under the logs directory last modified more than 30 days ago
	public void run(String... args) {
		long time = java.lang.System.currentTimeMillis();
		// Cutoff in milliseconds; a duration of 7 days gives 604800000.
		long MaxDiff = TimeUnit.DAYS.toMillis(ScheduledTasks.PURGE_LOG_DURATION);

		// Only direct children are tested, and an entry whose lastModified returns 0 counts as
		// old.
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(LOGS_ROOT_DIR), p -> (time - p.toFile().lastModified()) > MaxDiff)) {
			stream.forEach((p) -> {
				log.trace("deleting : {} ",p.toFile().getAbsolutePath());
				FileSystemUtils.deleteRecursively(p.toFile());
			});
		} catch (IOException e) {
			// A missing or unreadable directory is only traced, so startup continues.
			log.trace(e.getMessage());
		}

	}

}
