/*
 * Marks each chunk of simulated consumptions as exported after flushing the CDRs held by the
 * shared collector. write flushes first, then collects the chunk's ids and updates them all in one
 * repository call with the step user and the current date. It then adds the chunk size to a
 * counter that afterStep logs. beforeStep must run first to read the "user" job parameter and
 * reset the counter.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.collectors.SimulationCdrCollector;
import com.dornedor.maco.model.dto.SimulationConsumptionCdrDto;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;

import java.util.ArrayList;
import java.util.Date;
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
 * The Class SimulationCdrConsumptionItemWriter.
 */
@StepScope
public class SimulationCdrConsumptionItemWriter implements ItemWriter<SimulationConsumptionCdrDto> {

    private final MacoSimulationConsumptionRepository macoSimulationConsumptionRepository;
    private final SimulationCdrCollector cdrCollector;
    private final Logger log = LogManager.getLogger(SimulationCdrConsumptionItemWriter.class);

    private final AtomicInteger ok;

    /**
     * Null when the job has no "user" parameter; it is then passed as is to the exported update.
     */
    private String currentUser;

    /** Instantiates a new Cdr consumption item writer. */
    public SimulationCdrConsumptionItemWriter(MacoSimulationConsumptionRepository macoSimulationConsumptionRepository, SimulationCdrCollector cdrCollector) {
        this.macoSimulationConsumptionRepository = macoSimulationConsumptionRepository;
        this.cdrCollector = cdrCollector;
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of SimulationConsumption updated : OK {}", ok.get());
    }

    @Override
    public void write(List<? extends SimulationConsumptionCdrDto> list) throws Exception {
        // 1. Flush the CDRs collected for this chunk
        cdrCollector.flush();

        // 2. Mark the chunk's consumptions as exported
        List<Long> exportedIds = new ArrayList<>(list.size());
        for (SimulationConsumptionCdrDto c : list) {
            exportedIds.add(c.getId());
        }
        // The list is empty only for an empty chunk, and then no update is issued.
        if (!exportedIds.isEmpty()) {
            log.trace("update {} simulation consumptions to exported", exportedIds.size());
            macoSimulationConsumptionRepository.updateAllToExported(exportedIds, currentUser, new Date());
        }
        // Counts the whole chunk, so 50 DTOs add 50, whether or not each id matched a stored row.
        ok.addAndGet(list.size());
    }

}
