/*
 * Builds a new simulated operation from each DTO and saves it. It copies the prmId and the dates,
 * and stamps the SIMULEE type, the creation date and the step user. The DTO's error code decides
 * the status. A non-blank code gives REJECTED, with that error resolved through the common
 * service, and counts as KO. Otherwise the status is TO_TREAT and the operation counts as OK.
 * beforeStep resets both counters and sets the user. afterStep logs the counters and stores them
 * in the job execution context as CREATION_OK and CREATION_KO, where later steps of the job can
 * read them.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.MacoSimulationOperationDto;
import com.dornedor.maco.model.MacoSimulationOperation;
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
 * Persists SimulatedV2 operations: REJECTED when the DTO carries an error code, TO_TREAT otherwise.
 */
@StepScope
public class SimulatedV2CreationItemWriter implements ItemWriter<MacoSimulationOperationDto> {

    private final Logger log = LogManager.getLogger(SimulatedV2CreationItemWriter.class);

    private final MacoSimulationOperationRepository macoSimulationOperationRepository;
    private final MacoCommonService macoCommonService;

    /**
     * Both counters are reset in beforeStep, so each step execution reports its own totals.
     */
    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();
    private String currentUser;

    /** Instantiates a new SimulatedV2 creation item writer. */
    public SimulatedV2CreationItemWriter(MacoSimulationOperationRepository macoSimulationOperationRepository, MacoCommonService macoCommonService) {
        this.macoSimulationOperationRepository = macoSimulationOperationRepository;
        this.macoCommonService = macoCommonService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        ok.set(0);
        ko.set(0);
        // Falls back to "no-user-found" when the job was launched without a "user" parameter; this
        // value is stored as the creator.
        currentUser = Optional.ofNullable(stepExecution.getJobParameters().getString("user"))
                .orElse("no-user-found");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SimulatedV2 operations created : OK {}, KO {}", ok.get(), ko.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("CREATION_OK", ok.get());
        stepExecution.getJobExecution().getExecutionContext().putInt("CREATION_KO", ko.get());
    }

    @Override
    public void write(List<? extends MacoSimulationOperationDto> list) {
        for (MacoSimulationOperationDto dto : list) {
            MacoSimulationOperation operation = new MacoSimulationOperation();
            operation.setPrmId(dto.getPrmId());
            operation.setStartDate(dto.getStartDate());
            operation.setEndDate(dto.getEndDate());
            operation.setDateFinFacture(dto.getDateFinFacture());
            operation.setDateFinSimule(dto.getDateFinSimule());
            operation.setDateFinFinale(dto.getDateFinFinale());
            operation.setDateFinRetenue(dto.getDateFinRetenue());
            operation.setOperationType(macoCommonService.getOperationCode("SIMULEE"));
            operation.setCreated(new Date());
            operation.setCreator(currentUser);
            // isNotBlank treats null, empty and whitespace-only codes alike, so a DTO with error
            // code " " is created as TO_TREAT and counted OK.
            if (StringUtils.isNotBlank(dto.getErrorCode())) {
                operation.setStatusCode(macoCommonService.getStatusByCode("REJECTED"));
                operation.setErrorCode(macoCommonService.getErrorCode(dto.getErrorCode()));
                ko.incrementAndGet();
            } else {
                operation.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
                ok.incrementAndGet();
            }
            // Each operation is saved on its own as soon as it is built, one repository call per
            // DTO.
            macoSimulationOperationRepository.save(operation);
        }
    }
}
