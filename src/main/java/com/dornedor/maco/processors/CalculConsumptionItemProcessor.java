package com.dornedor.maco.processors;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.builder.DateTreatmentCalculationBuilder;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoDailyMeterReady;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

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
 * Step scope gives each step execution its own instance, so the parameter fields filled in
 * beforeStep belong to that run only.
 */
@StepScope
public class CalculConsumptionItemProcessor implements ItemProcessor<MacoPodMaco, List<MacoBillableConsumption>> {

    private final Logger log = LogManager.getLogger(CalculConsumptionItemProcessor.class);

    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    private final MacoExecutionService macoExecutionService;
    /**
     * Counts pods whose processing ended in an exception, including a ValidationException, and
     * that were therefore returned as an empty list.
     */
    private final AtomicInteger ko;
    /**
     * Counts saved CALCULATED operations; it is incremented in createProcessingOperation right
     * after the save.
     */
    private final AtomicInteger ok;
    /**
     * Counts pods skipped because their billing reference day is missing or outside 1..31.
     */
    private final AtomicInteger ignored;
    private final MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    /**
     * Stored as the creation and update user on every operation and consumption built here.
     */
    private String currentUser;
    /**
     * Calendar type used to select detail rows; findDetailsFor falls back to the other type when
     * none match.
     */
    private String typeCalendrier;
    /**
     * When null, process uses the current system date instead of a job-supplied treatment date.
     */
    private Date treatmentDate;
    /**
     * Passed unchanged to calculateDateTreatment; a missing job parameter gives 0.
     */
    private Integer cpMinDelayAnnualDays;
    private Integer cpMinDelayMonthlyDays;

    /**
     * Only stores the repositories and services; the counters are created here but set to real
     * starting values in beforeStep.
     */
    public CalculConsumptionItemProcessor(
            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
            MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
            MacoExecutionService macoExecutionService,
            MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
            MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository) {
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        this.macoExecutionService = macoExecutionService;
        this.macoDailyMeterReadyRepository = macoDailyMeterReadyRepository;
        this.macoMeterReadingDetailRepository = macoMeterReadingDetailRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.ko = new AtomicInteger();
        this.ok = new AtomicInteger();
        this.ignored = new AtomicInteger();
    }

    /**
     * Reads the job parameters into fields before any item is processed. A missing calendar type
     * becomes "Distributeur", a missing treatment date stays null, and missing delay parameters
     * become 0.
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        typeCalendrier = Optional.ofNullable(jobParameters.getString("ve_type_calendrier"))
                .orElse("Distributeur");
        treatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date"))
                .map(MacoUtils::parseIsoDate)
                .orElse(null);
        cpMinDelayAnnualDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_annual_days"))
                .map(MacoUtils.safeParsingIntegers())
                .orElse(0);
        cpMinDelayMonthlyDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_monthly_days"))
                .map(MacoUtils.safeParsingIntegers())
                .orElse(0);
        // The execution service is later used for treatment-date computation and fee integration,
        // so it receives the same user as the records written here.
        macoExecutionService.setUser(currentUser);
        // Counters start at zero for each step run so the exported totals cover only this run.
        ko.set(0);
        ok.set(0);
        ignored.set(0);
    }

    /**
     * Runs once the step ends. It logs the three counters, publishes ok and ko to the job
     * execution context, and resets all counters to zero.
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of operations saved {} , rejected  {}, ignored {}", ok.get(), ko.get(), ignored.get());
        // Created operations are exported under OT_CREATED and rejected pods under CALC_CONS_KO,
        // where MacoCalculConsumptionService reads them from the job context.
        stepExecution.getJobExecution().getExecutionContext().put("OT_CREATED",
                ok.get());
        stepExecution.getJobExecution().getExecutionContext().put("CALC_CONS_KO", ko.get());
        // Reset happens after the values are put into the context, so the exported numbers are not
        // affected.
        ko.set(0);
        ok.set(0);
        ignored.set(0);
    }

    /**
     * Returns the consumptions built for one pod. Every failure is caught here and turned into an
     * empty list plus a ko increment, so one bad pod does not stop the step.
     */
    @Override
    public List<MacoBillableConsumption> process(MacoPodMaco row) throws Exception {
        List<MacoBillableConsumption> okList = new ArrayList<>();
        try {
            String extId = row.getExtId();
            // A missing billing reference day becomes 0, which the range check below sends to the
            // ignored branch.
            int dayOfMonth = Optional.ofNullable(row.getBillingReferenceDay()).map(MacoUtils.safeParsingIntegers())
                    .orElse(0);
            if (dayOfMonth > 0 && dayOfMonth <= 31) {
                LocalDate now = treatmentDate != null ? MacoUtils.asLocalDate(treatmentDate) : LocalDate.now();
                // Clamps the reference day to the month length, so day 31 in a 30-day month
                // becomes day 30, and in a 28-day month it becomes day 28.
                LocalDate localDate = now.withDayOfMonth(Math.min(dayOfMonth, now.lengthOfMonth()));
                // The end of that day is used so any reading taken on the reference day still
                // falls inside the search window.
                var endDateReleve = CustomDateUtils.getEndOfDay(MacoUtils.asDate(localDate));
                // The one-row page keeps only the first operation the query returns; that row
                // defines where the new period starts.
                Optional<MacoProcessingOperation> lastOperation = macoProcessingOperationRepository
                        .findLastOperationByPrmId(extId, PageRequest.of(0, 1)).stream().findFirst();

                if (lastOperation.isPresent()) {
                    Long lastIdOP = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
                    Date startDate = lastOperation.map(MacoProcessingOperation::getEndDate).orElse(null);
                    String opType = lastOperation.map(MacoProcessingOperation::getOperationType)
                            .map(MacoTypeProcessingOperation::getCode).orElse("");
                    log.trace("last {} operation {}/{} exists with {}, ", opType, lastIdOP, extId, startDate);
                    // After an MES operation the start moves back one day.
                    // createBillableConsumption later adds one day, so the effective start equals
                    // the MES end date; after any other operation type it is the day after the end
                    // date.
                    if ("MES".equalsIgnoreCase(opType)) {
                        startDate = MacoUtils.addDate(startDate, -1, "dd");
                    }

                    // Filled only by the meter-change path with the pose reading id, so it is
                    // empty in every other case.
                    Set<Long> precedentReleveIds = new HashSet<>();
                    buildConsumptions(extId, startDate, endDateReleve, okList, precedentReleveIds);
                    // Returns null, and may clear okList, when no consumption was built or when
                    // the new end date falls inside the last operation's period.
                    MacoProcessingOperation newOperation = createProcessingOperation(row, okList, lastOperation);
                    // marque les relevés précédents comme TREATED si un changement de compteur a été détecté
                    markPrecedentRelevesAsTreated(newOperation, precedentReleveIds);

                    // endDate = now() si aucune operation n'a été créée (liste vide)
                    Date endDate = newOperation != null ? newOperation.getEndDate() : new Date();
                    // Runs even when no operation was created; the pod's next dates are then
                    // computed from the current time.
                    updatePlannedTreatmentDate(row, endDate);

                    // Fees are integrated only for a freshly saved operation, never for a skipped
                    // one.
                    if (newOperation != null) {
                        macoExecutionService.integrationFeesForOperation(newOperation);
                    }

                    // May be empty when createProcessingOperation cleared the list because the
                    // period was already covered.
                    return okList;
                } else {
                    // A pod with no previous operation has no start date for its period, so it is
                    // rejected and counted in ko by the catch below.
                    throw new ValidationException(
                            "No MES operation found for " + extId);
                }
            } else {
                // Pods with an out-of-range reference day are counted as ignored rather than
                // rejected, and no operation or date update is attempted.
                log.error("Skipping pod {} with invalid billing reference day {}", extId, row.getBillingReferenceDay());
                ignored.incrementAndGet();
                return Collections.emptyList();
            }
        } catch (ValidationException e) {
            log.error(e.getMessage());
            ko.incrementAndGet();
        } catch (Exception e) {
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
        }
        // Reached only after a caught exception, so a rejected pod contributes nothing to the
        // writer.
        return Collections.emptyList();
    }

