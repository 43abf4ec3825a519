/*
 * Gives each meter-ready row a status from whether its PRM exists, caching results per PRM so
 * repeated PRMs skip the integration-service lookup. The sets share state across rows: success
 * holds every PRM already checked, found or not, missing holds those not found, and rejects holds
 * those whose handling threw. ko counts failed rows plus the later rows of those PRMs. beforeStep
 * and afterStep clear this state, and every row is returned, never dropped.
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

@StepScope
public class R151PodExistenceItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, MacoDataDailyMeterReady> {

    private final Logger log = LogManager.getLogger(R151PodExistenceItemProcessor.class);
    private final MacoIntegrationService macoIntegrationService;
    private final AtomicInteger ko;
    /**
     * Concurrent sets, so rows handled on several threads can share the caches.
     */
    private final Set<String> rejects = ConcurrentHashMap.newKeySet();
    private final Set<String> success = ConcurrentHashMap.newKeySet();
    /**
     * PRMs looked up and not found, cleared at step start and end.
     */
    private final Set<String> missing = ConcurrentHashMap.newKeySet();

    public R151PodExistenceItemProcessor(MacoIntegrationService macoIntegrationService) {
        this.macoIntegrationService = macoIntegrationService;
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("Start R151 PodExistence ItemProcessor");
        ko.set(0);
        rejects.clear();
        success.clear();
        missing.clear();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of R151 POD rejected : KO {}", ko.get());
        // The step's filter count is set to ko, although every row is still returned with a
        // status.
        stepExecution.setFilterCount(ko.get());
        ko.set(0);
        rejects.clear();
        success.clear();
        missing.clear();
    }

    @Override
    public MacoDataDailyMeterReady process(final MacoDataDailyMeterReady row) throws Exception {

        String pod = row.getPrmId();
        try {
            // For example, if the first row for PRM A throws, ko becomes 1 and A is rejected; two
            // more A rows then get WAITING_REJECTION, and ko ends at 3.
            if (rejects.contains(pod)) {
                // pod rejected by a previous error => set to WAITING_REJECTION
                row.setStatusCode(macoIntegrationService.getStatusByCode("WAITING_REJECTION"));
                ko.incrementAndGet();
            } else {
                // A row whose PRM was already found keeps whatever status it came with.
                if (!success.contains(pod)) {
                    // check pod existence which is executed only once, first time seen.
                    long exists = macoIntegrationService.checkIfPrmExist(pod);
                    // A count of zero means not found; any other value counts as found.
                    if (exists == 0) {
                        // pod not found => set pod to REJECTED
                        row.setStatusCode(macoIntegrationService.getStatusByCode("REJECTED"));
                        log.trace("{} ==> PRM {} not found ", "ERR_INT_001", pod);
                        // The PRM still reaches success below, so its next rows take the missing
                        // branch with no lookup.
                        missing.add(pod);
                    } else {
                        // pod exists
                        row.setStatusCode(macoIntegrationService.getStatusByCode("TO_TREAT"));
                    }
                } else if (missing.contains(pod)) {
                    // pod already known as not found => set pod to REJECTED
                    row.setStatusCode(macoIntegrationService.getStatusByCode("REJECTED"));
                }
                // pod seen => add pod to successSet
                success.add(pod);
            }
        } catch (Exception e) {
            log.error("Error checkPrmExistence or convertXmlPayloadToObject {} => {}", row.getId(), e.getMessage());
            log.trace(e.getMessage(), e);
            // The row is still returned with whatever status it had, and rejects makes later rows
            // with this PRM get WAITING_REJECTION.
            ko.incrementAndGet();
            rejects.add(pod);
        }

        return row;
    }
}
