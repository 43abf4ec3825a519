/*
 * Saves batches of billable consumptions, keeping only those with both a start and an end date,
 * and counts how many arrived against how many were saved. Each item given to write is itself a
 * list, so the counters grow once per inner list. beforeStep zeroes both counters, and afterStep
 * puts the two totals into the job execution context so that they outlive this step.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class CalculEstimationItemWriter implements ItemWriter<List<MacoBillableConsumption>> {

	private final Logger log = LogManager.getLogger(CalculEstimationItemWriter.class);

    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;

    /**
     * ok counts consumptions passed to saveAll, and count counts every consumption received, so
     * count minus ok is the number dropped for a missing date.
     */
    private final AtomicInteger ok;
    private final AtomicInteger count;

    public CalculEstimationItemWriter(MacoBillableConsumptionRepository macoBillableConsumptionRepository) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.ok = new AtomicInteger();
        this.count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        ok.set(0);
        count.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of billable consumption processed: {}, saved {}", count.get(), ok.get());
        // The keys are plain strings, so any later reader of the job context must use exactly
        // these names.
        stepExecution.getJobExecution().getExecutionContext().put("ESTIME_CONS_OK", ok.get());
        stepExecution.getJobExecution().getExecutionContext().put("ESTIME_CONS_COUNT", count.get());
    }

    @Override
    public void write(List<? extends List<MacoBillableConsumption>> list) throws Exception {
        
        list.forEach(consList -> {
            count.addAndGet(consList.size());

            // A consumption is kept only when both dates are non-null; for example, an inner list
            // of 5 where 2 lack an end date adds 5 to count and 3 to ok.
            final List<MacoBillableConsumption> okList =
                consList.stream().filter(bo -> bo.getStartDate() != null).filter(bo -> bo.getEndDate() != null).collect(Collectors.toList());

            // This runs once per inner list, so a chunk of N lists makes N saveAll calls, and an
            // empty filtered list is still passed.
            macoBillableConsumptionRepository.saveAll(okList);
            ok.addAndGet(okList.size());
        });
    }

}
