/*
 * Runs each processing operation of a grouped batch item through a fixed chain: a lock check on
 * the service point, real billable consumption, billable subscriptions, fees, clearing the point's
 * planned and max treatment dates, and a final status. The step-scoped instance must see
 * beforeStep first, which captures the job parameters and user that process and the status setter
 * read, and the ko counter it shares with afterStep is reported there as the skip count. A failure
 * in one operation is caught and counted, so the rest of the group still runs and every input
 * operation comes back in the output list. Subscription creation picks ECHU entries with quantity
 * one and REMB entries with quantity minus one from flags on the service point and from the
 * previous operation of the same PRM.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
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

/**
 * A ItemProcessor to handle REs
 */
@StepScope
public class ResExecutionItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoProcessingOperation>>, List<MacoProcessingOperation>> {

    private final Logger log = LogManager.getLogger(ResExecutionItemProcessor.class);

    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoExecutionService macoExecutionService;
    private final MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    /**
     * Count of operations whose processing threw during the current step; reset on both step
     * boundaries so each step reports only its own rejections.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ignored;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * Set in beforeStep; process passes all its parameters on to createReelConsumption, so process
     * must not run before the step has started.
     */
    private JobParameters jobParameters;
    private String currentUser;

    public ResExecutionItemProcessor(MacoPodMacoRepository macoPodMacoRepository, MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
                                     MacoExecutionService macoExecutionService, MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
                                     MacoBillableConsumptionRepository macoBillableConsumptionRepository, MacoProcessingOperationRepository macoProcessingOperationRepository) {
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoExecutionService = macoExecutionService;
        this.macoBillableSubscriptionRepository = macoBillableSubscriptionRepository;
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.ko = new AtomicInteger();
        this.ignored = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        // The execution service receives the same user that saveResOperation writes as
        // userCodeUpdate, keeping both kinds of records stamped consistently.
        macoExecutionService.setUser(currentUser);
        ko.set(0);
        ignored.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        // Rejections are published as process skips and the ignored counter as the filter count,
        // so they appear in the step's execution statistics.
        stepExecution.setProcessSkipCount(ko.get());
        stepExecution.setFilterCount(ignored.get());
        log.info("Number of rejected operations {}, ignored {}", ko.get(), ignored.get());
        ko.set(0);
        ignored.set(0);
    }

    /**
     * Handles one group: the key of the entry is not read, only its list of operations, and the
     * returned list has the same size and order as that list.
     */
    @Override
    public List<MacoProcessingOperation> process(Map.Entry<String, List<MacoProcessingOperation>> rows) throws Exception {
        var okList = new ArrayList<MacoProcessingOperation>();
        for (var row : rows.getValue()) {
            try {
                log.debug("{} =====> processing operation verificationBlocagePodAndStatus", row.getId());
                // Runs first so that a locked or unknown service point stops the operation before
                // any consumption, subscription or fee is created for it.
                verificationBlocagePodAndStatus(row);
                log.debug("{} =====> create reel billable consumption ", row.getId());
                // The three codes are the reading motifs passed to the service for building the
                // real consumption of this operation.
                macoExecutionService.createReelConsumption(row, List.of("MES", "PMES", "CFNE"), jobParameters.getParameters());

                log.debug("{} =====> create billable subscription of type RES", row.getId());
                determinationPeriodeAbonnementRES(row);

                log.debug("{} =====> create billable fees", row.getId());
                macoExecutionService.integrationFeesForOperation(row);

                // A far-future validity date, so the lookup picks the service point record still
                // open at the end of time; only the first element of a one-row page is used.
                Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
                Optional<MacoPodMaco> pod = macoPodMacoRepository
                    .findByExtIdAndDatesInclusive(row.getPrmId(), validityEndDate, PageRequest.of(0, 1))
                    .stream().findFirst();
                resetPlannedAndMaxTreatmentDates(pod);
                // Reassigned only on success; on failure row keeps the original object, which
                // carries REJECTED and ERR_ORD_000 if the lock check set them before throwing.
                row = saveSuccess(row, pod);
            } catch (Exception e) {
                // Catching every exception here keeps one bad operation from failing the whole
                // chunk; the message is logged at error level and the stack trace only at trace
                // level.
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                ko.incrementAndGet();
            }
            // Added whether or not processing failed, so rejected operations also reach the writer
            // with whatever status was set on them.
            okList.add(row);
        }
        return okList;
    }


