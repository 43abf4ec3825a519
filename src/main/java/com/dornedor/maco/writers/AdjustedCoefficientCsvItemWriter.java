/*
 * Spring Batch step-scoped writer that saves MacoElecProfileAdjusted items through the repository,
 * leaving out any item whose id is null. The ok and ko counters add up across every chunk written
 * in the step. beforeStep zeroes them; afterStep copies them into the step execution as its write
 * and rollback counts, then zeroes them again.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoElecProfileAdjusted;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;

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
public class AdjustedCoefficientCsvItemWriter implements ItemWriter<MacoElecProfileAdjusted> {
    private final MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository;
    private final Logger log = LogManager.getLogger(AdjustedCoefficientCsvItemWriter.class);
    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();

    public AdjustedCoefficientCsvItemWriter(MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository) {
        this.macoElecProfileAdjustedRepository = macoElecProfileAdjustedRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ok.set(0);
        this.ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("Number of MacoElecProfileAdjusted saved OK {}, ko {}", this.ok.get(), this.ko.get());

        // This replaces the write count Spring Batch kept itself with the number of items actually
        // passed to saveAll.
        stepExecution.setWriteCount(this.ok.get());
        stepExecution.setRollbackCount(this.ko.get());

        this.ok.set(0);
        this.ko.set(0);
    }

    @Override
    public void write(List<? extends MacoElecProfileAdjusted> list) throws Exception {
        // Only items with a non-null id are saved. For example, a chunk of 10 with 3 null ids
        // saves 7, adding 7 to ok and 3 to ko.
        List<? extends MacoElecProfileAdjusted> okList = list.stream().filter(p -> p.getId() != null)
                .collect(Collectors.toList());
        this.macoElecProfileAdjustedRepository.saveAll(okList);
        this.ok.addAndGet(okList.size());
        ko.addAndGet(list.size() - okList.size());
    }
}
