/*
 * Turns each planned pod row into a new SPLIT processing operation, unless the most recent SPLIT
 * for the same external id is in error or already covers the row's planned treatment date.
 * beforeStep must run first: it resets the counter and reads the creating user from the "user" job
 * parameter. process then fills the operation from that user and from the row, and afterStep logs
 * how many operations were built.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

@StepScope
public class OrdoSplitCreationItemProcessor implements ItemProcessor<MacoPodMaco, MacoProcessingOperation> {

    private final Logger log = LogManager.getLogger(OrdoSplitCreationItemProcessor.class);
    private final MacoCommonService macoCommonService;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * Counts only fully built operations. Rows that stop at an early return are not counted.
     */
    private final AtomicInteger ok;
    private String currentUser;

    public OrdoSplitCreationItemProcessor(MacoCommonService macoCommonService, MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoCommonService = macoCommonService;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        this.ok.set(0);
        // Stored as-is on every operation's creation user, so it is null when the job has no
        // "user" parameter.
        this.currentUser = stepExecution.getJobParameters().getString("user");
    }

    @AfterStep
    public void afterStep(final StepExecution stepExecution) {
        log.info("Number of SPLIT operation processed : {}", ok.get());
    }

    @Override
    public MacoProcessingOperation process(MacoPodMaco row) throws Exception {
        MacoProcessingOperation operation = new MacoProcessingOperation();

        // Default flow, used when there is no earlier SPLIT operation or it has no flow type.
        MacoFlow fluxType = new MacoFlow("R15");

        // Asks the repository for a single-row page, so at most the one latest SPLIT for this
        // external id is examined.
        Optional<MacoProcessingOperation> lastOperation = macoProcessingOperationRepository.findLastOperationByTypeIn(row.getExtId(), List.of("SPLIT"),
                PageRequest.of(0, 1))
                .stream().findFirst();
        if (lastOperation.isPresent()) {
            // This is the last operation's own id, logged alongside the row's external id.
            Long podId = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
            String errorCode = lastOperation.map(MacoProcessingOperation::getErrorCode).map(MacoProcessingCode::getCode).orElse(null);
            Date startDate = lastOperation.map(MacoProcessingOperation::getStartDate).orElse(null);
            Date endDate = lastOperation.map(MacoProcessingOperation::getEndDate).orElse(null);
            // If the last operation's flow is null, map yields empty and the R15 default stays, so
            // a new operation keeps the previous flow when there is one.
            fluxType = lastOperation.map(MacoProcessingOperation::getTypeFlux).orElse(fluxType);
            if (errorCode != null) {
                log.error("Last operation for pod {}/{} is in error with code {}", podId, row.getExtId(), errorCode);
                // Returns the bare new operation with no fields set rather than null, so the item
                // is not filtered out and is not counted.
                return operation;
            }

            // Inclusive on both ends. For example, if the last SPLIT covers the 1st to the 5th, a
            // planned date on the 5th counts as already treated.
            if (MacoUtils.isDateBetweenInclusive(row.getPlannedTreatmentDate(), startDate, endDate)) {
                log.error("The same operation {}/{} with {}/{} already treated", podId, row.getExtId(), startDate, endDate);
                return operation;
            }
        }
        operation.setPrmId(row.getExtId());
        operation.setOperationType(macoCommonService.getOperationCode("SPLIT"));
        operation.setCatClient(row.getCatClient());
        // A single-day period: start and end are both the planned date, which the next row's
        // overlap check relies on.
        operation.setStartDate(row.getPlannedTreatmentDate());
        operation.setEndDate(row.getPlannedTreatmentDate());
        operation.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
        operation.setCreationDate(new Date());
        operation.setUserCodeCreation(currentUser);
        operation.setTypeFlux(fluxType);
        ok.incrementAndGet();
        return operation;
    }
}
