/*
 * Spring Batch step-scoped processor that takes a group of processing operations under a string
 * key and handles each operation in turn: it checks the lock flag of the matching pod_maco record,
 * has the execution service create and update an entry for each fee the repository returns for the
 * operation, and marks the operation TREATED. A locked operation is instead marked REJECTED with
 * ERR_ORD_000, and any exception increments the ko counter. beforeStep must run before process so
 * the current user is known to both this class and the execution service. afterStep reports the
 * counters to the step execution and resets them.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

@StepScope
public class FeeExecutionItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoProcessingOperation>>, List<MacoProcessingOperation>> {
    private final Logger log = LogManager.getLogger(FeeExecutionItemProcessor.class);

    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoFeeRepository macoFeeRepository;
    private final MacoExecutionService macoExecutionService;
    /**
     * Counts operations whose handling threw, whatever the exception type; afterStep reports it as
     * the process skip count.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ignored;
    /**
     * Read from the "user" job parameter and stamped on every operation passed to
     * saveFeeOperation.
     */
    private String currentUser;

    public FeeExecutionItemProcessor(MacoPodMacoRepository macoPodMacoRepository, MacoFeeRepository macoFeeRepository, MacoExecutionService macoExecutionService) {
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoFeeRepository = macoFeeRepository;
        this.macoExecutionService = macoExecutionService;
        ko = new AtomicInteger();
        ignored = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        this.currentUser = jobParameters.getString("user");
        this.macoExecutionService.setUser(currentUser);
        // Zeroed so counts from an earlier run of the step do not carry into this one.
        ko.set(0);
        ignored.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        stepExecution.setProcessSkipCount(ko.get());
        stepExecution.setFilterCount(ignored.get());
        log.info("Number of rejected operations {}, ignored {}", ko.get(), ignored.get());
        // Reset after reporting, so the values already written to the step execution stay as they
        // were.
        ko.set(0);
        ignored.set(0);
    }

    @Override
    public List<MacoProcessingOperation> process(Map.Entry<String, List<MacoProcessingOperation>> rows) throws Exception {
        List<MacoProcessingOperation> okList = new ArrayList<>();
        for (MacoProcessingOperation row : rows.getValue()) {
            // The lock check runs first, so a locked operation throws before any fee work starts,
            // and TREATED is set only when both earlier steps succeed.
            try {
                verificationBlocagePod(row);
                createFreeFacturable(row);
                saveFeeOperation(row, "TREATED", null);
            } catch (ValidationException e) {
                log.error(e.getMessage());
                ko.incrementAndGet();
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                ko.incrementAndGet();
            }
            // Each row is added whether or not it failed, so the output has as many rows as the
            // input, each with the status it holds at that point.
            okList.add(row);
        }
        return okList;
    }

    private void verificationBlocagePod(MacoProcessingOperation operationTraitement) throws ValidationException {
        // Starts as locked, so a repository failure or a missing pod_maco record also rejects the
        // operation.
        boolean isLocked = Boolean.TRUE;
        try {
            // Only the first matching record is read, so the page holds a single row.
            Pageable limit = PageRequest.of(0, 1);
            Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDatesInclusive(operationTraitement.getPrmId(), operationTraitement.getEndDate(), limit)
                    .stream().findFirst();
            // A null treatment lock yields an empty Optional from map, so it also counts as
            // locked.
            isLocked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);
        } catch (Exception e) {
            log.trace("Error finding pod_maco for {} and {}", operationTraitement.getPrmId(), operationTraitement.getEndDate());
            log.trace(e.getMessage(), e);
        }
        if (isLocked) {
            // Status and error code are set before the throw, so the rejected row still carries
            // them when process returns it.
            saveFeeOperation(operationTraitement, "REJECTED", "ERR_ORD_000");
            throw new ValidationException(operationTraitement.getPrmId(), "POD {} is locked", "ERR_ORD_000");
        }
    }

    private void createFreeFacturable(MacoProcessingOperation elecOperationTraitement) {
        String prmId = elecOperationTraitement.getPrmId();
        Date endDate = elecOperationTraitement.getEndDate();
        Long idOperation = elecOperationTraitement.getId();
        List<MacoFee> fees = macoFeeRepository.findFeesByIdOperationAndIsClientCharge(idOperation);
        log.trace("create frais facturable for {} fees for prm {} and date {} and operation {}", fees.size(), prmId, endDate, idOperation);
        // For each fee, the entry is created before the fee is updated. An empty list leaves the
        // operation unchanged here and lets it go on to TREATED.
        for (MacoFee fee : fees) {
            macoExecutionService.createFraisFacturable(elecOperationTraitement, fee);
            macoExecutionService.updateFee(elecOperationTraitement, fee);
        }
    }

    /**
     * Only sets fields on the given object and returns that same object. No repository is called
     * here.
     */
    private MacoProcessingOperation saveFeeOperation(MacoProcessingOperation operationTraitement, String statusCode, String errorCode) {
        log.trace("operation {}/{} saved with status {}, error {}", operationTraitement.getPrmId(), operationTraitement.getStartDate(), statusCode, errorCode);
        operationTraitement.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
        // A null or blank code clears any earlier error, so a TREATED operation ends with no error
        // code.
        if (StringUtils.isNotBlank(errorCode)) {
            operationTraitement.setErrorCode(macoExecutionService.getErrorCode(errorCode));
        } else {
            operationTraitement.setErrorCode(null);
        }
        operationTraitement.setUpdateDate(new Date());
        operationTraitement.setUserCodeUpdate(currentUser);
        return operationTraitement;
    }

}