    private boolean isMiseEnService(MacoProcessingOperation operation) {
        return Optional.ofNullable(operation.getOperationType())
                .map(MacoTypeProcessingOperation::getCode)
                .filter("MES"::equals)
                .isPresent();
    }

    /**
     * Appends to okList the consumptions for the window startDate..endDateReleve and throws when
     * the pod has neither R15 nor R151 readings in it. Each query returns at most ten readings.
     */
    private void buildConsumptions(String extId, Date startDate, Date endDateReleve,
            List<MacoBillableConsumption> okList, Set<Long> precedentReleveIds)
            throws ValidationException {
        log.info("search R15 and R151 for {} and date releve between {} <> {}", extId, startDate, endDateReleve);
        List<MacoMeterReadingHeader> r15ReleveList = macoMeterReadingHeaderRepository
                .findToTreatReleveByPrmAndDate(extId, startDate, endDateReleve, PageRequest.of(0, 10));
        List<MacoDailyMeterReadyHeader> r151ReleveList = macoDailyMeterReadyHeaderRepository
                .findLastReleveByPrm(extId, startDate, endDateReleve, PageRequest.of(0, 10));
        if (r15ReleveList.isEmpty() && r151ReleveList.isEmpty()) {
            throw new ValidationException("no R15 or R151 found for " + extId);
        }
        // The first row of each list is treated as the latest reading, so these queries are
        // expected to return newest first.
        Optional<MacoMeterReadingHeader> lastReleve = r15ReleveList.stream().findFirst();
        log.info("Calcul consumptions between {} and {}", startDate, endDateReleve);

        Optional<MacoDailyMeterReadyHeader> lastReleveDaily = r151ReleveList.stream().findFirst();

        // Detect a meter change among the R15 releves. Two signals (either suffices):
        //  - motif_releve ends with "_POSE"
        //  - the max index resets below the one of the previous chronological releve.
        Optional<MacoMeterReadingHeader> poseReleve = findMeterChangeReleve(r15ReleveList);
        // A detected meter change takes over completely; any R151 readings in the window are not
        // used on that path.
        if (poseReleve.isPresent()) {
            buildConsumptionsForMeterChange(extId, startDate, r15ReleveList, poseReleve.get(), okList, precedentReleveIds);
            return;
        }

        Date r15DateReleve = lastReleve.map(MacoMeterReadingHeader::getDateReleve).orElse(null);
        Date dailyDateReleve = lastReleveDaily.map(MacoDailyMeterReadyHeader::getDateReleve).orElse(null);
        // When both sources have a reading, the later one becomes the end reading and the other
        // source's ids are recorded as report ids. On equal dates compareDate returns 0, so the
        // R15 branch is taken.
        if (r15DateReleve != null && dailyDateReleve != null) {
            if (MacoUtils.compareDate(dailyDateReleve, r15DateReleve) > 0) {
                Long r151Id = lastReleveDaily.map(MacoDailyMeterReadyHeader::getId).orElseThrow();
                log.info("{} ==> R151 found date {} is after R15 date {} for {} ", r151Id, dailyDateReleve, r15DateReleve,
                        extId);
                ElecMeterReadingHeaderDto lastReleveDailyComputed = BatchHelper
                        .createElecMeterReadingHeaderDto(lastReleveDaily.orElse(null), "R151");
                // Ids of every R15 reading in the window, joined with ";", so readings 12 and 15
                // give "12;15". The string is copied onto each consumption as its report ids.
                String r15Ids = r15ReleveList.stream().map(MacoMeterReadingHeader::getId).map(String::valueOf)
                        .collect(Collectors.joining(";"));
                log.trace("R15 IdLignesRelevesReport {}", r15Ids);
                lastReleveDailyComputed.setIdLignesRelevesReport(r15Ids);
                okList.addAll(searchMeterReadingDetails(startDate, lastReleveDailyComputed));
            } else {
                Long r15Id = lastReleve.map(MacoMeterReadingHeader::getId).orElseThrow();
                log.info("{} ==> R15 found date {} is after R151 date {} for {} ", r15Id, r15DateReleve, dailyDateReleve,
                        extId);
                ElecMeterReadingHeaderDto lastReleveR15Computed = BatchHelper
                        .createElecMeterReadingHeaderDto(lastReleve.orElse(null), "R15");
                String r151Ids = r151ReleveList.stream().map(MacoDailyMeterReadyHeader::getId).map(String::valueOf)
                        .collect(Collectors.joining(";"));
                log.trace("R151 IdLignesRelevesReport {}", r151Ids);
                lastReleveR15Computed.setIdLignesRelevesReport(r151Ids);
                okList.addAll(searchMeterReadingDetails(startDate, lastReleveR15Computed));
            }
        } else if (r15DateReleve != null) {
            log.info("only R15 date {} found for {} ", endDateReleve, extId);
            ElecMeterReadingHeaderDto lastReleveR15Computed = BatchHelper
                    .createElecMeterReadingHeaderDto(lastReleve.orElse(null), "R15");
            okList.addAll(searchMeterReadingDetails(startDate, lastReleveR15Computed));
        } else if (dailyDateReleve != null) {
            log.info("only R151 date {} found for {} ", endDateReleve, extId);
            ElecMeterReadingHeaderDto lastReleveDailyComputed = BatchHelper
                    .createElecMeterReadingHeaderDto(lastReleveDaily.orElse(null), "R151");
            okList.addAll(searchMeterReadingDetails(startDate, lastReleveDailyComputed));
        }
    }

