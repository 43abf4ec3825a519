/*
 * Saves processing operations in bulk, keeping only those with a non-blank PRM id, and counts how
 * many were saved. beforeStep and afterStep both zero that counter. afterStep also sets the
 * counter as the step's write count, replacing the count the framework had kept.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class OrdoSplitCreationItemWriter implements ItemWriter<MacoProcessingOperation> {

	private final Logger log = LogManager.getLogger(OrdoSplitCreationItemWriter.class);

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;

    private final AtomicInteger ok;

    public OrdoSplitCreationItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("processed rows ok {}", ok.get());
        stepExecution.setWriteCount(ok.get());
        ok.set(0);
    }


    @Override
    public void write(List<? extends MacoProcessingOperation> list) throws Exception {
        final List<? extends MacoProcessingOperation> okList =
            list.stream().filter(op -> StringUtils.isNotBlank(op.getPrmId())).collect(Collectors.toList());
        // One saveAll runs per chunk, and an exception there propagates before ok changes.
        macoProcessingOperationRepository.saveAll(okList);
        ok.addAndGet(okList.size());
    }
}
