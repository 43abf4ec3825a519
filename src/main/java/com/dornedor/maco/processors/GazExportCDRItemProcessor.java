/*
 * Turns each MacoCdr read by a Spring Batch step into one delimited text line for the GAZ export
 * and marks the record as SENT. beforeStep must run first, since it reads the user and delimiter
 * job parameters that process and generateCsvLine depend on. process builds the line through
 * generateCsvLine, which formats dates with formatDate and the quantity with formatDecimal, then
 * stamps the record and wraps record, line and mode in a ProcessedCdrResult. The one-shot flag set
 * at construction only changes log labels and is carried into each result.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoCdr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemProcessor;

/**
 * Processor commun pour régulier et one-shot.
 * Transforme les données MacoCdr en format CSV pour l'export GAZ.
 */
public class GazExportCDRItemProcessor implements ItemProcessor<MacoCdr, GazExportCDRItemProcessor.ProcessedCdrResult> {

    private final Logger log = LogManager.getLogger(GazExportCDRItemProcessor.class);
    /**
     * Set from the job parameters in beforeStep and written as the update user on every processed
     * record.
     */
    private String user;
    /**
     * Joins the columns of each line; ";" is used when the job has no csv_delimiter parameter.
     */
    private String csvDelimiter;
    
    private final boolean isOneShot;

    public GazExportCDRItemProcessor(boolean isOneShot) {
        this.isOneShot = isOneShot;
    }
    
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        // getString returns null when the parameter is absent, so records would then be stamped
        // with a null update user.
        this.user = stepExecution.getJobParameters().getString("user");
        this.csvDelimiter = stepExecution.getJobParameters().getString("csv_delimiter", ";");

        if (log.isDebugEnabled()) {
            log.debug("gaz_cdr_export_batch_processor type={} initialized with user={} csv_delimiter={}",
                    isOneShot ? "oneshot" : "regular", user, csvDelimiter);
        }
    }

    @Override
    public ProcessedCdrResult process(MacoCdr cdr) throws Exception {
        if (log.isTraceEnabled()) {
            log.trace("gaz_cdr_export_batch_processor type={} processing cdr_id={}",
                    isOneShot ? "oneshot" : "regular", cdr.getId());
        }

        try {
            // The line is built before the record is changed, so a formatting failure leaves its
            // status untouched.
            String csvLine = generateCsvLine(cdr);

            // The record is changed in memory only; nothing is saved here, and the record travels
            // on inside the result.
            cdr.setStatus("SENT");
            cdr.setLastUpdated(new Date());
            cdr.setUpdateUserCode(user);

            // Retourner le résultat traité
            return new ProcessedCdrResult(cdr, csvLine, isOneShot);

        } catch (Exception e) {
            log.error("ERROR processing CDR {}: {} - {}",
                    cdr.getId(), e.getClass().getSimpleName(), e.getMessage());
            // Rethrown after logging so the step's own fault handling decides whether to skip the
            // item or fail.
            throw e;
        }
    }

    /**
     * Génère une ligne CSV à partir de l'objet MacoCdr.
     */
    private String generateCsvLine(MacoCdr cdr) {
        // Column order follows the add calls: event date, quantity, access code, nine text
        // parameters, five date parameters and five decimal parameters, 22 columns in all.
        List<String> values = new ArrayList<>();

        values.add(formatDate(cdr.getEventDate()));
        // Unlike the five decimal parameters, quantity is padded to 12 places, so 1.5 becomes
        // 1.500000000000.
        values.add(formatDecimal(cdr.getQuantity(), 12));
        values.add(cdr.getAccessCode());
        values.add(cdr.getParameter1());
        values.add(cdr.getParameter2());
        values.add(cdr.getParameter3());
        values.add(cdr.getParameter4());
        values.add(cdr.getParameter5());
        values.add(cdr.getParameter6());
        values.add(cdr.getParameter7());
        values.add(cdr.getParameter8());
        values.add(cdr.getParameter9());
        values.add(formatDate(cdr.getDateParameter1()));
        values.add(formatDate(cdr.getDateParameter2()));
        values.add(formatDate(cdr.getDateParameter3()));
        values.add(formatDate(cdr.getDateParameter4()));
        values.add(formatDate(cdr.getDateParameter5()));
        // String.valueOf turns a null decimal into the text "null", which is blanked below.
        values.add(String.valueOf(cdr.getDecimalParameter1()));
        values.add(String.valueOf(cdr.getDecimalParameter2()));
        values.add(String.valueOf(cdr.getDecimalParameter3()));
        values.add(String.valueOf(cdr.getDecimalParameter4()));
        values.add(String.valueOf(cdr.getDecimalParameter5()));

        // Fields that are null or "null" become empty columns between delimiters.
        return values.stream()
                .map(v -> v == null || "null".equals(v) ? "" : v)
                .collect(Collectors.joining(csvDelimiter));
    }

    private String formatDate(Date date) {
        // In UTC, with a new formatter on each call, because SimpleDateFormat keeps mutable state
        // and is not thread-safe. The 'T' and 'Z' are literal characters; null gives "".
        return MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", date);
    }

    /**
     * HALF_UP only matters when the value has more digits than scale, for example 0.1234567890125
     * at 12 places becomes 0.123456789013; toPlainString keeps exponent notation out of the
     * column.
     */
    private String formatDecimal(BigDecimal value, int scale) {
        if (value == null) {
            return "";
        }
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Classe pour encapsuler le résultat du processing
     */
    public static class ProcessedCdrResult {
        private final MacoCdr cdr;
        private final String csvLine;
        private final boolean isOneShot;

        public ProcessedCdrResult(MacoCdr cdr, String csvLine, boolean isOneShot) {
            this.cdr = cdr;
            this.csvLine = csvLine;
            this.isOneShot = isOneShot;
        }

        public MacoCdr getCdr() { return cdr; }
        public String getCsvLine() { return csvLine; }
        public boolean isOneShot() { return isOneShot; }
    }
}
