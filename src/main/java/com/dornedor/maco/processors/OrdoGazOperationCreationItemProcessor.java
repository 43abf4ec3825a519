/*
 * Turns each gas POD into up to two pending operation DTOs: an ESTIM, skipped when the job runs
 * real-only, and a SPLIT linked to the treated meter-reading headers found for the job treatment
 * date. beforeStep must run before process, because it stores the step execution, reads the job
 * parameters and resets the shared rejected-PRM set and KO counter. process and
 * createProcessingOperation add to that set and counter on failures, and afterStep logs the totals
 * and publishes the KO count. Both operation types get the same date window, computed from the
 * planned treatment date, the billing reference day and the billing period, and each type is
 * dropped when the last operation of that type overlaps its window.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.ProcessingOperationDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

/**
 * Processor building the ESTIM and SPLIT processing operations of a gas POD.
 * The operations are returned as {@link ProcessingOperationDto}, not as
 * {@link MacoProcessingOperation}.
 */
public class OrdoGazOperationCreationItemProcessor implements ItemProcessor<MacoPodMaco, List<ProcessingOperationDto>> {

    private final Logger log = LogManager.getLogger(OrdoGazOperationCreationItemProcessor.class);

    /**
     * PRM ext ids rejected during the current step; a concurrent set so several threads may share
     * it. Any later item with the same PRM is skipped and counted as KO again.
     */
    private final Set<String> rejectedPod = ConcurrentHashMap.newKeySet();

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;

    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

    /**
     * Counts failures, not PODs: with an unknown billing period both the ESTIM and SPLIT attempts
     * add one, so a single POD can add two.
     */
    private final AtomicInteger ko = new AtomicInteger();

    /**
     * Set by beforeStep; process writes a REJECTED marker into its execution context, so process
     * fails if beforeStep has not run.
     */
    private StepExecution stepExecution;

    private String currentUser;

    private Date treatmentDate;

    private boolean treatRealOnly;

