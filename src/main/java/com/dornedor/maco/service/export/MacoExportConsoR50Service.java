/*
 * Exports calculated R50 hourly-metering details as CSV files. It takes the next export sequence
 * and has prepareCsvLines build one line per detail row, which also stamps the exported profiles
 * and saves the sequence. It then splits the lines into files in cp_current_dir and moves each
 * file to cp_final_dir. An empty parameter map, or a missing cp_final_dir or cp_current_dir, stops
 * the run with MissingParamException.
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

/**
 * @description: export consommation.
 */
@Service
public class MacoExportConsoR50Service extends MacoExportService {

    private final Logger log = LogManager.getLogger(MacoExportConsoR50Service.class);

    @Override
    public void runJob(Map<String, String> params) {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // Counters restart at zero for each run, and prepareCsvLines adds one to nbOK or nbError
        // per detail row.
        setNbError(0);
        setNbOk(0);
        setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

        // get final directory
        String finalDir = Optional.ofNullable(getParams().get("cp_final_dir"))
                .orElseThrow(() -> new MissingParamException("cp_final_dir"));

        // get CSV separator
        String csvSeparator = Optional.ofNullable(getParams().get("cp_csv_separator")).orElse(DELIMITER);

        // get csv file current dir
        String currentDir = Optional.ofNullable(getParams().get("cp_current_dir"))
                .orElseThrow(() -> new MissingParamException("cp_current_dir"));
        
        // get max lines if present
        int maxRows = NumberUtils.toInt(getParams().get("cp_max_rows"), 1000);

        // map to put csv lines
        List<String> csvLines = new ArrayList<>();

        // get lastSequence
        Long lastSequence = getLastSequence();

        // prepare lines to put into CSV file
        BigInteger total = prepareCsvLines(csvSeparator, csvLines, lastSequence, "CALCULATED", R50);

        // the generated File list
        List<File> srcFiles = new ArrayList<>();

        // With no lines no file is written, though prepareCsvLines has already saved the sequence.
        if (!csvLines.isEmpty()) {
            // partition the list by maxRows
            log.trace("generating {} lines in {}", csvLines.size(), currentDir);
            int index = 1;
            // A missing or unparseable cp_max_rows gives 1000, and partition yields consecutive
            // chunks of that size with a shorter last one. For example, 2500 lines make chunks of
            // 1000, 1000 and 500 with indexes 1 to 3. A value of zero or less makes partition
            // throw.
            Iterable<List<String>> partitions = Iterables.partition(csvLines, maxRows);
            for (List<String> part : partitions) {
                // generate Csv files
                File csvFile = generateCsvFile(currentDir, total, lastSequence, part, index, "HOURLY-METERING");
                srcFiles.add(csvFile);
                index++;
            }
        } else {
            log.trace("No csv file will be generated");
        }

        // process csv file
        for (File generatedFile : srcFiles) {
            File srcFile = new File(currentDir, generatedFile.getName());
            File destFile = new File(finalDir, generatedFile.getName());
            // Only files still present in the current directory are moved.
            if (srcFile.exists()) {
                // move file
                moveFile(srcFile, destFile);
            }
        }

        // Passes the counts built up during the run to the setters.
        setNbError(nbError);
        setNbOk(nbOK);
    }

}
