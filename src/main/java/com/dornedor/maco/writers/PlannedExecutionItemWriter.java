/*
 * Saves operations whose status the processor has already set, where each item is a list of
 * operations, and sorts them by status for the step statistics. write flattens the chunk's lists
 * into one list and saves it. It then adds the list's size to all, its REJECTED operations to ko
 * and its TREATED operations to ok. afterStep derives the remainder, publishes the three figures
 * on the step execution and zeroes them.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.Collection;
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

/**
 * PlannedExecutionItemWriter class as item writer which updates status code of scheduled operations in  MACO_PROCESSING_OPERATION
 */
@StepScope
public class PlannedExecutionItemWriter implements ItemWriter<List<MacoProcessingOperation>> {
    private final Logger log = LogManager.getLogger(PlannedExecutionItemWriter.class);
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * ok and ko count subsets of all, so all minus both gives the number of operations with any
     * other status.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final AtomicInteger all;

    public PlannedExecutionItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
        this.all = new AtomicInteger();
    }

    /**
     * initialize all statistics
     *
     * @param stepExecution
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ok.set(0);
        this.ko.set(0);
        this.all.set(0);
    }

    /**
     * printing statistics
     *
     * @param stepExecution
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        int nbOk = this.ok.get();
        int nbKO = this.ko.get();
        // Example: 5 operations, of which 3 are TREATED and 1 is REJECTED, give ok 3, ko 1 and
        // others 1; others is reported as the filter count.
        int others = this.all.get() - nbOk - nbKO;
        log.info("processed operations ok {}, ko {}, others {}", nbOk, nbKO, others);
        stepExecution.setWriteCount(nbOk);
        stepExecution.setWriteSkipCount(nbKO);
        stepExecution.setFilterCount(others);
        this.ok.set(0);
        this.ko.set(0);
        this.all.set(0);
    }

    @Override
    public void write(List<? extends List<MacoProcessingOperation>> opList) throws Exception {
        // Flattening lets one saveAll cover every operation in the chunk, however the processor
        // grouped them. An empty chunk saves nothing and adds zero to every counter.
        List<MacoProcessingOperation> list = opList.stream().flatMap(Collection::stream).collect(Collectors.toList());
        macoProcessingOperationRepository.saveAll(list);
        int treatedCount;
        this.all.addAndGet(list.size());
        long rejectedCount = list.stream().filter(v -> "REJECTED".equals(v.getStatusCode().getCode())).count();
        this.ko.addAndGet((int) rejectedCount);
        treatedCount = (int) list.stream().filter(v -> "TREATED".equals(v.getStatusCode().getCode())).count();
        this.ok.addAndGet(treatedCount);
    }
}
