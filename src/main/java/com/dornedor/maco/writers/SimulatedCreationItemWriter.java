/*
 * Creates simulated operations by passing each item's prmId, start date and maximum release date
 * to MacoExecutionService, one call per item. It counts the calls that return normally. beforeStep
 * zeroes the count, and afterStep only logs it at trace level and resets it, leaving the step
 * execution's counts untouched.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.SimulatedDto;
import com.dornedor.maco.service.execution.MacoExecutionService;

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
 * SimulatedCreationItemWriter in charge of saving list of simulated operations
 *
 */
@StepScope
public class SimulatedCreationItemWriter implements ItemWriter<SimulatedDto> {
    private final Logger log = LogManager.getLogger(SimulatedCreationItemWriter.class);
    private final MacoExecutionService macoExecutionService;
    private final AtomicInteger ok;


    public SimulatedCreationItemWriter(MacoExecutionService macoExecutionService) {
        this.macoExecutionService = macoExecutionService;
        ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("save {} new simulated operation ", ok.get());
        ok.set(0);
    }

    @Override
    public void write(List<? extends SimulatedDto> list) throws Exception {
        // Items are handled in list order. If a call throws, the rest of the chunk is not
        // attempted and ok covers only the items before it.
        for (SimulatedDto dto : list) {
            macoExecutionService.saveNewSimulatedOperation(dto.getPrmId(), dto.getStartDate(), dto.getMaxRelDate());
            ok.incrementAndGet();
        }
    }
}
