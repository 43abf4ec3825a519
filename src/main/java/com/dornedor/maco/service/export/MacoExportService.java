package com.dornedor.maco.service.export;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.model.MarketMessageExportSequences;
import com.dornedor.maco.repository.MacoSupplierInvoiceHRepository;
import com.dornedor.maco.repository.MacoVatSupplierRepository;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.repository.MarketMessageExportSequencesRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class MacoExportService extends MacoCommonService {

    protected static final String DELIMITER = ",";

    protected static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    protected static final String HOURLY_METERING = "HOURLY_METERING";

    protected static final String SPOT_PRICE = "SPOT_PRICE";

    protected static final String R50 = "R50";

    /**
     * Five fixed columns, then 24 hours, in the order generateCsvLine writes them.
     */
    protected static final String CSV_HEADER = "DATA_TYPE,POD,EXPORT_DATE,EXPORT_ID,DATA_DATE,HOUR_00,HOUR_01,HOUR_02,HOUR_03,HOUR_04,HOUR_05,HOUR_06,HOUR_07,HOUR_08,HOUR_09,HOUR_10,HOUR_11,HOUR_12,HOUR_13,HOUR_14,HOUR_15,HOUR_16,HOUR_17,HOUR_18,HOUR_19,HOUR_20,HOUR_21,HOUR_22,HOUR_23";

    private final Logger log = LogManager.getLogger(MacoExportService.class);

    @Autowired
    MarketMessageExportSequencesRepository marketMessageExportSequencesRepository;

    @Autowired
    MarketMessageDetailsRepository marketMessageDetailsRepository;

    @Autowired
    MarketMessageDailyProfileRepository marketMessageDailyProfileRepository;

    @Autowired
    MacoSupplierInvoiceHRepository macoSupplierInvoiceHRepository;

    @Autowired
    MacoVatSupplierRepository macoVatSupplierRepository;


    /**
     * Until setParams is called, params is an empty, read-only sorted map and both counters are
     * zero.
     */
    public MacoExportService(){
        params= Collections.emptySortedMap();
        nbError=0;
        nbOK=0;
    }

    /**
     * read file names from input directory and return a sorted list of files
     * @param inDirectory the input directory
     * @return sorted list of files
     */
    protected List<File> readXmlFileNames (String inDirectory) {
        File dir = new File(inDirectory);
        // The result of mkdirs is only logged. A failure leaves an empty list.
        if (!dir.exists()) {
            log.trace("creating directory {} : {}", inDirectory, dir.mkdirs());
        }
        // create sorted Set
        SortedSet<String> sortedSet = new TreeSet<>();
        if (dir.isDirectory()) {
            // read file from List<String>
            String[] files = dir.list();
            if(files!=null){
                // TreeSet sorts names as strings and drops duplicates. The returned Files hold
                // bare names without inDirectory.
                sortedSet.addAll(List.of(files));
            }
        }
        // convert to List<File>
        return sortedSet.stream().map(File::new).collect(Collectors.toList());
    }

    protected void generateCsvLine(String csvSeparator, List<String> csvLines, String pod, Date startDate, String hours, String lastSequence, String type) {
        // Null or empty hours add no line, yet the caller still counts the row as OK.
        if (!MacoUtils.isNullOrEmpty(hours)) {
            // list of the column values
            List<String> values = new ArrayList<>();

            // add DATA_TYPE
            values.add(type);

            // add POD
            values.add(pod);

            // add EXPORT_DATE
            values.add(MacoUtils.formatDate(DEFAULT_PATTERN, new Date()));

            // add EXPORT_ID
            values.add(lastSequence);

            // add DATA_DATE
            values.add(MacoUtils.formatDate(DEFAULT_PATTERN, startDate));

            // split the hours string on ;
            // each couple hour and value is split by #
            // create Map<Hour, Value>
            Map<String, BigDecimal> columns = new HashMap<>();
            // hours reads as "HH#value;HH#value", e.g. "00#1.5;13#2" gives 00 = 1.5 and 13 = 2. A
            // repeated hour keeps the last value. A part without '#' or with a non-number throws
            // out to prepareCsvLines, which counts the row as an error.
            Arrays.stream(hours.split(";"))
                    .map(elem -> elem.split("#"))
                    .forEach(vals -> {
                    	String hour= vals[0];
                    	String val = vals[1];
                        columns.put(hour,new BigDecimal(val));
                    });

            // add 24 hours to list value
            IntStream.range(0,24).forEach(i -> {
                // Keys must be zero-padded "00" to "23" to be picked up. Other keys are ignored,
                // and missing hours export as 0.00.
                BigDecimal value = columns.getOrDefault(StringUtils.leftPad(""+i,2,"0"),BigDecimal.ZERO);
                // HALF_UP to two decimals, e.g. 1.005 gives 1.01 and 2 gives 2.00.
                values.add(value.setScale(2, RoundingMode.HALF_UP).toString());
            });
            // join all result
            String line = String.join(csvSeparator, values).replace("null","");
            // add line to csvLines
            csvLines.add(line);
        }
    }

    /**
     * prepare CSV lines to put into CSV file
     * return total lines and put CSVline into List Paramater
     *
     * @param csvSeparator {@link String} separator
     * @param csvLines     {@link List} line
     * @param lastSequence {@link Long} lastSequence
     * @return total row
     */
    protected BigInteger prepareCsvLines(String csvSeparator, List<String> csvLines, Long lastSequence, String type, String fluxType) {
        // get key, startDate and hourly values details
        List<Object[]> results = marketMessageDetailsRepository.findDetailsByNameTypeAndStatus(type, fluxType);

        // the total lines to generate
        BigInteger total = null;
        // ids of the daily profiles exported
        List<Long> exportedIds = new ArrayList<>();

        // Treat each result to generate CSV line
        for (Object[] key : results) {
            // A row with an unexpected type throws ClassCastException. The row is counted as an
            // error and the loop goes on.
            try {
                String pod = (String) key[1];
                Date startDate = (Date) key[2];
                String hours = (String) key[3];
                // The total comes from each row, and the last successful row wins. It stays null
                // when no row succeeds.
                total = (BigInteger) key[4];
                // generate CSV line
                generateCsvLine(csvSeparator, csvLines, pod, startDate, hours, String.format("%05d", lastSequence), fluxType);
                exportedIds.add(((Number) key[0]).longValue());
                // add OK
                this.nbOK++;
            } catch (Exception e) {
                // trace error
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
            }
        }

        // update export_id
        updateExportedId(exportedIds, lastSequence);
        // update sequence_export
        updateSequences(lastSequence);

        return total;
    }

    protected File generateCsvFile(String csvDir, BigInteger total, Long lastSequence, List<String> lines, int index, final String type ) {
        int maxRows = lines.size();
        // format file counter
        String formattedIndex = String.format("%05d", index);
        // File count is total divided by this chunk's line count, rounded up, and at least one.
        // For example, total 2500 and 1000 lines give 00003.
        int totalRows = total != null ? total.intValue() : maxRows;
        int fileCount = maxRows > 0 ? Math.max(1, (totalRows + maxRows - 1) / maxRows) : 1;
        String formattedFileCount = String.format("%05d", fileCount);
        String exportId = String.format("%05d",lastSequence);
        // generate file name
        String fileName = "OC_ELIQ_"
        .concat(type)
        .concat("_")
        .concat(String.valueOf(exportId))
        .concat("_")
        .concat(formattedIndex)
        .concat("_")
        .concat(formattedFileCount)
        .concat(".csv");
        File csvFile = new File(csvDir,fileName);

        // Opened in append mode, so an existing file of the same name gets a second header and
        // more lines. Errors are logged and rethrown.
        try (PrintWriter out = new PrintWriter(new FileWriter(csvFile, StandardCharsets.UTF_8, true))){
            out.println(CSV_HEADER);
            // concat all lines
            lines.forEach(out::println);
        } catch (Exception e) {
            // trace error
            log.error(e.getMessage());
            log.trace(e.getMessage(),e);
            throw new IllegalStateException("Unable to write CSV file " + csvFile, e);
        }
        return csvFile;
    }

    /**
     * get the next sequence
     *
     * @return the next sequence value
     */
    protected Long getLastSequence() {
        // The next value is current + 1, and a null current gives 1. Every export here shares the
        // HOURLY_METERING code.
        MarketMessageExportSequences exportSequences = marketMessageExportSequencesRepository.getLastSequenceByCode(HOURLY_METERING);
        long value = exportSequences.getCurrentSequence() != null ? exportSequences.getCurrentSequence() : 0L ;
        return value + 1L;
    }

    /**
     * update export_id of the exported daily profiles
     * @param ids the exported daily profile ids
     * @param lastSequence
     */
    private void updateExportedId(List<Long> ids, Long lastSequence) {
        for (Long id : ids) {
            MarketMessageDailyProfile messageDailyProfile = marketMessageDailyProfileRepository.findAllById(id);
            messageDailyProfile.setExportId(lastSequence);
            marketMessageDailyProfileRepository.save(messageDailyProfile);
        }
    }

    /**
     * update sequences
     * @param lastSequence
     */
    private void updateSequences(Long lastSequence) {
        MarketMessageExportSequences mktmsgExportSequences = new MarketMessageExportSequences();
        mktmsgExportSequences.setCurrentSequence(lastSequence);
        mktmsgExportSequences.setCode(HOURLY_METERING);
        marketMessageExportSequencesRepository.save(mktmsgExportSequences);
    }
}
