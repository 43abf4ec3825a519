/*
 * Builds estimated billable consumptions for one pod per call and records them under a new ESTIM
 * processing operation. process loads the pod's latest processing operation, skips the pod when
 * that operation's type is RES, and continues only when the operation ends no later than the
 * billing date from BatchHelper. createBillableConsumptionBetween then makes one consumption per
 * reference consumption from findCjrList, carrying meter readings on from the last operation's
 * consumptions. createProcessingOperation saves the new operation and links those consumptions to
 * it, or empties the list when it finds an overlap. beforeStep loads the job parameters and resets
 * the counters that afterStep publishes to the job context.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoReferenceConsumption;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoReferenceConsumptionRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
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

@StepScope
public class CalculEstimationItemProcessor implements ItemProcessor<MacoPodMaco, List<MacoBillableConsumption>> {

    private final Logger log = LogManager.getLogger(CalculEstimationItemProcessor.class);

    /**
     * ko counts rejected pods and ok counts created operations; atomic counters let concurrent
     * process calls on a multi-threaded step update them.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ok;
    private final AtomicInteger ignored;

    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoReferenceConsumptionRepository macoReferenceConsumptionService;
    private final MacoExecutionService macoExecutionService;

    /**
     * Set in beforeStep and read by process and its helpers, so beforeStep must run before the
     * first item.
     */
    private JobParameters jobParameters;
    //Job parameters
    private String currentUser;
    private String dayToEstimate;
    private String consumptionType;
    private String jobTreatmentDate;

    public CalculEstimationItemProcessor(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                         MacoProcessingOperationRepository macoProcessingOperationRepository,
                                         MacoReferenceConsumptionRepository macoReferenceConsumptionService, MacoExecutionService macoExecutionService) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoReferenceConsumptionService = macoReferenceConsumptionService;
        this.macoExecutionService = macoExecutionService;
        this.ko = new AtomicInteger();
        this.ok = new AtomicInteger();
        this.ignored = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.jobParameters = stepExecution.getJobParameters();
        this.currentUser = jobParameters.getString("user");
        // A missing ve_estimation_type falls back to ESTIM; a blank one is also replaced by ESTIM
        // later, when each consumption's category is set.
        this.consumptionType = Optional.ofNullable(jobParameters.getString("ve_estimation_type")).orElse("ESTIM");
        this.dayToEstimate = jobParameters.getString("cf_day_to_estimate");
        this.jobTreatmentDate = jobParameters.getString("cf_job_treatment_date");
        macoExecutionService.setUser(this.currentUser);
        // The counters are reset here and again in afterStep, so each step reports only its own
        // items.
        this.ko.set(0);
        this.ok.set(0);
        this.ignored.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of operations saved {} , rejected  {}, ignored {}", ok.get(), ko.get(), ignored.get());
        // ok counts created operations, not consumptions; ko counts rejected pods. Each step's
        // afterStep overwrites OT_CREATED and ESTIME_CONS_KO in the job context.
        stepExecution.getJobExecution().getExecutionContext().put("OT_CREATED", ok.get());
        stepExecution.getJobExecution().getExecutionContext().put("ESTIME_CONS_KO", ko.get());
        // Reset after publishing so that a reused instance starts from zero.
        this.ko.set(0);
        this.ok.set(0);
        this.ignored.set(0);
    }

    @Override
    public List<MacoBillableConsumption> process(MacoPodMaco row) throws Exception {

        List<MacoBillableConsumption> okList = new ArrayList<>();

        try {
            String extId = row.getExtId();
            log.info("find last operation for {}", extId);
            // The one-row page returns only the repository's first row for the pod; an empty
            // result raises a ValidationException, which is counted in ko.
            Optional<MacoProcessingOperation> lastOp = macoProcessingOperationRepository
                    .findLastOperationByPrmId(extId, PageRequest.of(0, 1)
                    )
                    .stream()
                    .findFirst();
            if (lastOp.isEmpty()) {
                throw new ValidationException("no processing operation found for " + extId);
            }
            String opType = lastOp.map(MacoProcessingOperation::getOperationType)
                    .map(MacoTypeProcessingOperation::getCode)
                    .orElse(null);
            Long lastIdOP = lastOp.map(MacoProcessingOperation::getId).orElse(null);
            // A RES operation returns an empty list without touching ko or ok.
            if ("RES".equalsIgnoreCase(opType)) {
                log.info("last operation for {}/{} is a {}, skipping", lastIdOP, extId, opType);
                return Collections.emptyList();
            }
            LocalDateTime endDate = lastOp.map(MacoProcessingOperation::getEndDate)
                    .map(MacoUtils::asLocalDateTime)
                    .orElse(null);
            log.debug("calculate billing date for dayToEstimate {} and billingReferenceDay {}", this.dayToEstimate,
                    row.getBillingReferenceDay());
            LocalDateTime billingDate = BatchHelper.getBillingDate(this.dayToEstimate, row.getBillingReferenceDay(), this.jobTreatmentDate);
            // The interval is processed when the last end falls on or before the billing date, and
            // a null end date fails the test and is ignored. When the end equals the billing date,
            // the interval starts a day later and the duration is -1 days, which is below any
            // tolerance of 0 or more, so once the reference lookup passes no consumption is built.
            if (endDate != null && !endDate.isAfter(billingDate)) {
                log.info("last operation for {}/{} ends at {} before billing date {}, proceed",lastIdOP, extId, endDate, billingDate);
                // okList is filled first and then passed to createProcessingOperation, which may
                // clear it in place; the same list is returned, so a cleared list means nothing is
                // written for this pod.
                okList.addAll(createBillableConsumptionBetween(row, endDate, billingDate, lastIdOP));
                createProcessingOperation(row, okList, lastOp);
                return okList;
            }
            log.info("last operation for {}/{} ends at {} after or equal to billing date {}, ignoring",lastIdOP, extId, endDate, billingDate);
            return Collections.emptyList();

        } catch (ValidationException e) {
            log.error(e.getMessage());
            ko.incrementAndGet();
        } catch (Exception e) {
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
        }
        // Reached only from the catch blocks: any Exception, including the NullPointerException or
        // ArithmeticException the helpers can raise, is logged, counted in ko and turned into an
        // empty list, so processing errors do not reach the step's skip or retry handling.
        return Collections.emptyList();
    }

    private void createProcessingOperation(MacoPodMaco row, List<MacoBillableConsumption> okList, Optional<MacoProcessingOperation> lastOperation) {
        if (okList.isEmpty()) {
            log.warn("no billable consumption to create operation for {}, skipping", row.getExtId());
            return;
        }

        // The operation ends at the latest consumption end; orElseThrow cannot fire, because the
        // empty case returned above.
        Date endDate = okList.stream().map(MacoBillableConsumption::getEndDate)
                .max(Date::compareTo).orElseThrow();
        MacoFlow typeFlux = okList.stream().map(MacoBillableConsumption::getTypeFlux)
                .findAny().orElse(null);

        Date startDate;
        if (lastOperation.isPresent()) {
            Date lastEndDate = lastOperation.map(MacoProcessingOperation::getEndDate).orElse(null);
            // The start comes from the previous operation's end date through MacoUtils.addDate;
            // without a previous operation, the earliest consumption start is used.
            startDate = MacoUtils.addDate(lastEndDate, 1, "dd");
        } else {
            startDate = okList.stream().map(MacoBillableConsumption::getStartDate)
                    .min(Date::compareTo).orElseThrow();
        }
        // Only the latest ESTIM operation is checked: if both its start and its end fall between
        // the new start and end according to MacoUtils.isDateBetween, the new operation is
        // dropped.
        Optional<MacoProcessingOperation> old = macoProcessingOperationRepository.findLastOperationByTypeIn(row.getExtId(), List.of("ESTIM"), PageRequest.of(0, 1))
                .stream()
                .filter(op -> MacoUtils.isDateBetween(op.getStartDate(), startDate, endDate))
                .filter(op -> MacoUtils.isDateBetween(op.getEndDate(), startDate, endDate))
                .findFirst();
        if (old.isPresent()) {
            log.warn("an existing estimated operation {} for {} is overlapping with {}/{} , skipping", old.get().getId(), row.getExtId(), startDate, endDate);
            // Clearing the caller's list in place discards the consumptions built for this pod,
            // and ok is not incremented.
            okList.clear();
            return;
        }
        log.trace("Create new estimated operation with {}/{}, ", startDate, endDate);
        MacoProcessingOperation operation = new MacoProcessingOperation();
        operation.setPrmId(row.getExtId());
        operation.setOperationType(new MacoTypeProcessingOperation("ESTIM"));
        operation.setCatClient(row.getCatClient());
        operation.setSegmentClient(row.getSegmentClient());
        operation.setStartDate(startDate);
        operation.setEndDate(endDate);
        operation.setStatusCode(new MacoStatus("TREATED"));
        operation.setCreationDate(new Date());
        operation.setUpdateDate(new Date());
        operation.setUserCodeCreation(this.currentUser);
        operation.setUserCodeUpdate(this.currentUser);
        operation.setErrorCode(null);
        operation.setTypeFlux(typeFlux);
        // The operation is saved here, before the consumptions are returned for writing, so each
        // consumption can reference the entity returned by save.
        MacoProcessingOperation newOperation = macoProcessingOperationRepository.save(operation);
        log.trace("Operation saved  ==> {}, ", newOperation);
        this.ok.incrementAndGet();
        // Each consumption copies the saved operation's reference, its dates and its type.
        okList.forEach(c -> {
            c.setIdOperationTraitement(newOperation);
            c.setDateDebutOperationTraitement(newOperation.getStartDate());
            c.setDateFinOperationTraitement(newOperation.getEndDate());
            c.setTypeOperationTraitement(newOperation.getOperationType());
        });
    }

    private List<MacoBillableConsumption> createBillableConsumptionBetween(MacoPodMaco row, LocalDateTime startDate,
                                                                 LocalDateTime endDate, Long lastOperation) throws ValidationException {
        // The estimated interval starts the day after the last operation's end.
        startDate = startDate.plusDays(1);
        log.info("create billable consumption between {} and {} for {}", startDate, endDate, row.getExtId());

        List<MacoBillableConsumption> billableList = new ArrayList<>();
        // findCjrList runs before the tolerance check, so a bad puissance or a missing reference
        // throws and is counted in ko even when the duration would be too short.
        List<MacoReferenceConsumption> cjrList = findCjrList(row.getPuissSouscrite(), row.getExtId(), row.getCatClient());
        List<MacoBillableConsumption> billableConsumptions = macoBillableConsumptionRepository.findByIdOperation(lastOperation);
        // Duration.toDays truncates: from day D+1 at midnight to D+10 at noon gives 9 days. A
        // duration below ve_nb_day_tolerance, which defaults to 0, returns an empty list, and
        // createProcessingOperation then skips it with a warning instead of counting it in ko.
        long duration = Duration.between(startDate, endDate).toDays();
        int xDays = Optional.ofNullable(jobParameters.getString("ve_nb_day_tolerance"))
                .map(MacoUtils.safeParsingIntegers())
                .orElse(0);
        if (duration < xDays) {
            log.error("the duration to estimate {} days is inferior than the tolerance {} days for {}, skipping", duration, xDays, row.getExtId());
            return Collections.emptyList();
        }
        for(MacoReferenceConsumption referenceConsumption: cjrList){
            // A reference consumption matches any consumption of the last operation whose
            // classeTemporelle contains its mesureType, ignoring case; without a match it gets no
            // estimate.
            Optional<MacoBillableConsumption> lastCns = billableConsumptions.stream()
                    .filter(b -> b.getClasseTemporelle().toUpperCase().contains(referenceConsumption.getMesureType().toUpperCase()))
                    .findAny();
            if (lastCns.isEmpty()) {
                log.error("a billable consumption for {} with classeTemporelle {} not exists for operation {}, ignoring", row.getExtId(), referenceConsumption.getMesureType(), lastOperation);
                continue;
            }
            MacoBillableConsumption consumption = lastCns.get();
            // The daily reference value is multiplied by the number of days and rounded half-up to
            // a whole number: 12.35 over 9 days gives 111.15, stored as 111.
            BigDecimal consumptionValue = referenceConsumption.getValeur().multiply(BigDecimal.valueOf(duration)).setScale(0, RoundingMode.HALF_UP);

            MacoBillableConsumption obj = new MacoBillableConsumption();
            obj.setPrmId(row.getExtId());
            obj.setCategory(Optional.ofNullable(this.consumptionType).filter(StringUtils::isNotBlank).orElse("ESTIM"));
            obj.setConsumptionType("CALCULATED");
            // The new readings continue from the matched consumption's end reading, so 1000 plus
            // 111 gives start 1000 and end 1111. A null end reading leaves lastEndIndex null and
            // the toPlainString call below throws a NullPointerException, and a non-numeric
            // reading throws a NumberFormatException; process counts both in ko.
            BigDecimal lastEndIndex = Optional.ofNullable(consumption.getEndMeterReading()).map(BigDecimal::new).orElse(null);
            obj.setStartMeterReading(lastEndIndex.toPlainString());
            obj.setEndMeterReading(lastEndIndex.add(consumptionValue).toPlainString());
            // Every consumption built for this pod shares the same start and end dates.
            obj.setStartDate(MacoUtils.asDate(startDate));
            obj.setEndDate(MacoUtils.asDate(endDate));
            obj.setConsumption(Optional.ofNullable(consumptionValue).map(BigDecimal::toPlainString).orElse(null));
            obj.setClasseTemporelle(referenceConsumption.getMesureType());
            obj.setIdLigneReleve(null);
            obj.setCreationDate(new Date());
            obj.setCreationUserCode(this.currentUser);
            obj.setStatusCode(new MacoStatus("TO_TREAT"));
            obj.setErrorCode(null);
            obj.setEnergyType("ELEC");
            obj.setTypeFlux(new MacoFlow("R15"));

            billableList.add(obj);
        }
        return billableList;
    }

    private List<MacoReferenceConsumption> findCjrList(BigDecimal puissSouscrite, String extId, String catClient) throws ValidationException {
        log.info("search refrence consumption by ps {} , catClient {} for {}", puissSouscrite, catClient, extId);
        // intValueExact accepts 6 or 6.00 but throws an ArithmeticException for 6.5 or for a value
        // outside the int range, which process counts in ko; a null puissance becomes 0 and fails
        // the check below.
        int ps = Optional.ofNullable(puissSouscrite).map(BigDecimal::intValueExact).orElse(0);
        if (ps == 0) {
            log.error("wrong puissance {} found for {}, skipping", puissSouscrite, extId);
            throw new ValidationException("wrong puissance " + puissSouscrite + " found for " + extId);
        }
        List<MacoReferenceConsumption> cjrList = macoReferenceConsumptionService.findByCatClientAndPuissance(catClient, ps);
        // An empty reference list also raises a ValidationException, so a pod is never estimated
        // without reference values.
        if (cjrList.isEmpty()) {
            log.error("no reference consumption found for catClient {} and puissance {}, skipping", catClient, ps);
            throw new ValidationException("no reference consumption found for catClient " + catClient + " and puissance " + ps);
        }
        return cjrList;
    }
}
