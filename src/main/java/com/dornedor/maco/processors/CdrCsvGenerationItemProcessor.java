/*
 * Renders each PRM's group of CDR DTOs as delimited text lines and marks the CDRs that rendered as
 * sent. It returns the lines in a PrmCsvFile keyed by the group's PRM. beforeStep reads the user,
 * delimiter, conversion rate and decimal scale from job parameters and zeroes the counters.
 * process then makes one status update per group, and afterStep logs the counts and stores them in
 * the job execution context.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.PrmCdrGroup;
import com.dornedor.maco.dto.PrmCsvFile;
import com.dornedor.maco.model.dto.CdrCsvDto;
import com.dornedor.maco.repository.MacoCdrRepository;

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
public class CdrCsvGenerationItemProcessor
        implements ItemProcessor<PrmCdrGroup, PrmCsvFile> {

    private final AtomicInteger ok;
    private final AtomicInteger ko;

    private final MacoCdrRepository macoCdrRepository;

    private final Logger log = LogManager.getLogger(CdrCsvGenerationItemProcessor.class);

    private String currentUser;
    private String csvDelimiter;
    private Integer defaultScale;

    private BigDecimal conversionRate;

    public CdrCsvGenerationItemProcessor(MacoCdrRepository macoCdrRepository) {
        this.macoCdrRepository = macoCdrRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        csvDelimiter = jobParameters.getString("csv_delimiter");
        // A missing conversion_rate means factor 1. A value new BigDecimal cannot parse throws,
        // which fails beforeStep.
        conversionRate = Optional.ofNullable(jobParameters.getString("conversion_rate")).map(BigDecimal::new).orElse(BigDecimal.ONE);

        // Non-numeric csv_decimal_scale values are filtered out and fall back to 2 decimal places.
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
        log.info("Number of CDR saved : {}, ko {}", ok.get(), ko.get());
        // The counts are stored under csv-cdr-ok and csv-cdr-ko, where other steps of the same job
        // execution can read them.
        stepExecution.getJobExecution().getExecutionContext().putInt("csv-cdr-ok", ok.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("csv-cdr-ko", ko.get());
    }

    @Override
    public PrmCsvFile process(PrmCdrGroup group) throws Exception {
        List<String> lines = new ArrayList<>(group.getCdrs().size());
        List<Long> ids = new ArrayList<>(group.getCdrs().size());

        for (CdrCsvDto cdr : group.getCdrs()) {
            try {
                // A failing CDR is added to neither list, so lines and ids stay aligned, and that
                // CDR is not marked as sent here.
                lines.add(generateCsvLine(cdr, defaultScale));
                ids.add(cdr.getId());
                ok.incrementAndGet();
            } catch (Exception e) {
                log.trace("unable to process CDR line {}, prm {}, error {}", cdr.getId(), cdr.getAccessCode(), e.getMessage());
                log.trace(e.getMessage(), e);
                ko.incrementAndGet();
            }
        }

        // The update is skipped when every CDR failed. The group still yields a PrmCsvFile,
        // possibly with no lines.
        if (!ids.isEmpty()) {
            macoCdrRepository.updateAllToSent(ids, currentUser);
        }

        return new PrmCsvFile(group.getPrmId(), lines);
    }

    private String generateCsvLine(CdrCsvDto row, int scale) {
        List<String> values = new ArrayList<>();

        // The columns come in a fixed order of 22 fields: event date, converted quantity, access
        // code, parameters 1 to 9, date parameters 1 to 5, then decimal parameters 1 to 5. Dates
        // are formatted in UTC with milliseconds.
        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getEventDate()));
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

        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter1()));
        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter2()));
        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter3()));
        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter4()));
        values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter5()));

        // Decimal parameters are written with plain BigDecimal text, without the rate or scale
        // that is applied to quantity.
        values.add(String.valueOf(row.getDecimalParameter1()));
        values.add(String.valueOf(row.getDecimalParameter2()));
        values.add(String.valueOf(row.getDecimalParameter3()));
        values.add(String.valueOf(row.getDecimalParameter4()));
        values.add(String.valueOf(row.getDecimalParameter5()));

        // String.valueOf renders null values as "null"; fields that are null or "null" are blanked. A
        // null csv_delimiter makes join throw, so every line would count as KO.
        values.replaceAll(v -> v == null || "null".equals(v) ? "" : v);
        return String.join(csvDelimiter, values);
    }

    private String formatDecimalWithRate(BigDecimal quantity, int scale) {
        if (quantity == null) return null;
        // Example: quantity 1234.5 at rate 0.001 and scale 2 gives 1.2345, rounded HALF_UP to
        // 1.23. At rate 1, 2.345 gives 2.35. A null quantity returns null, which the line builder
        // blanks.
        return quantity.multiply(conversionRate).setScale(scale, RoundingMode.HALF_UP).toString();
    }
}
