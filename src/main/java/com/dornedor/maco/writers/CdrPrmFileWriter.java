/*
 * Writes one CSV file per prm item into the csv_dir job parameter directory. beforeStep creates
 * the directory if needed and fixes the file name suffix once, so every file of the step shares
 * the same timestamp; write then names each file from the item's prm id plus that suffix and
 * writes its lines.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.PrmCsvFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Value;

@StepScope
public class CdrPrmFileWriter implements ItemWriter<PrmCsvFile> {

	private final Logger log = LogManager.getLogger(CdrPrmFileWriter.class);

	private final String csvDir;
	private final String csvName;
	private String resolvedCsvName;

	public CdrPrmFileWriter(@Value("#{jobParameters['csv_dir']}") String csvDir,
	                        @Value("#{jobParameters['csv_cdr_name']}") String csvName) {
		this.csvDir = csvDir;
		this.csvName = csvName;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		File dir = new File(csvDir);
		// A creation failure is only logged; the later file writes then throw if the directory is
		// still absent.
		if(!dir.exists() && !dir.mkdirs()) {
			log.warn("could not create csv dir {}", csvDir);
		}
		// Without a csv_cdr_name parameter the default pattern is used; the literal
		// YYYYMMdd_HHmmss in the name is replaced by the current time formatted as
		// yyyyMMdd_HHmmss.
		String name = Optional.ofNullable(csvName).orElse("CDR_YYYYMMdd_HHmmss.csv");
		resolvedCsvName = name.replace("YYYYMMdd_HHmmss", MacoUtils.formatDate("yyyyMMdd_HHmmss", new Date()));
	}

	@Override
	public void write(List<? extends PrmCsvFile> items) throws Exception {
		for(PrmCsvFile item : items) {
			if(item.getLines().isEmpty()) {
				continue;
			}
			File file = new File(csvDir, sanitize(item.getPrmId()) + "_" + resolvedCsvName);
			// With no open options the file is created or truncated, so a later item with the same
			// sanitized prm id overwrites the earlier file.
			try(BufferedWriter w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
				for(String line : item.getLines()) {
					w.write(line);
					w.newLine();
				}
			} catch (IOException e) {
				log.error("unable to write csv file for prm {} : {}", item.getPrmId(), e.getMessage());
				throw e;
			}
		}
	}

	private String sanitize(String prmId) {
		// Every character other than letters, digits, underscore, dot and hyphen becomes an
		// underscore, e.g. "AB 12/3" gives "AB_12_3".
		return prmId == null ? "UNKNOWN" : prmId.replaceAll("[^A-Za-z0-9_.-]", "_");
	}
}
