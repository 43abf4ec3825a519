/*
 * Writes each DTO's status and error code onto its stored operation through the repository's
 * update by id, and counts the outcomes. When an update throws, write forces the DTO to REJECTED
 * with ERR_SIM_011 and tries once more. If that also throws, the operation is neither updated nor
 * counted. Counting reads the DTO's status after these rewrites, so a fallback counts as KO.
 * afterStep logs the three totals and publishes them in the job execution context as TREATMENT_OK,
 * TREATMENT_KO and TREATMENT_CANCELED.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.MacoSimulationOperationDto;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * Applies the processor verdict to the SimulatedV2 operations: REJECTED with its error code, TREATED, or
 * TO_TREAT (treatment not started). Each update runs in its own new transaction so one failing row doesn't fail the
 * chunk.
 */
@StepScope
public class SimulatedV2TreatmentItemWriter implements ItemWriter<MacoSimulationOperationDto> {

    private final Logger log = LogManager.getLogger(SimulatedV2TreatmentItemWriter.class);

    private final MacoSimulationOperationRepository macoSimulationOperationRepository;
    private final MacoCommonService macoCommonService;

    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();
    private final AtomicInteger canceled = new AtomicInteger();
    private String currentUser;

    /** Instantiates a new SimulatedV2 treatment item writer. */
    public SimulatedV2TreatmentItemWriter(MacoSimulationOperationRepository macoSimulationOperationRepository, MacoCommonService macoCommonService) {
        this.macoSimulationOperationRepository = macoSimulationOperationRepository;
        this.macoCommonService = macoCommonService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        ok.set(0);
        ko.set(0);
        canceled.set(0);
        currentUser = Optional.ofNullable(stepExecution.getJobParameters().getString("user"))
                .orElse("no-user-found");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SimulatedV2 operations treated : OK {}, KO {}, CANCELED {}", ok.get(), ko.get(), canceled.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("TREATMENT_OK", ok.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("TREATMENT_KO", ko.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("TREATMENT_CANCELED", canceled.get());
    }

    @Override
    public void write(List<? extends MacoSimulationOperationDto> list) {
        for (MacoSimulationOperationDto dto : list) {
            try {
                updateStatus(dto, dto.getStatusCode(), dto.getErrorCode());
            } catch (Exception e) {
                log.error("SimulatedV2 operation {} : status update to {} failed, falling back to {}", dto.getId(), dto.getStatusCode(), "ERR_SIM_011", e);
                // The DTO itself is rewritten so that count below records the fallback status, not
                // the one whose update failed.
                dto.setStatusCode("REJECTED");
                dto.setErrorCode("ERR_SIM_011");
                try {
                    updateStatus(dto, "REJECTED", "ERR_SIM_011");
                } catch (Exception fallback) {
                    log.error("SimulatedV2 operation {} : rejection fallback failed, operation left in TO_TREAT", dto.getId(), fallback);
                    continue; // nothing updated, not counted
                }
            }
            // Reached after a successful first update or a successful fallback. An update that
            // changed zero rows is still counted here.
            count(dto.getStatusCode());
        }
    }

    private void updateStatus(MacoSimulationOperationDto dto, String statusCode, String errorCode) {
        if (StringUtils.isBlank(statusCode)) {
            // defensive backstop : the processor should always set a status
            log.error("SimulatedV2 operation {} : no status set by the processor, rejected with {}", dto.getId(), "ERR_SIM_011");
            dto.setStatusCode("REJECTED");
            dto.setErrorCode("ERR_SIM_011");
            statusCode = "REJECTED";
            errorCode = "ERR_SIM_011";
        }
        // resolve the codes through the common service
        String status = macoCommonService.getStatusByCode(statusCode).getCode();
        // A blank error code, as for TREATED, writes null.
        String error = StringUtils.isNotBlank(errorCode) ? macoCommonService.getErrorCode(errorCode).getCode() : null;
        // The update returns the number of rows changed. Zero means no operation has this id; that
        // is only logged and raises nothing.
        if (macoSimulationOperationRepository.updateStatusInNewTransaction(dto.getId(), status, error, currentUser, new Date()) == 0) {
            log.warn("SimulatedV2 operation {} not found on write", dto.getId());
        }
    }

    private void count(String statusCode) {
        // Exact, case-sensitive match. Any other value, such as TO_TREAT or a lowercase "treated",
        // lands in canceled. For example, a DTO with a blank status is rewritten to REJECTED by
        // updateStatus and counted KO here.
        if ("REJECTED".equals(statusCode)) {
            ko.incrementAndGet();
        } else if ("TREATED".equals(statusCode)) {
            ok.incrementAndGet();
        } else {
            // TO_TREAT : treatment not started
            canceled.incrementAndGet();
        }
    }
}
