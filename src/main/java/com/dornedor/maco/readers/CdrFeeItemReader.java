/*
 * Supplies billable fee rows for ELEC from a queue that is refilled by id-keyed pages. beforeStep
 * takes the page size and operation types from the job parameters, resets the id position, loads
 * the first page and logs its size. read polls the queue, loads the next page when the queue runs
 * dry, and returns null when nothing more comes back, which ends the step. afterStep logs how many
 * rows were left unread and clears them.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.dto.BillableFeeCdrDto;
import com.dornedor.maco.repository.MacoBillableFeeRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;

@StepScope
public class CdrFeeItemReader implements ItemReader<BillableFeeCdrDto> {
    private static final long SIZE = 10_000L;
    private final MacoBillableFeeRepository macoBillableFeeRepository;
    private final Queue<BillableFeeCdrDto> queue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(CdrFeeItemReader.class);

    private List<String> typeOperations;
    private Long maxRows;
    /**
     * Moves to the id of the last row of each non-empty batch, and the next query asks for rows
     * after it.
     */
    private long lastProcessedId = 0L;

    public CdrFeeItemReader (MacoBillableFeeRepository macoBillableFeeRepository) {
        this.macoBillableFeeRepository = macoBillableFeeRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        // cp_max_rows sets how many rows one load asks for, 10 000 by default.
        maxRows = Optional.ofNullable(jobParameters.getLong("cp_max_rows")).orElse(SIZE);
        // Split on ";"; an absent or blank value leaves an empty list, so fillData uses the query
        // without an operation-type filter.
        typeOperations = Optional.ofNullable(jobParameters.getString("type_operation_traitement"))
                .filter(StringUtils::isNotBlank)
                .map(t -> t.split(";"))
                .map(Arrays::asList)
                .orElse(Collections.emptyList());
        lastProcessedId = 0L;
        queue.clear();
        fillData();
        log.info("Number of billable fees to process : {}", queue.size());
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("afterStep : Number of fees not treated : {}", queue.size());
        queue.clear();
    }

    @Override
    public synchronized BillableFeeCdrDto read() throws Exception {
        BillableFeeCdrDto next = queue.poll();
        if (next == null) {
            fillData();
            next = queue.poll();
        }
        return next;
    }

    private void fillData() {
            PageRequest page = PageRequest.of(0, maxRows.intValue());
            List<BillableFeeCdrDto> batch;
            if (typeOperations.isEmpty()) {
                batch = macoBillableFeeRepository.findCdrDtoToTreatByEnergyTypeAfterId("ELEC", lastProcessedId, page);
            } else {
                log.trace("findFeesToTreat for operation types : {}", typeOperations);
                batch = macoBillableFeeRepository.findCdrDtoFeesToTreatByTypeOperationAfterId(typeOperations, "ELEC", lastProcessedId, page);
            }
        // An empty batch leaves both the position and the queue unchanged, so the poll that
        // follows returns null.
        if (!batch.isEmpty()) {
            lastProcessedId = batch.get(batch.size() - 1).getId();
            queue.addAll(batch);
        }
        log.info("Number of billable fees loaded (lastId={}): {}", lastProcessedId, queue.size());
    }
}