    // The first releve (in chronological order) that signals a meter change by its motif or whose
    // max index resets below the max index of the preceding releve.
    private Optional<MacoMeterReadingHeader> findMeterChangeReleve(List<MacoMeterReadingHeader> r15ReleveList) {
        // Sorts a copy oldest first, because the incoming list is ordered newest first. Motif is
        // checked before index, and the first match in time order wins.
        List<MacoMeterReadingHeader> chronological = r15ReleveList.stream()
                .sorted(Comparator.comparing(MacoMeterReadingHeader::getDateReleve))
                .collect(Collectors.toList());
        Integer previousIndex = null;
        for (MacoMeterReadingHeader releve : chronological) {
            if (StringUtils.endsWithIgnoreCase(releve.getMotifReleve(), "_POSE")) {
                log.info("meter change detected via motif {} on releve {} at {}",
                        releve.getMotifReleve(), releve.getId(), releve.getDateReleve());
                return Optional.of(releve);
            }
            // One detail query per reading. A reading with no details for the calendar type gives
            // null and is skipped in the comparison, without becoming the new reference.
            Integer currentIndex = maxIndexForReleve(releve.getId());
            // With maximum indexes 1500, 1620 and then 40, the third reading is returned because
            // 40 is below 1620.
            if (previousIndex != null && currentIndex != null && currentIndex < previousIndex) {
                log.info("meter change detected via index reset on releve {} at {} (index {} < previous {})",
                        releve.getId(), releve.getDateReleve(), currentIndex, previousIndex);
                return Optional.of(releve);
            }
            if (currentIndex != null) {
                previousIndex = currentIndex;
            }
        }
        return Optional.empty();
    }

    /**
     * Largest non-null index among the detail rows of the configured calendar type, or null when
     * there are none. Unlike findDetailsFor, no fallback calendar is tried.
     */
    private Integer maxIndexForReleve(Long headerId) {
        return macoMeterReadingDetailRepository.findByHeaderIdAndType(headerId, typeCalendrier).stream()
                .map(MacoMeterReadingDetail::getIndexVal)
                .filter(Objects::nonNull)
                .max(Comparator.naturalOrder())
                .orElse(null);
    }

