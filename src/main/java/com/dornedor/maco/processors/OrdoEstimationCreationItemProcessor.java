/*
 * Turns each pod row into a new estimation processing operation in a Spring Batch step and counts
 * how many it builds. Before the step, the counter is reset and the launching user is read; after
 * it, the count is logged. For each row, process checks the latest stored estimation for the row's
 * external id. If there is one, the new period follows its end date. Otherwise the period comes
 * from the planned treatment date or the validity start, snapped to the billing reference day.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

@StepScope
public class OrdoEstimationCreationItemProcessor implements ItemProcessor<MacoPodMaco, MacoProcessingOperation> {

    /**
     * Counts operations fully built in this step; rows stopped by an errored previous estimation
     * are not counted.
     */
    private final AtomicInteger ok;

    private final Logger log = LogManager.getLogger(OrdoEstimationCreationItemProcessor.class);

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoCommonService macoCommonService;

    /**
     * Set in beforeStep from the job parameter user and stamped on every built operation; null if
     * that parameter is absent.
     */
    private String currentUser;

    public OrdoEstimationCreationItemProcessor(MacoProcessingOperationRepository _macoProcessingOperationRepository, MacoCommonService _macoCommonService) {
        this.macoProcessingOperationRepository = _macoProcessingOperationRepository;
        this.macoCommonService = _macoCommonService;
        this.ok = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ok.set(0);
        this.currentUser = stepExecution.getJobParameters().getString("user");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of Estimation operation processed : {}", ok.get());
    }

    @Override
    public MacoProcessingOperation process(MacoPodMaco row) throws Exception {
        MacoProcessingOperation operation = new MacoProcessingOperation();

        Date plannedTreatmentDate = row.getPlannedTreatmentDate();
        Date validityStartDate = row.getValidityStartDate();
        Date startDate = null;
        Date endDate = null;
        log.trace("podMaco : {},  ExtId {}, plannedTreatmentDate {}, validityStartDate {},  BillingReferenceDay {} ,  BillingPeriodDetermination {}", row.getId(), row.getExtId(), plannedTreatmentDate,
                validityStartDate,
                row.getBillingReferenceDay(), row.getBillingPeriodDetermination());

        // A one-row page limits the query to the first ESTIM operation the repository returns for
        // this external id.
        Optional<MacoProcessingOperation> lastEstimatedOperation = macoProcessingOperationRepository.findLastOperationByTypeIn(row.getExtId(), List.of("ESTIM"), PageRequest.of(0, 1)).stream()
                .findFirst();

        if (lastEstimatedOperation.isPresent()) {
            Long opId = lastEstimatedOperation.map(MacoProcessingOperation::getId).orElse(null);
            // An empty end date makes orElseThrow raise NoSuchElementException, which fails the
            // item.
            Date lastEndDate = lastEstimatedOperation.map(MacoProcessingOperation::getEndDate).orElseThrow();
            String errorCode = lastEstimatedOperation.map(MacoProcessingOperation::getErrorCode).map(MacoProcessingCode::getCode).orElse(null);
            // A previous estimation that ended in error blocks a new one. The bare operation is
            // returned without prm id, type or dates, and the counter stays unchanged.
            if (errorCode != null) {
                log.error("lastEstimatedOperation {} exits with end date [{}] and error code [{}]", opId, lastEndDate, errorCode);
                return operation;
            } else {
                log.info("lastEstimatedOperation {} exits with end date [{}] , create new one with + 1 month ", opId, lastEndDate);
                // The new period is derived from the previous end date, so consecutive estimations
                // chain on from one another.
                startDate = MacoUtils.addDate(lastEndDate, 1, "dd");
                endDate = MacoUtils.addDate(lastEndDate, 1, "MM");
            }

        } else {
            // With no prior estimation, a planned date strictly after validity start puts the
            // period around that date; otherwise the period starts at validity start.
            if (plannedTreatmentDate != null && plannedTreatmentDate.compareTo(validityStartDate) > 0) {
                // planned treatment date after validity start: billing period surrounding the planned date
                startDate = beforePlannedTreatmentDate(plannedTreatmentDate, row.getBillingReferenceDay(), row.getBillingPeriodDetermination());
                endDate = afterPlannedTreatmentDate(plannedTreatmentDate, row.getBillingReferenceDay(), row.getBillingPeriodDetermination());

            } else {
                startDate = validityStartDate;
                endDate = afterPlannedTreatmentDate(validityStartDate, row.getBillingReferenceDay(), row.getBillingPeriodDetermination());
            }
        }
        operation.setPrmId(row.getExtId());
        // Type and status are looked up by code, marking the operation as an estimation waiting to
        // be treated.
        operation.setOperationType(macoCommonService.getOperationCode("ESTIM"));
        operation.setCatClient(row.getCatClient());
        operation.setStartDate(startDate);
        operation.setEndDate(endDate);
        operation.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
        operation.setCreationDate(new Date());
        operation.setUserCodeCreation(currentUser);
        operation.setTypeFlux(new MacoFlow("R15"));
        ok.incrementAndGet();

        return operation;
    }

    /**
     * Returns the reference day on or before the date. With reference day 15 and planned day 10,
     * the 15th of the same month is later, so a monthly period moves back to the 15th of the prior
     * month. Any other period letter moves back a year. Returns null when the reference day isn't
     * parsable.
     */
    public Date beforePlannedTreatmentDate(Date planed, String referenceDay, String billingPeriod) {

        if (!NumberUtils.isParsable(referenceDay)) {
            return null;
        }
        int day = Integer.parseInt(referenceDay);
        LocalDate plannedDate = MacoUtils.asLocalDate(planed);
        // withDayOfMonth throws DateTimeException if that day doesn't exist in the month, such as
        // 31 in a 30-day month.
        LocalDate referenceDate = plannedDate.withDayOfMonth(day);
        // Only the first letter of the billing period counts: M, in either case, means monthly and
        // anything else means annual.
        String period = billingPeriod.substring(0, 1);

        if (referenceDate.isAfter(plannedDate)) {
            if ("M".equalsIgnoreCase(period)) {
                referenceDate = referenceDate.minusMonths(1);
            } else {
                // handle annual
                referenceDate = referenceDate.minusYears(1);
            }
        }
        return MacoUtils.asDate(referenceDate);
    }

    /**
     * Mirrors the method above, returning the reference day on or after the date. Planned day 20
     * with reference day 15 gives the 15th of the next month; an equal day is returned unchanged.
     */
    public Date afterPlannedTreatmentDate(Date planed, String referenceDay, String billingPeriod) {

        if (!NumberUtils.isParsable(referenceDay)) {
            return null;
        }
        int day = Integer.parseInt(referenceDay);
        LocalDate plannedDate = MacoUtils.asLocalDate(planed);
        LocalDate referenceDate = plannedDate.withDayOfMonth(day);
        String period = billingPeriod.substring(0, 1);

        if (referenceDate.isBefore(plannedDate)) {
            if ("M".equalsIgnoreCase(period)) {
                referenceDate = referenceDate.plusMonths(1);
            } else {
                // handle annual
                referenceDate = referenceDate.plusYears(1);
            }
        }
        return MacoUtils.asDate(referenceDate);

    }

}
