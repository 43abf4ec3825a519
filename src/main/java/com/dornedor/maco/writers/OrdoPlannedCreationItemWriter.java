/*
 * Saves scheduled processing operations one at a time. It skips any operation that lacks a start
 * or end date, or that matches an existing operation that is not abandoned. beforeStep reads the
 * "user" job parameter and zeroes the counters. write passes each item in the chunk to
 * createOrUpdate, which stamps and saves a new operation and counts it as ok, and counts every
 * other case as ko. afterStep reports both counts to the step execution, resets them and flushes
 * the repository.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * OrdoPlannedCreationItemWriter class as item writer which writes scheduled operation in MACO_PROCESSING_OPERATION
 */
@StepScope
public class OrdoPlannedCreationItemWriter implements ItemWriter<MacoProcessingOperation> {
    private final Logger log = LogManager.getLogger(OrdoPlannedCreationItemWriter.class);
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final AtomicInteger ko;
    private final AtomicInteger ok;
    /**
     * Taken from the "user" job parameter in beforeStep. getString yields null when that parameter
     * is absent, and the null is then stored as the creation user.
     */
    private String currentUser;

    public OrdoPlannedCreationItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ko = new AtomicInteger();
        this.ok = new AtomicInteger();
    }

    /**
     * initialize all statistics
     *
     * @param stepExecution
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.currentUser = stepExecution.getJobParameters().getString("user");
        this.ko.set(0);
        this.ok.set(0);
    }

    /**
     * printing statistics and flush to persist immediately
     *
     * @param stepExecution
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("processed rows ok {}, ignored {}", this.ok.get(), this.ko.get());
        // Skipped operations become write skips, and ok replaces the framework's count of items
        // written.
        stepExecution.setWriteCount(this.ok.get());
        stepExecution.setWriteSkipCount(this.ko.get());
        this.ko.set(0);
        this.ok.set(0);
        macoProcessingOperationRepository.flush();
    }

    @Override
    public void write(List<? extends MacoProcessingOperation> list) throws Exception {
        list.forEach(this::createOrUpdate);
    }


    /**
     * create a new operation only if a similar not abandoned operation with the same start/end dates doesn't exist
     *
     * @param operation
     */
    private void createOrUpdate(MacoProcessingOperation operation) {
        if (operation.getStartDate() != null && operation.getEndDate() != null) {
                // The repository query matches on prmId, both dates and the operation type code.
                // Only whether the result is empty decides the branch; the first match is used
                // only for its id in the trace log.
                Optional<MacoProcessingOperation> lastOperation = macoProcessingOperationRepository.findSimilarNotAbandoned(operation.getPrmId(), operation.getStartDate(), operation.getEndDate(),operation.getOperationType().getCode()).stream().findFirst();
                if (lastOperation.isEmpty()) {
                    // Creation date and creation user are set only on operations that are about to
                    // be created, just before the save.
                    operation.setCreationDate(new Date());
                    operation.setUserCodeCreation(this.currentUser);
                    macoProcessingOperationRepository.save(operation);
                    this.ok.incrementAndGet();
                } else {
                    log.trace("operation with same dates already exists , id {}", lastOperation.map(MacoProcessingOperation::getId).orElse(0L));
                    this.ko.incrementAndGet();
                }

        } else {
            log.trace("Operation will not be created because start date is {} and/or end date is {}", operation.getStartDate(), operation.getEndDate());
            this.ko.incrementAndGet();
        }
    }
}
