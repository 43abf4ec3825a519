/*
 * Step-scoped writer that saves only the MacoElecProfileAdjustedNormalized items whose isValid()
 * returns true, and counts the others as rejected. beforeStep zeroes the ok and ko counters, and
 * write adds to them for each chunk. afterStep publishes ok as the step's write count and ko as
 * its write-skip count. The counters are reset only in beforeStep, so they keep the step's totals
 * after afterStep has run.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;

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
public class AdjustedNormalizedCoefficientItemWriter implements ItemWriter<MacoElecProfileAdjustedNormalized> {
    private final MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository;
    private final Logger log = LogManager.getLogger(AdjustedNormalizedCoefficientItemWriter.class);
    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();

    public AdjustedNormalizedCoefficientItemWriter(MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository) {
        this.macoElecProfileAdjustedNormalizedRepository = macoElecProfileAdjustedNormalizedRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ok.set(0);
        this.ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of MacoElecProfileAdjustedNormalized saved : ok : {}, Ko : {}", this.ok.get(), this.ko.get());

        stepExecution.setWriteCount(this.ok.get());
        // Rejected items are reported as write skips, so they count toward the step's skip totals.
        stepExecution.setWriteSkipCount(this.ko.get());
    }

    @Override
    public void write(List<? extends MacoElecProfileAdjustedNormalized> list) throws Exception {
        // isValid is evaluated twice for each item, once here and once for the reject count below.
        // ok plus ko equals the chunk size only when both calls give the same answer.
        List<MacoElecProfileAdjustedNormalized> validList = list.stream().filter(MacoElecProfileAdjustedNormalized::isValid).collect(Collectors.toList());
        this.macoElecProfileAdjustedNormalizedRepository.saveAll(validList);
        this.ok.addAndGet(validList.size());
        // For example, a chunk of 5 with 2 invalid items saves 3, adding 3 to ok and 2 to ko.
        int count = (int) list.stream().filter(p -> !p.isValid()).count();
        this.ko.addAndGet(count);
    }
}
