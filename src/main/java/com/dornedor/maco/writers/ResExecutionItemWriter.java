package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * ResExecutionItemWriter class as item writer which updates executed operations status in MACO_PROCESSING_OPERATION
 */
@StepScope
public class ResExecutionItemWriter implements ItemWriter<List<MacoProcessingOperation>> {
    private final Logger log = LogManager.getLogger(ResExecutionItemWriter.class);
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * Ids are collected across the whole step. The sets remove duplicates, and the TREATED and
     * REJECTED statuses are updated again in bulk in afterStep.
     */
    private final Set<Long> treatedIds = ConcurrentHashMap.newKeySet();
    private final Set<Long> rejectIds = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ko;
    private String currentUser;

    public ResExecutionItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ko = new AtomicInteger();
    }

    /**
     * initialize user, ko and collected ids
     *
     * @param stepExecution
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.currentUser = stepExecution.getJobParameters().getString("user");
        this.ko.set(0);
        treatedIds.clear();
        rejectIds.clear();
    }

    /**
     * printing statistics and update processing operation status in batches
     * <p>
     * flush to persist immediately
     *
     * @param stepExecution
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        int nbKO = this.ko.get();
        // ok is the number of distinct treated ids, not the number of items written.
        int nbOk = treatedIds.size();
        log.info("Processed RES operations ok {}, ko {}", nbOk, nbKO);
        // The bulk update is skipped when nothing was collected.
        if (!treatedIds.isEmpty()) {
            macoProcessingOperationRepository.updateAllToStatus(treatedIds, "TREATED", this.currentUser);
        }
        // This runs after the TREATED update, so an id collected in both sets ends with the
        // REJECTED update applied last.
        if (!rejectIds.isEmpty()) {
            macoProcessingOperationRepository.updateAllToStatus(rejectIds, "REJECTED", this.currentUser);
        }
        stepExecution.setWriteCount(nbOk);
        stepExecution.setWriteSkipCount(nbKO);
        this.ko.set(0);
        treatedIds.clear();
        rejectIds.clear();
        macoProcessingOperationRepository.flush();
    }

    /**
     * save the operations as the processor left them and collect the ids of rejected and treated
     * operations in rejectIds and treatedIds
     *
     * @param list
     * @throws Exception
     */
    @Override
    public void write(List<? extends List<MacoProcessingOperation>> list) throws Exception {
        // Every operation is saved with the status and error code its processor set (for example
        // TO_CALCULATE_PRICE or REJECTED with ERR_ORD_000); a null status code fails.
        macoProcessingOperationRepository.saveAll(list.stream().flatMap(Collection::stream).collect(Collectors.toList()));
        Set<Long> rejectedIds = list.stream().flatMap(Collection::stream).filter(v -> "REJECTED".equals(v.getStatusCode().getCode())).map(MacoProcessingOperation::getId).collect(Collectors.toSet());
        rejectIds.addAll(rejectedIds);
        Set<Long> ids = list.stream().flatMap(Collection::stream).filter(v -> "TREATED".equals(v.getStatusCode().getCode())).map(MacoProcessingOperation::getId).collect(Collectors.toSet());
        treatedIds.addAll(ids);
    }
}