    public OrdoGazOperationCreationItemProcessor(MacoProcessingOperationRepository macoProcessingOperationRepository,
            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        rejectedPod.clear();

        JobParameters jobParameters = stepExecution.getJobParameters();

        this.currentUser = jobParameters.getString("user");
        // An absent parameter gives false, and any value other than "true" (case ignored) also
        // gives false through Boolean.parseBoolean.
        this.treatRealOnly = Optional.ofNullable(jobParameters.getString("met_cf_ord_job_real_only"))
                .map(Boolean::parseBoolean)
                .orElse(false);
        // Without the parameter the step start time is used; this date bounds the header lookup
        // for SPLIT.
        this.treatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date"))
                .map(MacoUtils::parseIsoDate)
                .orElse(new Date());

        // Counter and set are reset so totals from a previous step on the same instance do not
        // carry over.
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {

        // The PRM id comes from the step execution context, falling back to the job parameter of
        // the same name when the context has none.
        String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
        log.info("ordo_gaz_processor_end step={}, partition={}, pod={}, readCount={}, writeCount={}, filterCount={}, failureCount={}, rejectedPodCount={}, koCount={}, exitStatus={}",
                stepExecution.getStepName(), stepExecution.getId(), pod,
                stepExecution.getReadCount(), stepExecution.getWriteCount(),
                stepExecution.getFilterCount(), stepExecution.getFailureExceptions().size(),
                rejectedPod.size(), ko.get(), stepExecution.getExitStatus().getExitCode());

        rejectedPod.clear();
        // Publishes the KO total under "KO" so later listeners or steps can read it.
        stepExecution.getExecutionContext().putInt("KO", ko.get());
    }


    @Override
    public List<ProcessingOperationDto> process(MacoPodMaco pod) throws Exception {

        List<ProcessingOperationDto> operations = new ArrayList<>();

        Long podId = pod.getId();
        String prm = pod.getExtId();

        log.debug("processing {}/{} ", podId, pod);
        // Returning an empty list rather than null keeps the item from being counted as filtered;
        // the writer simply receives no operations for it.
        if (rejectedPod.contains(prm)) {
            log.error("ordo_gaz_processor_skip_rejected pod={}", pod);
            stepExecution.getExecutionContext().putString(prm, "REJECTED");
            ko.incrementAndGet();
            return new ArrayList<>();
        }

        // --- Création d'une opération de type ESTIM
        Date plannedTreatmentDate = pod.getPlannedTreatmentDate();
        // The date window is built from this date, so without it no operation can be made and the
        // PRM is rejected for the rest of the step.
        if (plannedTreatmentDate == null) {
            log.error("macoPod with id = {} has a null planned treatment date", pod.getId().toString());
            ko.incrementAndGet();

            rejectedPod.add(prm);

            return new ArrayList<>();
        }

        // ESTIM always uses flux code RE6M; SPLIT below is built whatever treatRealOnly is.
        if (!treatRealOnly) {
            ProcessingOperationDto estimOperation = createProcessingOperation(pod, "ESTIM", "RE6M");
            if (estimOperation != null) {
                operations.add(estimOperation);
            }
        }

        // --- Création d'une opération de type SPLIT
        List<MacoMeterReadingHeader> headers = macoMeterReadingHeaderRepository.findTreatedReleveByPrmAndDate(pod.getExtId(), treatmentDate);
        // An empty result is only logged: SPLIT is still attempted with the default flux and an
        // empty header id set.
        if (headers.isEmpty()) {
            log.error("can not find meter reading headers with prm {} and date releve < {}", pod.getExtId(), treatmentDate);
        }

        // Takes the flux code of the first header in the repository's order, or RE1M when no
        // header was found.
        String typeFlux = headers.stream()
                .map(MacoMeterReadingHeader::getTypeFlux)
                .map(MacoFlow::getCode)
                .findFirst()
                .orElse("RE1M");

        ProcessingOperationDto splitOperation = createProcessingOperation(pod, "SPLIT", typeFlux);
        if (splitOperation != null) {
            // Ids of every found header are attached so the SPLIT operation points to the readings
            // it splits.
            Set<Long> ids = headers.stream()
                    .map(MacoMeterReadingHeader::getId)
                    .collect(Collectors.toSet());

            splitOperation.setMeterHeaderIds(ids);

            operations.add(splitOperation);
        }

        return operations;

    }

    /**
     * @param pod
     * @param operationType : Type de l'opération
     * @param typeFluxCode  : Type de flux (pour les opérations de type SPLIT)
     * @throws ValidationException
     */
    private ProcessingOperationDto createProcessingOperation(MacoPodMaco pod, String operationType, String typeFluxCode) throws ValidationException {
        try {
            // Only these billing period codes are accepted; any other code, null included, rejects
            // the POD and returns null.
            List<String> billingPeriodDeterminationLabelsList = List.of("M-0", "6M-0", "2M-0", "3M-0", "A-0");
            String billingPeriodDetermination = pod.getBillingPeriodDetermination();

            if (!billingPeriodDeterminationLabelsList.contains(billingPeriodDetermination)) {
                ko.incrementAndGet();

                rejectedPod.add(pod.getExtId());
                return null;
            }

            // --- Get de la date de début et de date de fin de la MacoProcessingOperation
            Map<String, Date> dates = getStartDateAndEndDateForEstimOperation(pod);

            Date startDate = dates.get("start_date");
            Date endDate = dates.get("end_date");

            // An invalid range returns null without counting a KO or rejecting the PRM, so the
            // SPLIT attempt still goes ahead.
            if (BatchHelper.isInvalidDateRange(startDate, endDate, pod.getExtId())) {
                log.warn("Operation non creee pour pod {} : startDate {} > endDate {}", pod.getExtId(), startDate, endDate);
                return null;
            }

            // --- vérification que cette operation n'a pas déja faite.
            MacoProcessingOperation lastOperation = macoProcessingOperationRepository.findLastGazOperationByTypeIn(pod.getExtId(), List.of(operationType), PageRequest.of(0, 1))
                    .stream().findFirst()
                    .orElse(null);

            // The last operation of this type counts as a duplicate if its start or end date falls
            // within startDate..endDate, both bounds included, except an end date equal to
            // startDate, which marks the adjacent previous period.
            if (lastOperation != null && (MacoUtils.isDateBetweenInclusive(lastOperation.getStartDate(), startDate, endDate) || (!startDate.equals(lastOperation.getEndDate()) && MacoUtils.isDateBetweenInclusive(lastOperation.getEndDate(), startDate, endDate)))) {
                // A duplicate is skipped silently: no KO and no rejection, so the other operation
                // type can still be created.
                log.info("Last operation {} for Pod {} with same dates already exists {}/{}", lastOperation.getId(), pod.getExtId(), startDate, endDate);
                return null;
            }

            // --- Remplissage de la MacoProcessingOperation
            ProcessingOperationDto operation = new ProcessingOperationDto();
            operation.setStartDate(startDate);
            operation.setEndDate(endDate);
            // New operations start as TO_TREAT, stamped with the current time and the job user.
            operation.setStatusCode("TO_TREAT");
            operation.setCreationDate(new Date());
            operation.setPrmId(pod.getExtId());
            operation.setOperationTypeCode(operationType);
            operation.setTypeFluxCode(typeFluxCode);
            operation.setUserCodeCreation(this.currentUser);
            operation.setCatClient(pod.getCatClient());

            log.info("Creating {} operation for macoPod {} : {}", operationType, pod.getExtId(), pod.getId());
            return operation;

        } catch (Exception e) {
            // Any exception here, such as a reference day that is not a number or a date that
            // fails to parse, is logged and counted, and the PRM is rejected; null is returned so
            // process carries on.
            log.error("Can not create {} operation for macoPod {} : {}", operationType, pod.getExtId(), e.getMessage());
            log.error(e.getMessage(), e);
            ko.incrementAndGet();
            rejectedPod.add(pod.getExtId());
        }

        return null;
    }

    /**
     * Get de la date de début et de la date de fin de la {@link MacoProcessingOperation} à créer.
     *
     * @param pod
     */
    private HashMap<String, Date> getStartDateAndEndDateForEstimOperation(MacoPodMaco pod) throws ParseException {

        // A new formatter per call, because SimpleDateFormat is not thread-safe; being lenient by
        // default, a day past the month's end rolls into the next month, so reference day 31 in a
        // 30-day month gives the 1st of the following month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        HashMap<String, Date> startAndEnd = new HashMap<>();

        Date plannedTreatmentDate = pod.getPlannedTreatmentDate();
        // Relies on toString yielding year, month and day separated by hyphens with the day third;
        // any other form makes a later step throw, which the caller turns into a rejection.
        List<String> splittedTreatmentDate = new ArrayList<>(List.of(plannedTreatmentDate.toString().split("-")));

        String treatmentDay = splittedTreatmentDate.get(2);
        String billingPeriodDetermination = pod.getBillingPeriodDetermination();
        String referenceDay = pod.getBillingReferenceDay();

        // The day is replaced by the billing reference day, so day 20 with reference day "05"
        // becomes the 5th of the same year and month.
        splittedTreatmentDate.set(2, referenceDay);

        String newDate = String.join("-", splittedTreatmentDate); // AAAA-MM-JJ (avec le jour de référence de facturation)


        // --- Affectation de la date de début et de la date de fin en fonction de la date de livraison
        if (pod.getPlannedTreatmentDate().before(pod.getValidityStartDate())) {
            startAndEnd.put("start_date", pod.getValidityStartDate());

            switch (billingPeriodDetermination) {
                case "M-0":
                case "6M-0":
                    // M-0 and 6M-0 both step one month at a time here.
                    startAndEnd.put("end_date", getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(pod.getValidityStartDate(), 1, "MM", pod));
                    break;
                case "2M-0":
                    startAndEnd.put("end_date", getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(pod.getValidityStartDate(), 2, "MM", pod));
                    break;
                case "3M-0":
                    startAndEnd.put("end_date", getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(pod.getValidityStartDate(), 3, "MM", pod));
                    break;
                case "A-0":
                    startAndEnd.put("end_date", getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(pod.getValidityStartDate(), 1, "yyyy", pod));
                    break;
                default:
                    break;
            }
        } else {
            switch (billingPeriodDetermination) {
                case "M-0":
                    // Numeric compare, so "05" equals "5". Reference day 25 with treatment day 20
                    // gives the 25th of last month to the 25th of this month; reference day 10
                    // with treatment day 20 gives the 10th of this month to the 10th of next
                    // month.
                    if (Long.parseLong(referenceDay) >= Long.parseLong(treatmentDay)) {
                        startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -1, "MM"));
                        startAndEnd.put("end_date", format.parse(newDate));
                    } else {
                        startAndEnd.put("start_date", format.parse(newDate));
                        startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 1, "MM"));
                    }
                    break;
                case "6M-0":
                    // The other periods ignore the treatment day: the window runs from one period
                    // before the reference date to one period after it, so 3M-0 spans six months.
                    startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -1, "MM"));
                    startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 1, "MM"));
                    break;
                case "2M-0":
                    startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -2, "MM"));
                    startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 2, "MM"));
                    break;
                case "3M-0":
                    startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -3, "MM"));
                    startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 3, "MM"));
                    break;
                case "A-0":
                    startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -1, "yyyy"));
                    startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 1, "yyyy"));
                    break;
                // createProcessingOperation only calls this after checking the code is one of the
                // five handled ones, so the map always gets both dates from that caller.
                default:
                    break;
            }
        }
        return startAndEnd;
    }

    /*
     * Determine pour chaque PRM la date à partir de laquelle l'opération estim devra
     * être crée la date de fin de celle ci déterminée en fonction de la dâte de livraison
     * si la date de livraison est strictement après la date du traitement
     *
     * @param operationStartDate
     * @param nb
     * @param unitOfTime
     * @param pod
     * @return
     * @throws ParseException
     */
    private Date getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(Date operationStartDate, int nb, String unitOfTime, MacoPodMaco pod) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Builds the reference-day date in the month of the validity start, using the same
        // hyphen-split parsing as the caller.
        List<String> splittedValidityStartDate = new ArrayList<>(List.of(pod.getValidityStartDate().toString().split("-")));

        splittedValidityStartDate.set(2, pod.getBillingReferenceDay());

        Date startDateWithReferenceDay = format.parse(String.join("-", splittedValidityStartDate));

        // Steps forward by nb units until the date is no longer before operationStartDate.
        // Validity start on the 12th with reference day 05, monthly: the 5th is before the 12th,
        // so one step gives the 5th of next month. With reference day 20 the 20th is already after
        // the 12th and is returned unchanged.
        while (operationStartDate.after(startDateWithReferenceDay)) {
            startDateWithReferenceDay = MacoUtils.addDate(startDateWithReferenceDay, nb, unitOfTime);
        }

        return startDateWithReferenceDay;
    }

}
