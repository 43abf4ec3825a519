/*
 * Buffers simulation CDR entities in memory and persists them in one repository saveAll call when
 * flush is invoked, while clear drops them unsaved. Step scope gives each step execution its own
 * instance and buffer.
 */
package com.dornedor.maco.collectors;

import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.configuration.annotation.StepScope;

/**
 * Collector that accumulates MacoSimulationCdr items in memory for
 * batch persistence.
 */
@StepScope
public class SimulationCdrCollector {

    private static final Logger log = LogManager.getLogger(SimulationCdrCollector.class);

    private final MacoSimulationCdrRepository macoSimulationCdrRepository;
    private final List<MacoSimulationCdr> pending = new ArrayList<>();

    public SimulationCdrCollector(MacoSimulationCdrRepository macoSimulationCdrRepository) {
        this.macoSimulationCdrRepository = macoSimulationCdrRepository;
    }

    public void add(MacoSimulationCdr cdr) {
        pending.add(cdr);
    }

    public void flush() {
        // An empty buffer skips the repository call entirely.
        if (!pending.isEmpty()) {
            macoSimulationCdrRepository.saveAll(pending);
            log.trace("SimulationCdrCollector flushed {} CDR records", pending.size());
            // Clearing only after saveAll returns means a failed save leaves every record pending.
            pending.clear();
        }
    }

    public void clear() {
        pending.clear();
    }
}
