/*
 * Saves every fee in each written inner list through the repository, counting fees whose status
 * code is REJECTED as ko and TO_TREAT as ok. beforeStep zeroes both counters, write adds to them
 * list by list, and afterStep logs them, copies them into the step execution's write and skip
 * counts, zeroes them again and flushes the repository.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.repository.MacoFeeRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class OrdoFeeCreationItemWriter implements ItemWriter<List<MacoFee>> {

    private final Logger log = LogManager.getLogger(OrdoFeeCreationItemWriter.class);
    private final MacoFeeRepository macoFeeRepository;
    /**
     * Atomic counters accept adds from several threads without losing increments.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ok;

    public OrdoFeeCreationItemWriter(MacoFeeRepository macoFeeRepository) {
        this.macoFeeRepository = macoFeeRepository;
        ko = new AtomicInteger();
        ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        ko.set(0);
        ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        // Unlike the set-based writers, ok here counts elements, so the same fee written twice
        // counts twice.
        log.info("processed rows ok {}, ko {}", ok.get(), ko.get());

        stepExecution.setWriteCount(ok.get());
        stepExecution.setWriteSkipCount(ko.get());
        ko.set(0);
        ok.set(0);

        macoFeeRepository.flush();
    }

    @Override
    public void write(List<? extends List<MacoFee>> list) throws Exception {

        for (List<MacoFee> feesList : list) {
            long nbKo = feesList.stream()
                .filter(v -> "REJECTED".equals(v.getStatusCode().getCode())).count();

            // For example, a list with 2 REJECTED, 5 TO_TREAT and 1 fee with another code adds 2
            // to ko and 5 to ok; the other fee counts toward neither total.
            ko.addAndGet((int) nbKo);

            long nbOk = feesList.stream()
                .filter(v -> "TO_TREAT".equals(v.getStatusCode().getCode())).count();

            ok.addAndGet((int) nbOk);

            // The whole list is saved, rejected fees included; the status codes only decide which
            // counter each fee adds to.
            macoFeeRepository.saveAll(feesList);
        }

    }
}
