/*
 * Converts each PrmCdrGroup, which holds the CDRs of one PRM, into a PrmCsvFile with one delimited
 * line per CDR, and marks the converted CDRs as sent. beforeStep reads the delimiter, conversion
 * rate and decimal scale from the job parameters, and process formats each CDR through
 * generateCsvLine. A CDR that fails to format is left out of both the lines and the sent update.
 * afterStep logs the counts and copies them into the job execution context.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.PrmCdrGroup;
import com.dornedor.maco.dto.PrmCsvFile;
import com.dornedor.maco.model.dto.CdrCsvDto;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class SimulationCdrCsvGenerationItemProcessor implements ItemProcessor<PrmCdrGroup, PrmCsvFile> {

    private final Logger log = LogManager.getLogger(SimulationCdrCsvGenerationItemProcessor.class);

    private final AtomicInteger ok;
    private final AtomicInteger ko;

    private final MacoSimulationCdrRepository macoSimulationCdrRepository;

    private String currentUser;
    private String csvDelimiter;
    /**
     * Scale applied to the converted quantity: 2 unless csv_decimal_scale is parsable.
     */
    private Integer defaultScale;
    private BigDecimal conversionRate;

    public SimulationCdrCsvGenerationItemProcessor(
            MacoSimulationCdrRepository macoSimulationCdrRepository) {
        this.macoSimulationCdrRepository = macoSimulationCdrRepository;
        ok = new AtomicInteger();
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        csvDelimiter = jobParameters.getString("csv_delimiter");
        // A missing conversion_rate means 1, which leaves quantities unchanged. A non-numeric one
        // makes the BigDecimal constructor throw here.
        conversionRate = Optional.ofNullable(jobParameters.getString("conversion_rate")).map(BigDecimal::new).orElse(BigDecimal.ONE);
        defaultScale = Optional.ofNullable(jobParameters.getString("csv_decimal_scale"))
                .filter(NumberUtils::isParsable)
                .map(MacoUtils.safeParsingIntegers())
                .orElse(2);
        ok.set(0);
        ko.set(0);
        log.info("using conversion rate : {}", conversionRate);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of simulation CDR saved : {}, ko {}", ok.get(), ko.get());
        // The counts go into the job execution context, so they stay readable after this
        // step-scoped bean is gone.
        stepExecution.getJobExecution().getExecutionContext().putInt("csv-cdr-ok", ok.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("csv-cdr-ko", ko.get());
    }

    @Override public PrmCsvFile process(PrmCdrGroup group) throws Exception {
        List<String> lines = new ArrayList<>(group.getCdrs().size());
        List<Long> ids = new ArrayList<>(group.getCdrs().size());
        // Each CDR is handled alone: a failing one is logged only at trace level, counted in ko
        // and skipped, while the rest of the group is still written.
        for (CdrCsvDto cdr : group.getCdrs()) {
            try {
                lines.add(generateCsvLine(cdr, defaultScale));
                ids.add(cdr.getId());
                ok.incrementAndGet();
            } catch (Exception e) {
                log.trace("unable to process CDR line {}, prm {}, error {}", cdr.getId(), cdr.getAccessCode(), e.getMessage());
                log.trace(e.getMessage(), e);
                ko.incrementAndGet();
            }
        }

        // Only ids of CDRs that formatted are marked, and this runs before the returned file
        // reaches the writer. An empty list sends no query.
        if(!ids.isEmpty()) macoSimulationCdrRepository.updateAllToSent(ids, currentUser);

        // The file is returned even when every CDR failed, with an empty line list.
        return new PrmCsvFile(group.getPrmId(), lines);
    }

    private String generateCsvLine(CdrCsvDto row, int scale) {
        // The quoted T and Z are literals, so every date ends in a fixed Z.
        final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // The column order is fixed at 22 fields: event date, converted quantity, access code,
        // parameters 1–9, date parameters 1–5 and decimal parameters 1–5.
        List<String> values = new ArrayList<>();
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getEventDate()));
        values.add(formatDecimalWithRate(row.getQuantity(), scale));
        values.add(row.getAccessCode());
        values.add(row.getParameter1());
        values.add(row.getParameter2());
        values.add(row.getParameter3());
        values.add(row.getParameter4());
        values.add(row.getParameter5());
        values.add(row.getParameter6());
        values.add(row.getParameter7());
        values.add(row.getParameter8());
        values.add(row.getParameter9());
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getDateParameter1()));
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getDateParameter2()));
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getDateParameter3()));
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getDateParameter4()));
        values.add(MacoUtils.formatDateUtc(DATE_FORMAT, row.getDateParameter5()));
        values.add(String.valueOf(row.getDecimalParameter1()));
        values.add(String.valueOf(row.getDecimalParameter2()));
        values.add(String.valueOf(row.getDecimalParameter3()));
        values.add(String.valueOf(row.getDecimalParameter4()));
        values.add(String.valueOf(row.getDecimalParameter5()));
        // This blanks every field that is null or "null". Null fields, which String.valueOf
        // writes as "null", end up empty. A missing csv_delimiter makes String.join
        // throw, so every CDR counts as ko.
        values.replaceAll(v -> v == null || "null".equals(v) ? "" : v);
        return String.join(csvDelimiter, values);
    }

    private String formatDecimalWithRate(BigDecimal quantity, int scale) {
        if (quantity == null) return null;
        // Example: quantity 12.345 at rate 0.5 gives 6.1725, which HALF_UP at scale 2 rounds to
        // 6.17; at rate 1 the result is 12.35. A null quantity returns null, which becomes an
        // empty field.
        return quantity.multiply(conversionRate).setScale(scale, RoundingMode.HALF_UP).toString();
    }

}
