/*
 * Writes daily meter-ready records whose status marks them for rejection in the R151 flow. Each
 * item's status code decides its path. WAITING_REJECTION items go to saveToRejected with no error
 * code. REJECTED items first get a log row with ERR_INT_001 and flow R151, and then go to
 * saveToRejected with that code. beforeStep must run before write, because it captures the user
 * and resets the counter that afterStep logs.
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

@StepScope
public class R151DataItemWriter implements ItemWriter<MacoDataDailyMeterReady> {

    private final Logger log = LogManager.getLogger(R151DataItemWriter.class);
    /**
     * Counts every item passed to write, whatever its status, so the logged figure also includes
     * items that matched neither branch.
     */
    private final AtomicInteger count;
    MacoIntegrationService macoIntegrationService;
    private String currentUser;

    public R151DataItemWriter(MacoIntegrationService macoIntegrationService) {
        this.macoIntegrationService = macoIntegrationService;
        this.count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("start write R151 rejected due to POD ");
        // Read from the "user" job parameter once per step; write passes it to every service call,
        // so it depends on this hook having run first.
        currentUser = stepExecution.getJobParameters().getString("user");
        count.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("Number of R151 rejected due to POD {}", count.get());
    }


    @Override
    public void write(List<? extends MacoDataDailyMeterReady> list) throws Exception {
        for (MacoDataDailyMeterReady dailyMeterReady : list) {
            // A missing status object gives null, which matches neither branch because
            // equalsIgnoreCase(null) returns false; such items are skipped but still counted.
            String status = Optional.ofNullable(dailyMeterReady.getStatusCode()).map(MacoStatus::getCode).orElse(null);
            if ("WAITING_REJECTION".equalsIgnoreCase(status)) {
                macoIntegrationService.saveToRejected(dailyMeterReady, null, status, currentUser);
            } else if ("REJECTED".equalsIgnoreCase(status)) {
                // When the record has no header, the log row gets an empty file name instead of
                // failing.
                String fileName = Optional.ofNullable(dailyMeterReady.getHeaderId()).map(MacoDataDailyMeterReadyHeader::getFileName).orElse("");
                // The log row is written before the rejected record, and both carry the same
                // ERR_INT_001 code.
                macoIntegrationService.saveLogRow(dailyMeterReady.getPrmId(), fileName, dailyMeterReady.getId(), "ERR_INT_001", "REJECTED", "R151", currentUser);
                macoIntegrationService.saveToRejected(dailyMeterReady, "ERR_INT_001", status, currentUser);
            }
            count.incrementAndGet();
        }
    }
}