    // Computes two consumptions: [previous operation end -> last releve before pose] on the
    // old meter, then [pose releve -> latest releve] on the new meter.
    private void buildConsumptionsForMeterChange(String extId, Date previousOperationEndDate,
            List<MacoMeterReadingHeader> r15ReleveList, MacoMeterReadingHeader poseReleve,
            List<MacoBillableConsumption> okList, Set<Long> precedentReleveIds) throws ValidationException {
        Date poseDate = poseReleve.getDateReleve();
        // Picks the latest reading strictly before the pose date; this reading closes the old
        // meter.
        Optional<MacoMeterReadingHeader> lastBeforePose = r15ReleveList.stream()
                .filter(r -> MacoUtils.compareDate(r.getDateReleve(), poseDate) < 0)
                .max(Comparator.comparing(MacoMeterReadingHeader::getDateReleve));
        if (lastBeforePose.isPresent()) {
            log.info("{} ==> closing old meter on releve {} at {} for {}",
                    poseReleve.getId(), lastBeforePose.get().getId(), lastBeforePose.get().getDateReleve(), extId);
            ElecMeterReadingHeaderDto oldMeter = BatchHelper
                    .createElecMeterReadingHeaderDto(lastBeforePose.get(), "R15");
            // Takes the two-argument path, so the previous reading for the old meter is looked up
            // by date through findPrecedentRelevesByDate.
            okList.addAll(searchMeterReadingDetails(previousOperationEndDate, oldMeter));
        } else {
            log.warn("no releve before pose {} for {}, skipping old meter consumption",
                    poseReleve.getId(), extId);
        }

        // New meter consumption: pose releve to latest releve, when the latest is not before the pose.
        Optional<MacoMeterReadingHeader> lastReleve = r15ReleveList.stream().findFirst();
        // If the pose reading is itself the latest reading, both headers below are the same. Each
        // time class is then compared with itself, so every consumption is 0.
        if (lastReleve.isPresent() && MacoUtils.compareDate(lastReleve.get().getDateReleve(), poseDate) >= 0) {
            ElecMeterReadingHeaderDto newMeter = BatchHelper
                    .createElecMeterReadingHeaderDto(lastReleve.get(), "R15");
            ElecMeterReadingHeaderDto posePrec = BatchHelper
                    .createElecMeterReadingHeaderDto(poseReleve, "R15");
            // a +1 day shift is applied in createBillableConsumption; pass poseDate - 1 day
            // so that the effective start date equals poseDate.
            Date newMeterStartBase = MacoUtils.addDate(poseDate, -1, "dd");
            log.info("{} ==> new meter from pose {} to releve {} at {} for {}",
                    poseReleve.getId(), poseReleve.getId(), lastReleve.get().getId(),
                    lastReleve.get().getDateReleve(), extId);
            // The pose reading is passed directly as the previous reading, so the new meter's
            // indexes are subtracted from the pose indexes instead of the old meter's last values.
            okList.addAll(searchMeterReadingDetails(newMeterStartBase, newMeter, posePrec));
            // the pose releve is marked TREATED with the new operation afterwards
            precedentReleveIds.add(poseReleve.getId());
        }
    }

    /**
     * Builds and saves one operation spanning all consumptions in okList, then links each
     * consumption to it. The list is mutated in place, either linked or cleared.
     */
    private MacoProcessingOperation createProcessingOperation(MacoPodMaco row,
            List<MacoBillableConsumption> okList,
            Optional<MacoProcessingOperation> lastOperation) {
        if (okList.isEmpty()) {
            log.warn("no billable consumption to create operation for {}, skipping", row.getExtId());
            return null;
        }
        String extId = row.getExtId();
        MacoProcessingOperation operation = new MacoProcessingOperation();
        // The operation ends at the latest consumption end date. okList is non-empty here, so
        // orElseThrow cannot fire.
        Date endDate = okList.stream().map(MacoBillableConsumption::getEndDate).max(Date::compareTo).orElseThrow();
        // Takes the flow of any one consumption; the code assumes all consumptions of a pod share
        // it.
        MacoFlow typeFlux = okList.stream().map(MacoBillableConsumption::getTypeFlux).findAny().orElse(null);
        Date startDate;
        if (lastOperation.isPresent()) {
            Date lastEndDate = lastOperation.map(MacoProcessingOperation::getEndDate).orElse(null);
            // The operation starts the day after the previous operation ended, whatever the
            // consumptions' own start dates are. From process, lastOperation is always present.
            startDate = MacoUtils.addDate(lastEndDate, 1, "dd");
        } else {
            startDate = okList.stream().map(MacoBillableConsumption::getStartDate).min(Date::compareTo).orElseThrow();
        }

        // When the new end date falls inside the last operation's period, nothing is created. The
        // list is cleared so no consumption is written, and null is returned as when no consumption
        // was computed. With null, markPrecedentRelevesAsTreated does nothing.
        if (lastOperation.filter(op -> MacoUtils.isDateBetween(endDate, op.getStartDate(), op.getEndDate())).isPresent()) {
            String type = lastOperation.map(MacoProcessingOperation::getOperationType)
                    .map(MacoTypeProcessingOperation::getCode).orElse("");
            long id = lastOperation.map(MacoProcessingOperation::getId).orElse(0L);
            log.warn("operation {} already exists for {}/{} between {}/{} , skipping creation", type, extId, id,
                    startDate, endDate);
            okList.clear();
            return null;
        }

        log.trace("Create new operation with {}/{}, ", startDate, endDate);
        operation.setPrmId(row.getExtId());
        operation.setOperationType(new MacoTypeProcessingOperation("CALCULATED"));
        operation.setCatClient(row.getCatClient());
        operation.setSegmentClient(row.getSegmentClient());
        operation.setStartDate(startDate);
        operation.setEndDate(endDate);
        operation.setStatusCode(new MacoStatus("TREATED"));
        operation.setCreationDate(new Date());
        operation.setUpdateDate(new Date());
        operation.setUserCodeCreation(currentUser);
        operation.setUserCodeUpdate(currentUser);
        operation.setErrorCode(null);
        operation.setTypeFlux(typeFlux);
        // The entity returned by save is used from here on, so the consumptions reference the
        // persisted operation and its id.
        var newOperation = macoProcessingOperationRepository.save(operation);
        log.trace("Operation saved  ==> {}, ", newOperation);
        this.ok.incrementAndGet();
        // Each consumption gets the operation plus copies of its start and end dates and type, so
        // they can be read without loading the operation.
        okList.forEach(c -> {
            c.setIdOperationTraitement(newOperation);
            c.setDateDebutOperationTraitement(newOperation.getStartDate());
            c.setDateFinOperationTraitement(newOperation.getEndDate());
            c.setTypeOperationTraitement(newOperation.getOperationType());
        });
        return newOperation;
    }

