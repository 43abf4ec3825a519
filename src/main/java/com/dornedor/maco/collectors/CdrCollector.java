package com.dornedor.maco.collectors;

import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.repository.MacoCdrRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.configuration.annotation.StepScope;

/**
 * Collector that accumulates MacoCdr items in memory for batch persistence.
 * Records are saved in bulk on flush.
 */
@StepScope
public class CdrCollector {

    private static final Logger log = LogManager.getLogger(CdrCollector.class);

    private final MacoCdrRepository macoCdrRepository;
    /**
     * This is a plain ArrayList, not synchronized, so each instance must stay with one step, as
     * the step-scoped beans arrange.
     */
    private final List<MacoCdr> pending = new ArrayList<>();

    public CdrCollector(MacoCdrRepository macoCdrRepository) {
        this.macoCdrRepository = macoCdrRepository;
    }

    /**
     * Add a CDR to collection.
     */
    public void add(MacoCdr cdr) {
        pending.add(cdr);
    }

    /**
     * Batch save all pending CDRs to database.
     */
    public void flush() {
        if (!pending.isEmpty()) {
            // The list is cleared only after saveAll returns, so if saving throws, the CDRs stay
            // pending until flushed again or cleared.
            macoCdrRepository.saveAll(pending);
            log.trace("CdrCollector flushed {} CDR records", pending.size());
            pending.clear();
        }
    }

    /**
     * Clear pending list without persisting.
     */
    public void clear() {
        pending.clear();
    }
}
