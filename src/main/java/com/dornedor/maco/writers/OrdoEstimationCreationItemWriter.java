/*
 * Saves processing operations in bulk, keeping only those with both a start and an end date. Each
 * chunk adds its saved count to ok and its rejected count to ko. afterStep reports these as the
 * step's write count and write-skip count, then zeroes both.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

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
public class OrdoEstimationCreationItemWriter implements ItemWriter<MacoProcessingOperation> {

	private final Logger log = LogManager.getLogger(OrdoEstimationCreationItemWriter.class);

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;

    private final AtomicInteger ok;
    private final AtomicInteger ko;

    public OrdoEstimationCreationItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        // Only ok is reset here; ko is zeroed in afterStep.
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("processed rows ok {}, ko {}", ok.get(), ko.get());
        stepExecution.setWriteCount(ok.get());
        // setWriteSkipCount replaces the framework's own write-skip count with the number of rows
        // rejected for missing dates.
        stepExecution.setWriteSkipCount(ko.get());
        ok.set(0);
        ko.set(0);
    }


    @Override
    public void write(List<? extends MacoProcessingOperation> list) throws Exception {
        // For example, a chunk of 8 where 3 lack an end date saves 5, adding 5 to ok and 3 to ko.
        final List<? extends MacoProcessingOperation> okList =
            list.stream().filter(p -> p.getStartDate() != null && p.getEndDate() != null).collect(Collectors.toList());
        // One saveAll runs per chunk; if it throws, neither counter moves for this chunk.
        macoProcessingOperationRepository.saveAll(okList);
        ok.addAndGet(okList.size());
        ko.addAndGet(list.size() - okList.size());
    }
}
