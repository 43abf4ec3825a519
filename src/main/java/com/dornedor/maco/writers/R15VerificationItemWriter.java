/*
 * Persists batches of meter reading headers. Each item handed to write is itself a list, and each
 * list is saved through the repository in one saveAll call. A counter, reset in beforeStep, adds
 * up the sizes of those lists. afterStep then logs that total and stores it in the job execution
 * context.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class R15VerificationItemWriter implements ItemWriter<List<MacoMeterReadingHeader>> {

    private final Logger log = LogManager.getLogger(R15VerificationItemWriter.class);
    private final AtomicInteger count;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

    public R15VerificationItemWriter(MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        count.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of R15 saved with success {}", count.get());
        // expose the saved count in the job execution context
        stepExecution.getJobExecution().getExecutionContext().put("OK", count.get());
    }

    @Override
    public void write(List<? extends List<MacoMeterReadingHeader>> list) throws Exception {
        // Each element of the chunk is a whole list of headers, so one chunk can persist many more
        // rows than its item count.
        for (List<MacoMeterReadingHeader> MeterReadingHeaders : list) {
            macoMeterReadingHeaderRepository.saveAll(MeterReadingHeaders);
            // Adds the list size, so a chunk holding lists of 3 and 2 headers raises the count by
            // 5.
            count.addAndGet(MeterReadingHeaders.size());
        }
    }
}
