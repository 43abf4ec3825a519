/*
 * Sets each daily meter-ready row's status from whether its PRM exists: TO_TREAT when the
 * integration service finds it, REJECTED for the first row of an unknown PRM and WAITING_REJECTION
 * for later rows of that PRM. Two key sets cache known and unknown PRMs, and a counter tallies
 * rejected rows. beforeStep and afterStep reset all three. afterStep also publishes the counter as
 * the step's filter count, which the R64B service sums into its error total.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Step-scoped, so the caches live for one step and remember each PRM's outcome so the existence
 * lookup runs at most once per PRM. Every row is returned, rejected or not, unless the lookup fails.
 */
@StepScope
public class R64BPodExistenceItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, MacoDataDailyMeterReady> {

    private final Logger log = LogManager.getLogger(R64BPodExistenceItemProcessor.class);

    private final MacoIntegrationService macoIntegrationService;
    /**
     * Counts rejected rows, not PRMs: three rows of one unknown PRM give 3.
     */
    private final AtomicInteger ko;
    /**
     * Holds PRMs found absent; concurrent key sets let calls to process share the caches.
     */
    private final Set<String> rejects = ConcurrentHashMap.newKeySet();
    private final Set<String> success = ConcurrentHashMap.newKeySet();
    private final String fluxName;

    public R64BPodExistenceItemProcessor(MacoIntegrationService macoIntegrationService, String fluxName) {
        this.macoIntegrationService = macoIntegrationService;
        this.fluxName = fluxName;
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("Start {} PodExistence ItemProcessor", fluxName);
        ko.set(0);
        rejects.clear();
        success.clear();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of {} POD rejected : KO {}", fluxName, ko.get());
        // Replaces the filter count Spring Batch keeps, which stays zero because no row is
        // returned as null; ko must be read here before the reset below.
        stepExecution.setFilterCount(ko.get());
        ko.set(0);
        rejects.clear();
        success.clear();
    }

    @Override
    public MacoDataDailyMeterReady process(final MacoDataDailyMeterReady row) throws Exception {
        // A null PRM id makes the concurrent set lookups throw NullPointerException, which the
        // catch below logs and rethrows.
        String pod = row.getPrmId();

        try {
            if (rejects.contains(pod)) {
                // Repeat rows of an unknown PRM get WAITING_REJECTION rather than REJECTED, but
                // still count as KO.
                row.setStatusCode(macoIntegrationService.getStatusByCode("WAITING_REJECTION"));
                ko.incrementAndGet();

            } else if (success.contains(pod)) {
                row.setStatusCode(macoIntegrationService.getStatusByCode("TO_TREAT"));

            } else {
                long exists = macoIntegrationService.checkIfPrmExist(pod);

                // checkIfPrmExist returns a count; only zero rejects, and any positive count keeps
                // the row TO_TREAT.
                if (exists == 0) {
                    row.setStatusCode(macoIntegrationService.getStatusByCode("REJECTED"));
                    log.trace("{} ==> PRM {} not found ", "ERR_INT_001", pod);
                    rejects.add(pod);
                    ko.incrementAndGet();
                } else {
                    row.setStatusCode(macoIntegrationService.getStatusByCode("TO_TREAT"));
                    success.add(pod);
                }
            }


        } catch (Exception e) {
            log.error("Error checkPrmExistence {} => {}", row.getId(), e.getMessage());
            log.trace(e.getMessage(), e);
            // A failed lookup is rethrown and fails the step (its chunk could not commit anyway),
            // and the PRM is not cached as rejected.
            throw e;
        }

        return row;
    }

}