    /**
     * Pairs each current detail with the first previous detail of the same time class, compared
     * case-insensitively. Unmatched current classes are logged and dropped, and previous classes
     * with no current counterpart are ignored. An empty current or previous list gives an empty
     * result.
     */
    private List<MacoBillableConsumption> calculateConsumption(List<ElecMeterReadingDetailDto> detailsCurrent,
            List<ElecMeterReadingDetailDto> detailsPrevious, Date startDate) {
        log.info("calculating consumption between releve {} and prec {}", detailsCurrent.size(), detailsPrevious.size());
        List<MacoBillableConsumption> okList = new ArrayList<>();
        for (ElecMeterReadingDetailDto current : detailsCurrent) {
            var prevDetail = detailsPrevious.stream()
                    .filter(m -> current.getIdClasseTemporelle()
                            .equalsIgnoreCase(m.getIdClasseTemporelle()))
                    .findFirst()
                    .orElse(null);
            if (prevDetail != null) {
                okList.add(createBillableConsumption(current, prevDetail, startDate));
            } else {
                log.error("no previous detail found for current detail id {} class {}", current.getId(),
                        current.getIdClasseTemporelle());
            }
        }
        return okList;
    }

    private MacoBillableConsumption createBillableConsumption(ElecMeterReadingDetailDto currentDetail,
            ElecMeterReadingDetailDto previousDetail, Date startDate) {
        // A missing index counts as 0, so a reading of 1620 against a previous 1500 gives 120.
        // Nothing here clamps the difference, so a lower current index yields a negative value.
        int indexCurrent = Optional.ofNullable(currentDetail.getIndexVal()).orElse(0);
        int indexPrevious = Optional.ofNullable(previousDetail.getIndexVal()).orElse(0);
        int consumptionValue = indexCurrent - indexPrevious;
        log.info("calculating consumption for prmId {} from {} to {} for class {} : {} - {} = {}",
                currentDetail.getPrmId(), MacoUtils.formatIsoDate(currentDetail.getDateReleve()),
                MacoUtils.formatIsoDate(previousDetail.getDateReleve()),
                currentDetail.getIdClasseTemporelle(), currentDetail.getIndexVal(), previousDetail.getIndexVal(),
                consumptionValue);

        // The day shift matches the caller's convention: the period starts the day after
        // startDate. The later of that day and the previous reading's date is used, at start of
        // day. With startDate on day 10 and a previous reading on day 14, the start becomes day
        // 14.
        startDate = MacoUtils.addDate(startDate, 1, "dd");
        MacoBillableConsumption obj = new MacoBillableConsumption();
        obj.setPrmId(currentDetail.getPrmId());
        obj.setConsumptionType("CALCULATED");
        obj.setCategory(getCategory(currentDetail));
        obj.setStartMeterReading(
                        Optional.ofNullable(previousDetail.getIndexVal())
                        .map(String::valueOf)
                        .orElse(null));
        obj.setEndMeterReading(Optional.ofNullable(currentDetail.getIndexVal()).map(String::valueOf).orElse(null));
        obj.setStartDate(CustomDateUtils.getStartOfDay(MacoUtils.max(startDate, previousDetail.getDateReleve())));
        // The period ends at the end of the current reading's day, which keeps it inclusive of
        // that reading.
        obj.setEndDate(CustomDateUtils.getEndOfDay(currentDetail.getDateReleve()));
        // consumptionValue is a primitive int, so this always produces its plain decimal string
        // and never null.
        obj.setConsumption(Optional.ofNullable(consumptionValue).map(BigDecimal::valueOf)
                .map(BigDecimal::toPlainString)
                .orElse(null));
        // The stored time class comes from the cadran id, not from the idClasseTemporelle used for
        // pairing above.
        obj.setClasseTemporelle(currentDetail.getIdCadran().toUpperCase());
        obj.setIdLigneReleve(currentDetail.getHeaderId());
        // Report ids are set on the header DTO only when both R15 and R151 readings existed in the
        // window.
        obj.setIdLignesRelevesReport(currentDetail.getHeader().getIdLignesRelevesReport());
        obj.setCreationDate(new Date());
        obj.setCreationUserCode(currentUser);
        // The consumption is returned unsaved with status TO_TREAT. It is linked to an operation
        // later in createProcessingOperation.
        obj.setStatusCode(new MacoStatus("TO_TREAT"));
        obj.setErrorCode(null);
        obj.setEnergyType("ELEC");
        obj.setTypeFlux(new MacoFlow(currentDetail.getTypeFlux()));
        log.debug("saving new : {}", obj);
        return obj;
    }

