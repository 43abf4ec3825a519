/*
 * Saves each chunk of meter reading headers through the repository and keeps per-step tallies of
 * the headers whose status code is REJECTED or TO_TREAT. beforeStep zeroes the tallies and write
 * adds to them chunk by chunk. afterStep copies them into the step execution's write and
 * write-skip counts, zeroes them and flushes the repository.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * OrdoMesCreationItemWriter class as item writer which writes meter reading headers
 */
@StepScope
public class OrdoMesCreationItemWriter implements ItemWriter<MacoMeterReadingHeader> {
    private final Logger log = LogManager.getLogger(OrdoMesCreationItemWriter.class);
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    /**
     * Step totals: ko counts headers with the REJECTED status and ok counts headers with TO_TREAT.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ok;

    public OrdoMesCreationItemWriter(MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.ko = new AtomicInteger();
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ko.set(0);
        this.ok.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("processed rows ok {}, ko {}", this.ok.get(), this.ko.get());
        // These calls replace the framework's own counts, so headers with any other status are
        // saved but appear in neither figure.
        stepExecution.setWriteCount(this.ok.get());
        stepExecution.setWriteSkipCount(this.ko.get());
        this.ko.set(0);
        this.ok.set(0);
        macoMeterReadingHeaderRepository.flush();
    }


    @Override
    public void write(List<? extends MacoMeterReadingHeader> list) throws Exception {
        // Every header needs a non-null status code, or getCode throws before anything is saved.
        // Example: a chunk of REJECTED, TO_TREAT and TO_TREAT headers adds 1 to ko and 2 to ok,
        // and all three headers are saved.
        long nbKo = list.stream().filter(v -> "REJECTED".equals(v.getStatusCode().getCode())).count();
        this.ko.addAndGet((int) nbKo);
        long nbOk = list.stream().filter(v -> "TO_TREAT".equals(v.getStatusCode().getCode())).count();
        this.ok.addAndGet((int) nbOk);
        macoMeterReadingHeaderRepository.saveAll(list);
    }
}
