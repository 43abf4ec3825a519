/*
 * Gathers, over one batch step, the ids of operations whose status code is TREATED and a count of
 * those whose code is REJECTED; write stores nothing itself. beforeStep reads the "user" job
 * parameter and resets the shared set and counter, and each write call adds to them. afterStep
 * logs the totals, passes the gathered ids with status TREATED and the user to updateAllToStatus
 * in one call, reports the totals to the step execution, then clears the state and flushes the
 * repository.
 */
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

@StepScope
public class FeeExecutionItemWriter implements ItemWriter<List<MacoProcessingOperation>> {

    private final Logger log = LogManager.getLogger(FeeExecutionItemWriter.class);
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * A concurrent set accepts adds from several threads, and duplicates collapse, so an id met in
     * several chunks counts once in the ok total.
     */
    private final Set<Long> treatedIds = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ko;
    private String currentUser;

    public FeeExecutionItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        currentUser = stepExecution.getJobParameters().getString("user");
        ko.set(0);
        treatedIds.clear();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {

        int nbKO = ko.get();
        // ok is the number of distinct treated ids, while ko counts every rejected element,
        // repeats included.
        int nbOk = treatedIds.size();

        log.info("Processed Fees operations ok {}, ko {}", nbOk, nbKO);

        // When nothing was treated, no update call is made with an empty set.
        if (!treatedIds.isEmpty()) {
            macoProcessingOperationRepository.updateAllToStatus(treatedIds, "TREATED", currentUser);
        }

        stepExecution.setWriteCount(nbOk);
        stepExecution.setWriteSkipCount(nbKO);

        // Clearing here as well as in beforeStep keeps a reused instance from carrying totals into
        // a later step.
        ko.set(0);
        treatedIds.clear();
        macoProcessingOperationRepository.flush();

    }

    @Override
    public void write(List<? extends List<MacoProcessingOperation>> list) throws Exception {

        long rejectedCount = list.stream().flatMap(Collection::stream)
            .filter(v -> "REJECTED".equals(v.getStatusCode().getCode())).count();

        // The cast assumes a chunk's rejected count fits in an int. For example, inner lists
        // holding 3 and 1 rejected elements add 4; elements with any other code count toward
        // neither total.
        ko.addAndGet((int) rejectedCount);

        // For example, a chunk [[op1 TREATED, op2 REJECTED], [op1 TREATED]] adds op1's id once
        // here and 1 to ko above.
        Set<Long> ids = list.stream().flatMap(Collection::stream)
            .filter(v -> "TREATED".equals(v.getStatusCode().getCode()))
            .map(MacoProcessingOperation::getId).collect(Collectors.toSet());

        treatedIds.addAll(ids);
    }

}
