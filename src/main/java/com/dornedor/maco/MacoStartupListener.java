/*
 * Logs the contents of the classpath resource git/git.properties at info level each time the
 * Spring application context publishes a refresh event, so a refresh repeated within one run logs
 * it again. A read failure is logged as an error and never reaches the caller.
 */
package com.dornedor.maco;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * This class is an ApplicationListener that reads the git.properties file and logs its content
 */
public class MacoStartupListener implements ApplicationListener<ContextRefreshedEvent> {

	private final Logger logger = LogManager.getLogger(MacoStartupListener.class);

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream("git/git.properties");
		// When the resource is not on the classpath, the stream is null and the event is ignored
		// without any log entry.
		if (inputStream != null) {
			try {
				String result = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
				logger.info(result);
			} catch (Exception e) {
				logger.error("error reading git.properties, {} ", e.getMessage());
			} finally {
				IOUtils.closeQuietly(inputStream);
			}
		}
	}

}
