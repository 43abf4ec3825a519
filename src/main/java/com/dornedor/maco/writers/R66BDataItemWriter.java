/*
 * Writes rows that reached a rejection status to the rejected store, choosing the path from each
 * row's status code. A WAITING_REJECTION row is saved as rejected with no error code. A REJECTED
 * row first gets an integration log entry with ERR_INT_001 and is then saved as rejected with that
 * code. beforeStep must run first: it reads the job's "user" parameter and resets the row counter
 * that afterStep logs at trace level.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * the R66B data item writer : manages :
 * <ul>
 *   <li>R66B waiting rejection</li>
 *   <li>R66B already rejected</li>
 * </ul>
 *
 */
@StepScope
public class R66BDataItemWriter implements ItemWriter<MacoDataDailyMeterReady> {

    private final Logger log = LogManager.getLogger(R66BDataItemWriter.class);

    /**
     * Counts every row passed to write, whatever its status, so rows that match neither branch are
     * counted too.
     */
    private final AtomicInteger count;
    private final String fluxName;
    MacoIntegrationService macoIntegrationService;
    /**
     * Null when the job has no "user" parameter; it is then passed as null to every service call.
     */
    private String currentUser;

    /** Instantiates a new R66B data item writer. */
    public R66BDataItemWriter(MacoIntegrationService macoIntegrationService, String fluxName) {
        this.macoIntegrationService = macoIntegrationService;
        this.fluxName = fluxName;
        this.count = new AtomicInteger();

    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("start write {} rejected due to POD ", fluxName);
        currentUser = stepExecution.getJobParameters().getString("user");
        count.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("Number of {} rejected due to POD {}", fluxName, count.get());
    }

    @Override
    public void write(List<? extends MacoDataDailyMeterReady> list) throws Exception {
        for (MacoDataDailyMeterReady row : list) {
            // A row with no status object gives null here, and null matches neither branch below,
            // so the row is only counted.
            String status = Optional.ofNullable(row.getStatusCode()).map(MacoStatus::getCode).orElse(null);
            if ("WAITING_REJECTION".equalsIgnoreCase(status)) {
                macoIntegrationService.saveToRejected(row, null, status, currentUser);
            } else if ("REJECTED".equalsIgnoreCase(status)) {
                // An empty file name is logged when the row has no header.
                String fileName = Optional.ofNullable(row.getHeaderId()).map(MacoDataDailyMeterReadyHeader::getFileName).orElse("");
                macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_001", "REJECTED", fluxName, currentUser);
                macoIntegrationService.saveToRejected(row, "ERR_INT_001", status, currentUser);
            }
            count.incrementAndGet();
        }
    }
}