    /**
     * An explicit consumption id wins. Otherwise the detail's calendar type decides,
     * case-insensitively, and any other value logs an error and falls back to CONSO_DIST.
     */
    private String getCategory(ElecMeterReadingDetailDto currentDetail) {
        if (StringUtils.isNotBlank(currentDetail.getIdConso())) {
            return currentDetail.getIdConso();
        } else if ("Fournisseur".equalsIgnoreCase(currentDetail.getTypeCalendrier())) {
            return "CONSO_FOUR";
        } else if ("Distributeur".equalsIgnoreCase(currentDetail.getTypeCalendrier())) {
            return "CONSO_DIST";
        }
        log.error(
                "unknown category for current detail {}, idConso {}, typeCalendrier {} ==> return by defautl CONSO_DIST ",
                currentDetail.getId(), currentDetail.getIdConso(), currentDetail.getTypeCalendrier());
        return "CONSO_DIST";

    }

    /**
     * Requires a PRM id and a reading date on the end reading, resolves the most recent earlier
     * reading for that date, and then computes the consumptions.
     */
    private List<MacoBillableConsumption> searchMeterReadingDetails(Date startDate,
            ElecMeterReadingHeaderDto lastReleve) throws ValidationException {
        String prmId = Optional.ofNullable(lastReleve).map(ElecMeterReadingHeaderDto::getPrmId)
                .orElseThrow(() -> new ValidationException("no prmId found in last meter reading"));
        Date endDate = Optional.ofNullable(lastReleve)
                .map(ElecMeterReadingHeaderDto::getDateReleve)
                .orElseThrow(() -> new ValidationException("no DateReleve found in last daily meter reading"));
        var relevePrec = findPrecedentRelevesByDate(prmId, startDate, endDate);
        return searchMeterReadingDetails(startDate, lastReleve, relevePrec);
    }

    /**
     * Repeats the checks because the meter-change path calls this overload directly with its own
     * previous reading.
     */
    private List<MacoBillableConsumption> searchMeterReadingDetails(Date startDate,
            ElecMeterReadingHeaderDto lastReleve, ElecMeterReadingHeaderDto relevePrec)
            throws ValidationException {
        Optional.ofNullable(lastReleve).map(ElecMeterReadingHeaderDto::getPrmId)
                .orElseThrow(() -> new ValidationException("no prmId found in last meter reading"));
        Optional.ofNullable(lastReleve)
                .map(ElecMeterReadingHeaderDto::getDateReleve)
                .orElseThrow(() -> new ValidationException("no DateReleve found in last daily meter reading"));
        // Detail lookup follows each DTO's origin, so an R15 end reading can be compared with an
        // R151 or ESTIM previous reading.
        return calculateConsumption(findDetailsFor(lastReleve), findDetailsFor(relevePrec), startDate);
    }

    /**
     * Find meter reading details based on the origin of the DTO (R15, R151, or ESTIM)
     * 
     * @param dto The DTO containing meter reading header data
     * @return List of meter reading detail DTOs
     */
    private List<ElecMeterReadingDetailDto> findDetailsFor(ElecMeterReadingHeaderDto dto) {
        if ("R15".equals(dto.getOrigin())) {
            // Get details from MacoMeterReadingDetail
            List<MacoMeterReadingDetail> details = macoMeterReadingDetailRepository.findByHeaderIdAndType(dto.getId(),
                    typeCalendrier);
            if (details.isEmpty()) {
                log.warn("no R15 details found for header id {} and calendar {}, trying fallback", dto.getId(),
                        typeCalendrier);
                // Fall back to alternative calendar type
                String fallbackCalendrier = "Distributeur".equals(typeCalendrier) ? "Fournisseur" : "Distributeur";
                details = macoMeterReadingDetailRepository.findByHeaderIdAndType(dto.getId(), fallbackCalendrier);

                if (details.isEmpty()) {
                    log.error("no R15 details found for header id {} with calendar {} or fallback {}", dto.getId(),
                            typeCalendrier, fallbackCalendrier);
                    // No valid meter reading details for this DTO
                    return Collections.emptyList();
                } else {
                    log.info("found {} R15 details for header id {} using fallback calendar {} ", details.size(),
                            dto.getId(), fallbackCalendrier);
                    return BatchHelper.createMeterReadingDetailFromMeterReading(dto, details);
                }
            }
            log.info("found {} R15 details for header id {} and calendar {} ", details.size(), dto.getId(),
                    typeCalendrier);
            return BatchHelper.createMeterReadingDetailFromMeterReading(dto, details);

        } else if ("R151".equals(dto.getOrigin())) {
            // Get details from MacoDailyMeterReady
            List<MacoDailyMeterReady> details = macoDailyMeterReadyRepository.findByHeaderIdAndTypeCalendrier(
                    dto.getId(), typeCalendrier);
            if (details.isEmpty()) {
                log.warn("no R151 details found for header id {} and calendar {}, trying fallback", dto.getId(),
                        typeCalendrier);
                // Fall back to alternative calendar type
                String fallbackCalendrier = "Distributeur".equals(typeCalendrier) ? "Fournisseur" : "Distributeur";
                details = macoDailyMeterReadyRepository.findByHeaderIdAndTypeCalendrier(
                        dto.getId(), fallbackCalendrier);

                if (details.isEmpty()) {
                    log.error("no R151 details found for header id {} with calendar {} or fallback {}", dto.getId(),
                            typeCalendrier, fallbackCalendrier);
                    // No valid meter reading details for this DTO
                    return Collections.emptyList();
                } else {
                    log.info("found {} R151 details for header id {} using fallback calendar {} ", details.size(),
                            dto.getId(), fallbackCalendrier);
                    return BatchHelper.createMeterReadingDetailFromDailyMeter(dto, details);
                }
            }
            log.info("found {} R151 details for header id {} and calendar {} ", details.size(),
                    dto.getId(), typeCalendrier);
            return BatchHelper.createMeterReadingDetailFromDailyMeter(dto, details);
        } else if ("ESTIM".equals(dto.getOrigin())) {
            // Get details from the DTO itself (already fetched in
            // createElecMeterReadingHeaderDtoFromEstimOperation)
            List<ElecMeterReadingDetailDto> details = dto.getDetails();
            if (details != null && !details.isEmpty()) {
                log.info("found {} ESTIM details for operation id {} ", details.size(), dto.getId());
                return details;
            } else {
                log.error("no ESTIM details found in DTO for operation id {} ", dto.getId());
                return Collections.emptyList();
            }
        } else {
            // Unknown origin
            log.error("unknown origin {} for header id {} ", dto.getOrigin(), dto.getId());
            // Any origin other than the three handled ones gives no details.
            return Collections.emptyList();
        }
    }

