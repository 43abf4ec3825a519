/*
 * Exports spot prices as CSV. It reads job parameters, builds CSV lines for records after the last
 * sequence, splits them into files of at most maxRows lines in the working directory, and then
 * moves each file into the final directory. setParams must run first, because every later lookup
 * reads from getParams().
 */
package com.dornedor.maco.service.export;

import com.google.common.collect.Iterables;
import com.dornedor.maco.exception.MissingParamException;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoExportSpotService extends MacoExportService {
	private final Logger log = LogManager.getLogger(MacoExportSpotService.class);

	public void runJob(Map<String, String> params) {
		setParams(params);
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		// Counters are reset so that each run starts its tallies at zero.
		setNbError(0);
		setNbOk(0);
		setUser(Optional.ofNullable(getParams().get(USER_KEY)).orElse("no-user-found"));
		String finalDir = Optional.ofNullable(getParams().get("cp_final_dir"))
				.orElseThrow(() -> new MissingParamException("cp_final_dir"));
		String csvSeparator = Optional.ofNullable(getParams().get("cp_csv_separator")).orElse(DELIMITER);
		String currentDir = Optional.ofNullable(getParams().get("cp_current_dir"))
				.orElseThrow(() -> new MissingParamException("cp_current_dir"));
		// A missing or non-numeric value falls back to 1000.
		int maxRows = NumberUtils.toInt(getParams().get("cp_max_rows"), 1000);

		List<String> csvLines = new ArrayList<>();
		Long lastSequence = getLastSequence();
		// The lines land in csvLines, which is only read after this call.
		BigInteger total = prepareCsvLines(csvSeparator, csvLines, lastSequence, "SOURCE", SPOT_PRICE);
		
		List<File> srcFiles = new ArrayList<>();
		if (!csvLines.isEmpty()) {
			log.trace("generating {} lines in {}", csvLines.size(), currentDir);
			int index = 1;
			// With 2500 lines and maxRows 1000, this gives parts of 1000, 1000 and 500. Guava
			// rejects a partition size below 1.
			final Iterable<List<String>> partitions = Iterables.partition(csvLines, maxRows);
			for (List<String> part : partitions) {
				File csvFile = generateCsvFile(currentDir, total, lastSequence, part, index, "SPOT-PRICE");
				srcFiles.add(csvFile);
				index++;
			}
		} else {
			log.trace("No csv file will be generated");
		}

		for (final File generatedFile : srcFiles) {
			File srcFile = new File(currentDir, generatedFile.getName());
			File destFile = new File(finalDir, generatedFile.getName());
			// Only files that are still present in the working directory are moved.
			if (srcFile.exists()) {
				moveFile(srcFile, destFile);
			}
		}
		setNbError(nbError);
		setNbOk(nbOK);
	}
}
