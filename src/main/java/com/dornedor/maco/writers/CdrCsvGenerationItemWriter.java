package com.dornedor.maco.writers;

import com.google.common.collect.Lists;
import com.dornedor.maco.MacoUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * The Class CdrCsvGenerationItemWriter. Write billing cdr lines to csv file
 */
@StepScope
public class CdrCsvGenerationItemWriter implements ItemWriter<String> {

	private final Logger log = LogManager.getLogger(CdrCsvGenerationItemWriter.class);
	private final AtomicInteger ok = new AtomicInteger();
	private final AtomicInteger ko = new AtomicInteger();
	private final List<String> lines = new ArrayList<>();
	private File csvFile;

	/**
	 * Step before, get useful parameters to write data into csv file.
	 *
	 * @param stepExecution the step execution
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		final JobParameters parameters = stepExecution.getJobParameters();
		final String csvName = Optional.ofNullable(parameters.getString("csv_cdr_name")).orElse("CDR_YYYYMMdd_HHmmss.csv");
		// With no directory given, the file is resolved against the working directory.
		final String csvDir = parameters.getString("csv_dir");
		final String currentDate = MacoUtils.formatDate("yyyyMMdd_HHmmss", new Date());
		final String fileName = csvName.replace("YYYYMMdd_HHmmss", currentDate);
		csvFile = new File(csvDir, fileName);
		ok.set(0);
		ko.set(0);
		lines.clear();
	}

	/**
	 * Print the lines to file in csv format, split into several files when the
	 * number of lines exceeds the maximum rows per file.
	 *
	 * @param stepExecution the step execution
	 * @return FAILED when a file could not be written, so the step does not end as a success
	 */
	@AfterStep
	public ExitStatus afterStep(StepExecution stepExecution) {
		final JobParameters parameters = stepExecution.getJobParameters();
		final int maxPerFile = Optional.ofNullable(parameters.getString("csv_max_rows")).map(Integer::parseInt).orElse(5000);
		// A count equal to the limit still goes to one unsuffixed file. With 12000 lines and a
		// limit of 5000, parts _00001 to _00003 hold 5000, 5000 and 2000 lines.
		if (lines.size() > maxPerFile) {
			final List<List<String>> partitions = Lists.partition(lines, maxPerFile);
			int i = 0;
			for (List<String> partition : partitions) {
				i++;
				generateCsv(partition, i);
			}
		} else 
			generateCsv(lines,0);
		log.info("Number lines in CSV ok {}, KO {}",ok.get(), ko.get());
		return ko.get() > 0 ? ExitStatus.FAILED : stepExecution.getExitStatus();
	}

	private void generateCsv(List<String> linesList,int index) {
		File current=csvFile;
		if (index>0) {
			// Replaces every ".csv" in the name, so "report.csv" with index 3 becomes
			// "report_00003.csv".
			String fileName = csvFile.getName().replace(".csv", String.format("_%05d.csv", index));
			current = new File(csvFile.getParentFile(),fileName);
		}
		// Opens in append mode, so an existing file with the same name is extended, not replaced.
		try (PrintWriter out = new PrintWriter(new FileWriter(current, StandardCharsets.UTF_8,true))) {
			
			for (String s : linesList)
				if (StringUtils.isNotBlank(s)) {
					out.println(s);
					ok.incrementAndGet();
				}
			if (out.checkError()) {
				throw new IOException("Error writing " + current);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			log.trace(e.getMessage(), e);
			// Counts failed files, not lines; lines printed before the failure stay counted as ok.
			ko.incrementAndGet();
		}
	}
	
	/**
	 * Accumulate Lines.
	 *
	 * @param items the items
	 */
	@Override
	public void write(List<? extends String> items) throws Exception {
		// Items are only held in memory; nothing reaches disk until the step ends.
		lines.addAll(items);
	}

}