    /**
     * Find the most recent previous reading between R15, R151, or ESTIM (operation)
     * before the given date for the given PRM.
     * 
     * @param prmId       The PRM identifier
     * @param startDate   The start date, only logged
     * @param dateReleve  The reference date
     * @return The most recent previous reading DTO (R15 header, R151 header, or
     *         ESTIM operation)
     */
    private ElecMeterReadingHeaderDto findPrecedentRelevesByDate(String prmId, Date startDate, Date dateReleve)
            throws ValidationException {
        // Each source is queried for only its single most recent row relative to dateReleve;
        // startDate appears only in this log line.
        log.info("searching treated precedent meter reading R15, R151 or ESTIM for {} between {} and {} ", prmId,
                startDate, dateReleve);

        // Query all three types of readings
        Optional<MacoMeterReadingHeader> meterReadingHeader = macoMeterReadingHeaderRepository
                .findPrecedentRelevesByDate(prmId, dateReleve, PageRequest.of(0, 1))
                .stream()
                .findFirst();

        Optional<MacoDailyMeterReadyHeader> dailyMeterReadyHeader = macoDailyMeterReadyHeaderRepository
                .findLastReleveBeforeDate(prmId, dateReleve, PageRequest.of(0, 1))
                .stream()
                .findFirst();

        Optional<MacoProcessingOperation> lastEstimOperation = macoProcessingOperationRepository
                .findLastOperationByTypeInBeforeDate(prmId, List.of("ESTIM"), dateReleve, PageRequest.of(0, 1))
                .stream()
                .findFirst();

        log.info("found R15 {}, R151 {}, ESTIM {} ",
                meterReadingHeader.isPresent(), dailyMeterReadyHeader.isPresent(), lastEstimOperation.isPresent());

        // Compare dates and find the most recent
        Date r15DateReleve = meterReadingHeader.map(MacoMeterReadingHeader::getDateReleve).orElse(null);
        Date dailyDateReleve = dailyMeterReadyHeader.map(MacoDailyMeterReadyHeader::getDateReleve).orElse(null);
        // An ESTIM operation counts as a reading dated at its end date.
        Date estimDateReleve = lastEstimOperation.map(MacoProcessingOperation::getEndDate).orElse(null);

        Date mostRecentDate = null;
        String mostRecentSource = null;

        // Strict comparisons mean that on equal dates the source checked first is kept: R15 beats
        // R151, and R151 beats ESTIM.
        if (r15DateReleve != null && (mostRecentDate == null || MacoUtils.compareDate(r15DateReleve, mostRecentDate) > 0)) {
            mostRecentDate = r15DateReleve;
            mostRecentSource = "R15";
        }
        if (dailyDateReleve != null && (mostRecentDate == null || MacoUtils.compareDate(dailyDateReleve, mostRecentDate) > 0)) {
            mostRecentDate = dailyDateReleve;
            mostRecentSource = "R151";
        }
        if (estimDateReleve != null && (mostRecentDate == null || MacoUtils.compareDate(estimDateReleve, mostRecentDate) > 0)) {
            mostRecentDate = estimDateReleve;
            mostRecentSource = "ESTIM";
        }

        // Having no earlier reading at all rejects the pod through the ValidationException caught
        // in process.
        if (mostRecentSource == null) {
            log.error("no previous R15, R151 or ESTIM found for {} before date {} ", prmId, dateReleve);
            throw new ValidationException(
                    "no previous R15, R151 or ESTIM found for " + prmId + " before date " + dateReleve);
        }

        log.info("Most recent source for {} is {} with date {}", prmId, mostRecentSource, mostRecentDate);

        // Convert to DTO according to the most recent source
        if ("R15".equals(mostRecentSource)) {
            return BatchHelper.createElecMeterReadingHeaderDto(meterReadingHeader.orElse(null), "R15");
        } else if ("R151".equals(mostRecentSource)) {
            return BatchHelper.createElecMeterReadingHeaderDto(dailyMeterReadyHeader.orElse(null), "R151");
        } else { // ESTIM
            // Reached only when ESTIM won, so lastEstimOperation holds a value here.
            return createElecMeterReadingHeaderDtoFromEstimOperation(lastEstimOperation.get());
        }
    }