    /**
     * Check the isAverageSpotPrice field from Pod to define the right status.
     * Create Billable services.
     * Save the operation with statuses / no error code
     *
     * @param row
     * @param pod
     * @return MacoProcessingOperation
     */
    private MacoProcessingOperation saveSuccess(MacoProcessingOperation row, Optional<MacoPodMaco> pod) {
        // A missing service point counts as not average-spot-priced, giving TREATED; e.g. a point
        // with averageSpotPrice true gives TO_CALCULATE_PRICE.
        var isAverageSpotPrice = pod.map(MacoPodMaco::getAverageSpotPrice).orElse(Boolean.FALSE);
        var statusCode = Boolean.TRUE.equals(isAverageSpotPrice) ? "TO_CALCULATE_PRICE" : "TREATED";

        var isBillableService = pod.map(MacoPodMaco::getBillableService).orElse(Boolean.FALSE);
        if (Boolean.TRUE.equals(isBillableService)) {
            log.trace("=====> create billable services");
            macoExecutionService.createServiceFacturable(row, pod);
        }
        log.trace("operation {} saved with status {}", row.getId(), statusCode);
        return saveResOperation(row, statusCode, null);
    }


    /**
     * Only sets fields on the given object and returns it; no repository is called here, so
     * persisting the status is left to whoever handles the returned item.
     */
    private MacoProcessingOperation saveResOperation(MacoProcessingOperation operationTraitement, String statusCode, String errorCode) {
        operationTraitement.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
        // A null or blank error code clears any earlier error, so a successful pass overwrites a
        // previous rejection code.
        if (StringUtils.isNotBlank(errorCode)) {
            operationTraitement.setErrorCode(macoExecutionService.getErrorCode(errorCode));
        } else {
            operationTraitement.setErrorCode(null);
        }
        operationTraitement.setUpdateDate(new Date());
        operationTraitement.setUserCodeUpdate(currentUser);
        log.trace("operation {} saved with status {}, error {}", operationTraitement.getId(), statusCode, errorCode);
        return operationTraitement;
    }


