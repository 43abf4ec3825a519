/*
 * Saves prepared profile coefficients in bulk, keeping only rows whose isValid returns true. For
 * each chunk, saved rows go into ok and rejected rows into ko. afterStep logs both at trace level,
 * sets ok as the write count and ko as the rollback count, then zeroes them.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoElecProfilePrepared;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;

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
public class PreparedCoefficientCsvItemWriter implements ItemWriter<MacoElecProfilePrepared> {

    private final MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;

    private final Logger log = LogManager.getLogger(PreparedCoefficientCsvItemWriter.class);

    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();

    public PreparedCoefficientCsvItemWriter(MacoElecProfilePreparedRepository macoElecProfilePreparedRepository){
        this.macoElecProfilePreparedRepository = macoElecProfilePreparedRepository;
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("Number of MacoElecProfilePrepared saved OK {}, ko {}", ok.get(), ko.get());
        stepExecution.setWriteCount(ok.get());
        // Here the rollback count carries the number of invalid rows rather than chunk rollbacks,
        // so any reader of the step's rollback count sees that figure.
        stepExecution.setRollbackCount(ko.get());
        ok.set(0);
        ko.set(0);
    }


    @Override
    public void write(List<? extends MacoElecProfilePrepared> list) throws Exception {
        final List<? extends MacoElecProfilePrepared> okList =
            list.stream().filter(MacoElecProfilePrepared::isValid).collect(Collectors.toList());
        // Rows are saved before counting, so a failing saveAll leaves both counters unchanged for
        // that chunk; for example, 12 rows with 2 invalid add 10 to ok and 2 to ko.
        this.macoElecProfilePreparedRepository.saveAll(okList);
        ko.addAndGet(list.size() - okList.size());
        ok.addAndGet(okList.size());
    }

}