    /**
     * Create an ElecMeterReadingHeaderDto from an ESTIM MacoProcessingOperation.
     * The DTO details are built from the billable consumptions linked to
     * this operation.
     * 
     * @param estimOperation The ESTIM processing operation
     * @return ElecMeterReadingHeaderDto with origin "ESTIM"
     */
    private ElecMeterReadingHeaderDto createElecMeterReadingHeaderDtoFromEstimOperation(
            MacoProcessingOperation estimOperation) {
        log.info("Creating ElecMeterReadingHeaderDto from ESTIM operation id={}, prmId={}, endDate={}",
                estimOperation.getId(), estimOperation.getPrmId(), estimOperation.getEndDate());

        // Find all billable consumptions linked to this operation
        List<MacoBillableConsumption> billableConsumptions = macoBillableConsumptionRepository
                .findByIdOperation(estimOperation.getId());

        // The method still continues after logging. The header then has no details, and pairing
        // against it yields no consumption.
        if (billableConsumptions.isEmpty()) {
            log.error("No billable consumptions found for ESTIM operation id={}", estimOperation.getId());
        }

        // Create a header from the operation data
        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
        headerDto.setId(estimOperation.getId());
        headerDto.setPrmId(estimOperation.getPrmId());
        headerDto.setDateReleve(estimOperation.getEndDate());
        headerDto.setMotifReleve("ESTIM");
        headerDto.setOrigin("ESTIM");
        // A missing flow on the operation defaults to the code "R15".
        headerDto.setTypeFlux(Optional.ofNullable(estimOperation.getTypeFlux())
                .map(MacoFlow::getCode)
                .orElse("R15"));

        // Create details from the billable consumptions
        List<ElecMeterReadingDetailDto> details = new ArrayList<>();

        for (MacoBillableConsumption consumption : billableConsumptions) {
            ElecMeterReadingDetailDto detailDto = new ElecMeterReadingDetailDto();
            detailDto.setId(consumption.getId());
            detailDto.setPrmId(consumption.getPrmId());
            detailDto.setDateReleve(consumption.getEndDate());
            // The consumption's time class becomes idClasseTemporelle, which calculateConsumption
            // matches against the current reading's classes.
            detailDto.setIdClasseTemporelle(consumption.getClasseTemporelle());
            detailDto.setTypeFlux(Optional.ofNullable(consumption.getTypeFlux())
                    .map(MacoFlow::getCode)
                    .orElse("R15"));
            detailDto.setHeaderId(estimOperation.getId());
            detailDto.setHeader(headerDto);
            
            // Set the index value from the end meter reading
            // This is the cumulative index value at the end of the consumption period
            Integer endIndex = Optional.ofNullable(consumption.getEndMeterReading())
                    .map(MacoUtils.safeParsingIntegers())
                    .orElse(0);
            detailDto.setIndexVal(endIndex);
            
            log.debug("Created detail for classe {} with index {}", 
                    consumption.getClasseTemporelle(), endIndex);
            details.add(detailDto);
        }

        // Set the details in the header
        headerDto.setDetails(details);

        log.info("Created ElecMeterReadingHeaderDto with {} details from ESTIM operation", details.size());
        return headerDto;
    }

    /**
     * When a meter change was detected, the collected precedent releves are marked
     * TREATED and linked to the new operation.
     */
    private void markPrecedentRelevesAsTreated(MacoProcessingOperation operation, Set<Long> precedentReleveIds) {
        // Skips the update when no operation was saved, when it has no id, or when no pose reading
        // was collected. A cleared or empty consumption list therefore never marks readings.
        if (operation == null || operation.getId() == null || precedentReleveIds.isEmpty()) {
            return;
        }
        log.info("marking {} precedent releve(s) {} as TREATED for operation {}", precedentReleveIds.size(),
                precedentReleveIds, operation.getId());
        // All collected readings are updated in one call with the TREATED status, the current user
        // and the new operation's id.
        macoMeterReadingHeaderRepository.updateAllToStatusAndOperation(precedentReleveIds, "TREATED", currentUser,
                operation.getId());
    }

    // Computes the next planned and max treatment dates of the pod and persists them when a planned date exists.
    private void updatePlannedTreatmentDate(MacoPodMaco row, Date endDate) {
        // The pod is passed wrapped in an Optional, together with the two delay parameters read in
        // beforeStep.
        var dateTreatment = macoExecutionService.calculateDateTreatment(cpMinDelayAnnualDays,
                cpMinDelayMonthlyDays, endDate, Optional.ofNullable(row), false);
        // This local variable shadows the treatmentDate field but only holds the computed next
        // planned date.
        var treatmentDate = dateTreatment.getNextPlannedDate();
        log.info("update planned and max treatment dates for pod {} with dates {} and {}", row.getId(),
                dateTreatment.getNextPlannedDate(), dateTreatment.getMaxDateTreatment());
        // Dates are persisted only when a next planned date was computed; the max date alone is
        // never written.
        if (treatmentDate != null) {
            macoPodMacoRepository.updatePlannedAndMaxTreatmentDates(row.getId(),
                    dateTreatment.getNextPlannedDate(), dateTreatment.getMaxDateTreatment());
        }
    }

}