    /**
     * Check the lock status from Pod and throw an ValidationException if is true
     *
     * @param operationTraitement
     * @throws ValidationException
     */
    private void verificationBlocagePodAndStatus(MacoProcessingOperation operationTraitement) throws ValidationException {
        // If the service point is locked (or not found), reject with ERR_ORD_000.
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDateAndStatusPod(operationTraitement.getPrmId(), operationTraitement.getEndDate(), PageRequest.of(0, 1))
            .stream().findFirst();
        boolean isLocked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);
        if (isLocked) {
            // The status is set before throwing because process catches the exception and still
            // returns this same object.
            saveResOperation(operationTraitement, "REJECTED", "ERR_ORD_000");
            throw new ValidationException(operationTraitement.getPrmId(), "POD {} is locked", "ERR_ORD_000");
        }
    }


    /**
     * Reset MacoPodMaco.plannedTreatmentDate, MacoPodMaco.maxTreatmentDate
     *
     * @param pod
     */
    private void resetPlannedAndMaxTreatmentDates(Optional<MacoPodMaco> pod) {
        // With no open service point nothing is changed or saved.
        pod.ifPresent(p -> {
            p.setPlannedTreatmentDate(null);
            p.setMaxTreatmentDate(null);
            macoPodMacoRepository.save(p);
            log.trace("=====> reset planned and max treatment dates for {}", p.getId());
        });
    }

    /**
     * Creates the billable subscriptions of an RES operation from the latest billed subscription date
     *
     * @param op
     */
    private void createBillableSubscriptionWhenIsEchuMonth(MacoProcessingOperation op, boolean isEchuMonth) {
        // Latest billed subscription date of the PRM; each branch below is chosen by how it
        // compares with the operation end date.
        Date maxDate = macoBillableSubscriptionRepository.findMaxDateByPrm(op.getPrmId());

        boolean case1NoAbo = maxDate == null;
        boolean case1Remb = MacoUtils.compareDate(maxDate, op.getEndDate()) > 0;
        boolean case1Echu = MacoUtils.compareDate(maxDate, op.getEndDate()) < 0;

        if (isEchuMonth) {
            // Billed beyond the end date: a REMB entry with quantity minus one refunds the span
            // from the day after the end date up to maxDate, e.g. end 10 May and maxDate 31 May
            // refund 11 to 31 May.
            if (case1Remb) {
                Date startDatePlus1 = MacoUtils.addDate(op.getEndDate(), 1, "dd");
                this.macoExecutionService.createAboFacturable(op, startDatePlus1, maxDate, "REMB", BigDecimal.ONE.negate());
            }
            // No billed subscription yet: the subscription starts at the reading date of the first
            // reading with motif MES, CFNE or PMES found for the PRM and the start of the end day.
            if (case1NoAbo) {
                List<String> motifs = List.of("MES", "CFNE", "PMES");
                Optional<Date> date = macoMeterReadingHeaderRepository.findByPrmAndMotifInAndDate(op.getPrmId(), MacoUtils.startOfDay(op.getEndDate()), motifs, PageRequest.of(0, 1))
                    .stream()
                    .findFirst()
                    .map(MacoMeterReadingHeader::getDateReleve);
                // dateReleve = null==> ignore, else case 1
                date.ifPresent(dateReleve -> this.macoExecutionService.createAboFacturable(op, dateReleve, op.getEndDate(), "ECHU", BigDecimal.ONE));
            }
        }
        // Since && binds tighter than ||, this returns when the PRM has no billed subscription, or
        // in an echu month when maxDate is not before the end date; the second part is the case
        // already handled by the refund or by equality.
        if (isEchuMonth && !case1Echu || case1NoAbo) {
            // do nothing
            return;
        }
        // case 2
        Date startDateEchu;
        // In an echu month the new ECHU entry continues the day after the last billed date, e.g.
        // maxDate 30 April and end 10 May give 1 to 10 May.
        if (isEchuMonth) {
            startDateEchu = MacoUtils.addDate(maxDate, 1, "dd");
        } else {
            startDateEchu = macoBillableConsumptionRepository.findMinDateByOperation(op.getId());
        }
        this.macoExecutionService.createAboFacturable(op, startDateEchu, op.getEndDate(), "ECHU", BigDecimal.ONE);
    }

    /**
     * Determines the subscription periods of an RES operation and creates the billable subscriptions
     *
     * @param op
     */
    private void determinationPeriodeAbonnementRES(MacoProcessingOperation op) {
        // The service point flags are read as they were on the day before the operation starts.
        Date startDate = MacoUtils.addDate(op.getStartDate(), -1, "dd");
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDatesInclusive(op.getPrmId(), startDate, PageRequest.of(0, 1)).stream().findFirst();
        boolean isAboEnAvance = podMaco.map(MacoPodMaco::getAboEnAvance).orElse(Boolean.FALSE);
        boolean isEchuMonth = podMaco.map(MacoPodMaco::getEchuMonth).orElse(Boolean.FALSE);
        boolean isAEchoirMonth = podMaco.map(MacoPodMaco::getaEchoirMonth).orElse(Boolean.FALSE);
        boolean isBillingMethodChanged = podMaco.map(MacoPodMaco::getBillingMethodChanged).orElse(Boolean.FALSE);
        boolean isEchuOper = podMaco.map(MacoPodMaco::getEchuOperation).orElse(Boolean.FALSE);
        // Case one covers a point with neither subscription in advance nor a changed billing
        // method, or one with both plus the echu-operation flag, and never an echu or a-echoir
        // month.
        boolean conditionCas1 = ((Boolean.FALSE.equals(isAboEnAvance) && Boolean.FALSE.equals(isBillingMethodChanged)) ||
            (Boolean.TRUE.equals(isAboEnAvance) && Boolean.TRUE.equals(isBillingMethodChanged) && isEchuOper))
            && !isAEchoirMonth && !isEchuMonth;
        // Case two holds when exactly one of the in-advance and changed-billing flags is true,
        // again outside echu and a-echoir months; it therefore never overlaps case one.
        boolean conditionCas2 = (Boolean.TRUE.equals(isAboEnAvance) && Boolean.FALSE.equals(isBillingMethodChanged) ||
            (Boolean.FALSE.equals(isAboEnAvance) && Boolean.TRUE.equals(isBillingMethodChanged)))
            && !isAEchoirMonth && !isEchuMonth;

        log.trace("operation {} : isAboEnAvance {} isEchuMonth {} isAEchoirMonth {} isBillingMethodChanged {} isEchuOper {} endDate {}",
            op.getId(), isAboEnAvance, isEchuMonth, isAEchoirMonth, isBillingMethodChanged, isEchuOper, op.getEndDate());

        // At most one of the four branches runs: case one, the else branch, case two and the
        // a-echoir branch each exclude the others through the flags they require.
        if (conditionCas1) {
            Date sd = calculateStartDateForEchu(op, "ECHU");
            macoExecutionService.createAboFacturable(op, sd, op.getEndDate(), "ECHU", BigDecimal.ONE);
        } else if (!isAboEnAvance && !isAEchoirMonth && !isBillingMethodChanged) {
            createBillableSubscriptionWhenIsEchuMonth(op, isEchuMonth);
        }
        if (conditionCas2) {
            macoExecutionService.createAboFacturable(op, op.getStartDate(), op.getEndDate(), "ECHU", BigDecimal.ONE);
            // After billing the whole operation span, any subscription already billed as found by
            // this query for the PRM and end date is refunded from the operation start with
            // quantity minus one.
            Date maxDateEchoir = macoBillableSubscriptionRepository.findMaxDateByPrmAndDate(op.getPrmId(), op.getEndDate());
            if (maxDateEchoir != null) {
                macoExecutionService.createAboFacturable(op, op.getStartDate(), maxDateEchoir, "REMB", BigDecimal.ONE.negate());
            }
        }
        if (isAEchoirMonth) {
            // If earlier subscriptions exist up to the start date, they are refunded from the
            // start and the operation span is billed again as ECHU; otherwise billing starts from
            // the computed a-echoir start date.
            Date maxDateEchoir = macoBillableSubscriptionRepository.findMaxDateByPrmAndDate(op.getPrmId(), op.getStartDate());
            if (maxDateEchoir != null) {
                macoExecutionService.createAboFacturable(op, op.getStartDate(), maxDateEchoir, "REMB", BigDecimal.ONE.negate());
                macoExecutionService.createAboFacturable(op, op.getStartDate(), op.getEndDate(), "ECHU", BigDecimal.ONE);

            } else {
                Date sd = calculateStartDateForAEchoir(op);
                macoExecutionService.createAboFacturable(op, sd, op.getEndDate(), "ECHU", BigDecimal.ONE);
            }
        }

        // Runs after creation so the flags used above are cleared only once the matching
        // subscriptions exist.
        resetPodMaco(podMaco, isAEchoirMonth, conditionCas1, conditionCas2);
    }

    private void resetPodMaco(Optional<MacoPodMaco> podMaco, boolean isAEchoirMonth, boolean conditionCas1, boolean conditionCas2) {
        // Clears both flags only when case one, case two or an a-echoir month applied and at least
        // one flag is set, which avoids a save when nothing changes.
        podMaco.filter(p -> (conditionCas1 || conditionCas2 || isAEchoirMonth) && (Boolean.TRUE.equals(p.getBillingMethodChanged()) || Boolean.TRUE.equals(p.getEchuOperation())))
            .ifPresent(elecPodMaco -> {
                elecPodMaco.setBillingMethodChanged(Boolean.FALSE);
                elecPodMaco.setEchuOperation(Boolean.FALSE);
                macoPodMacoRepository.save(elecPodMaco);
            });
    }

    /**
     * Start date for an a-echoir month, found from the last operation of the PRM up to the end of
     * the operation end day.
     */
    private Date calculateStartDateForAEchoir(MacoProcessingOperation op) {
        Date endDate = CustomDateUtils.getEndOfDay(op.getEndDate());
        List<String> types = List.of("FRAIS_SEUL", "SIMULEE");
        Optional<MacoProcessingOperation> lastOperation = this.macoProcessingOperationRepository
            .findPreviousOperationByPrmAndDate(op.getId(), op.getPrmId(), endDate, types, PageRequest.of(0, 1))
            .stream()
            .findFirst();

        // A missing previous operation yields an empty type, which never equals MES.
        String operationType = lastOperation.map(MacoProcessingOperation::getOperationType).map(MacoTypeProcessingOperation::getCode).orElse("");
        Long opId = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
        log.trace("calculateStartDateForEchu : previous op id {} ,type {} ", opId, operationType);
        if ("MES".equalsIgnoreCase(operationType)) {
            // orElseThrow cannot throw here, since the type is MES only when a previous operation
            // was found.
            return lastOperation.map(MacoProcessingOperation::getStartDate).orElseThrow();
        }
        // Otherwise billing resumes the day after the latest A_ECHOIR subscription of the PRM,
        // e.g. a last date of 31 March gives 1 April.
        Date maxDateByTypeAndIdOperation = this.macoBillableSubscriptionRepository.findMaxDateByType(op.getPrmId(), "A_ECHOIR");
        log.trace("maxDate of {} subscription for PrmId {}, is {}", "A_ECHOIR", op.getPrmId(), maxDateByTypeAndIdOperation);
        return MacoUtils.addDate(maxDateByTypeAndIdOperation, 1, "dd");
    }


    /**
     * Start date for an ECHU subscription in case one: the start of the previous MES operation, or
     * else the day after the latest subscription of the given type linked to the previous
     * operation found before the end of the operation start day.
     */
    public Date calculateStartDateForEchu(MacoProcessingOperation op, String typeAbo) {
        Date date = CustomDateUtils.getEndOfDay(op.getStartDate());
        List<String> types = List.of("FRAIS_SEUL", "SIMULEE");
        Optional<MacoProcessingOperation> lastOperation = this.macoProcessingOperationRepository
            .findPreviousOperationByPrmAndStartDate(op.getId(), op.getPrmId(), date, types, PageRequest.of(0, 1))
            .stream()
            .findFirst();

        String operationType = lastOperation.map(MacoProcessingOperation::getOperationType).map(MacoTypeProcessingOperation::getCode).orElse("");
        Long opId = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
        log.trace("calculateStartDateForEchu : previous op id {} ,type {} before {}", opId, operationType, date);
        if ("MES".equalsIgnoreCase(operationType)) {
            return lastOperation.map(MacoProcessingOperation::getStartDate).orElseThrow();
        }
        // Unlike the a-echoir variant, this looks up the subscription by the previous operation id
        // rather than by PRM.
        Date maxDateByTypeAndIdOperation = this.macoBillableSubscriptionRepository.findMaxDateByTypeAndIdOperation(opId, typeAbo);
        log.trace("maxDate of {} subscription for opId {}, is {}", typeAbo, opId, maxDateByTypeAndIdOperation);
        return MacoUtils.addDate(maxDateByTypeAndIdOperation, 1, "dd");
    }

}
