/*
 * Flushes the CDRs held by the shared collector for each chunk and counts the chunk's
 * subscriptions. beforeStep resets the counter, and afterStep logs the step total.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.collectors.SimulationCdrCollector;
import com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * The Class SimulationCdrSubscriptionItemWriter.
 */
@StepScope
public class SimulationCdrSubscriptionItemWriter implements ItemWriter<SimulationSubscriptionCdrDto> {

    private final MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository;
    private final SimulationCdrCollector cdrCollector;
    private final Logger log = LogManager.getLogger(SimulationCdrSubscriptionItemWriter.class);

    /**
     * Step-wide total of subscriptions seen by write. It is reset in beforeStep, so a new
     * execution of the step starts from zero.
     */
    private final AtomicInteger ok;

    /** Instantiates a new Cdr subscription item writer. */
    public SimulationCdrSubscriptionItemWriter(MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository, SimulationCdrCollector cdrCollector) {
        this.macoSimulationSubscriptionRepository = macoSimulationSubscriptionRepository;
        this.cdrCollector = cdrCollector;
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of SimulationSubscription updated : OK {}", ok.get());
    }

    /**
     * If flush throws, nothing is added for that chunk. Otherwise the full size is added, so a
     * chunk of 20 subscriptions adds 20.
     */
    @Override
    public void write(List<? extends SimulationSubscriptionCdrDto> list) throws Exception {
        // 1. Flush the CDRs collected for this chunk
        cdrCollector.flush();

        // 2. Count the subscriptions of this chunk
        ok.addAndGet(list.size());
        // Logged after the flush and the count, so it appears only for chunks whose flush
        // succeeded.
        log.trace("create {} simulation subscriptions ", list.size());
    }

}
