package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.model.dto.PlannedPodDto;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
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
 * Processor for creating {@link MacoProcessingOperation} of type PLANIFIEE
 */
@StepScope
public class OrdoPlannedCreationItemProcessor implements ItemProcessor<PlannedPodDto, MacoProcessingOperation> {

    private final AtomicInteger ok;
    private final AtomicInteger ko;

    private final Logger log = LogManager.getLogger(OrdoPlannedCreationItemProcessor.class);

    private final MacoCommonService macoCommonService;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    /**
     * Per-step memo of header counts, keyed by the POD ext id, both dates and the status
     * list. It is emptied in both beforeStep and afterStep.
     */
    private final Map<List<Object>,Long> countRejectedCached = new ConcurrentHashMap<>();

    private JobParameters jobParameters;

    public OrdoPlannedCreationItemProcessor(MacoCommonService macoCommonService,
                                            MacoProcessingOperationRepository macoProcessingOperationRepository,
                                            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {

        this.macoCommonService = macoCommonService;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;

        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {

        this.countRejectedCached.clear();
        this.jobParameters = stepExecution.getJobParameters();

        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of Planned operation processed : OK {}, KO {}", ok.get(), ko.get());

        countRejectedCached.clear();
    }

    /**
     * Never returns null, so Spring Batch never counts an item as filtered. A skipped or failed
     * POD comes back as an empty MacoProcessingOperation that the writer also receives.
     * IgnoredException is only logged. Any other exception counts as KO, including an unparsable
     * treatment date parameter.
     */
    @Override
    public MacoProcessingOperation process(PlannedPodDto row) throws Exception {

        String jobTreatmentDate = jobParameters.getString("cf_job_treatment_date");
        try {

            Date date = MacoUtils.parseIsoDate(jobTreatmentDate);

            // A null flag means false.
            boolean majPlageRel = Optional.of(row)
                    .map(PlannedPodDto::getMajPlageRel)
                    .orElse(Boolean.FALSE);

            log.debug("processing POD {} , planned date {}, max date {}, majPlageRel {}", row.getExtId(), row.getPlannedTreatmentDate(), row.getMaxTreatmentDate(), majPlageRel);

            // By default the end is the planned treatment date, with no flux. The reading search
            // only runs when majPlageRel is set and a max date exists.
            Pair<Date, MacoFlow> lastMeter = Pair.of(row.getPlannedTreatmentDate(), null);
            if (majPlageRel && row.getMaxTreatmentDate() != null) {
                lastMeter = findLastEndDate(row.getPlannedTreatmentDate(), row.getMaxTreatmentDate(), row.getExtId(), date);
            }

            Date endDate = lastMeter.getLeft();
            MacoFlow flux = lastMeter.getRight();

            return createPlannedProcessOperation(row, endDate, flux);

        } catch (IgnoredException e) {
            log.warn(e.getMessage(), e.getCause());

        } catch (Exception e) {
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
        }

        return new MacoProcessingOperation();
    }

    /**
     * The end date is the latest reading of type MES, CFNE, CFNS, PMES or RES between the start of
     * the planned day and the end of the max day. Without such a reading the max date is used, but
     * only once the job date has reached it (day difference of 0 or more). Before that, the POD is
     * skipped through IgnoredException without a KO.
     */
    private Pair<Date, MacoFlow> findLastEndDate(Date plannedTreatmentDate, Date maxTreatmentDate, String extId, Date jobTreatmentDate) throws Exception {
        Date startDate = CustomDateUtils.getStartOfDay(plannedTreatmentDate);
        Date maxDate = CustomDateUtils.getEndOfDay(maxTreatmentDate);

        List<String> list = List.of("MES", "CFNE", "CFNS", "PMES", "RES");

        Optional<MacoMeterReadingHeader> releve = macoMeterReadingHeaderRepository.findLastReleveBetween(extId, startDate, maxDate, list, PageRequest.of(0, 1)).stream().findFirst();

        // A null job date falls back to now.
        final Date date = Optional.ofNullable(jobTreatmentDate).orElse(new Date());

        Date endDate;
        MacoFlow typeFlux = null;
        if (releve.isPresent()) {
            log.trace("releve is present {}", releve.map(MacoMeterReadingHeader::getId).orElse(0L));
            endDate = releve.map(MacoMeterReadingHeader::getDateReleve).orElse(null);
            typeFlux = releve.map(MacoMeterReadingHeader::getTypeFlux).orElse(null);

        } else {
            if (MacoUtils.diffDateIgnoreDST(date, maxTreatmentDate, "dd") < 0) {
                throw new IgnoredException(String.format("%s releve is not present and date %s is not after or equals maxTreatmentDate %s", extId, date, maxTreatmentDate));
            }

            log.trace("releve is not present and date {} is after or equals maxTreatmentDate {}", date, maxTreatmentDate);

            endDate = maxTreatmentDate;
        }
        return Pair.of(endDate, typeFlux);
    }

    /**
     * @param row       POD
     * @param opEndDate end date of the operation
     * @param flux      flux of releve
     * @return MacoProcessingOperation created, or an empty one when the POD has no previous operation
     */
    private MacoProcessingOperation createPlannedProcessOperation(PlannedPodDto row, Date opEndDate, MacoFlow flux) throws BusinessException {

        String extId = row.getExtId();

        // Without any previous operation, the empty operation is returned and neither OK nor KO is
        // counted.
        Optional<MacoProcessingOperation> lastOperation = macoProcessingOperationRepository.findLastOperation(extId, PageRequest.of(0, 1)).stream()
                .findFirst();

        MacoProcessingOperation operation = new MacoProcessingOperation();

        if (lastOperation.isPresent()) {

            Date startDate = lastOperation.map(MacoProcessingOperation::getStartDate).orElse(null);
            Date endDate = lastOperation.map(MacoProcessingOperation::getEndDate).orElse(null);
            Long lastIdOP = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
            String operationType = lastOperation.map(MacoProcessingOperation::getOperationType)
                    .map(MacoTypeProcessingOperation::getCode)
                    .orElse(null);

            log.trace("last operation {} exists in {}/{} and type {}", lastIdOP, startDate, endDate, operationType);

            // A last operation of type RES (case-insensitive) stops planning: the POD is skipped
            // without a KO.
            if ("RES".equalsIgnoreCase(operationType)) {
                throw new IgnoredException("Should not create a planned operation after a RES");
            }

            // est récupéré à partir de paramètre de job pour initialiser la variable.
            int authorisedRejectCount = Optional.ofNullable(jobParameters.getString("nbre_rel_rejet_autorise", "1"))
                    .filter(StringUtils::isNotBlank)
                    .map(Integer::parseInt)
                    .orElse(1);

            MacoFlow typeFlux = lastOperation.map(MacoProcessingOperation::getTypeFlux).orElse(null);

            // The new period starts the day after the previous one ended.
            Date nextEndDate = MacoUtils.addDate(endDate, 1, "dd");

            String errorCode = null;
            // Compared by day. If the day after the last end is on or after the target end, no
            // positive period remains. Example: last end on day 31, so the next day is day 1; a
            // target end also on day 1 is rejected with ERR_ORD_002.
            if (MacoUtils.compareDate(nextEndDate, opEndDate, "yyyy-MM-dd") >= 0) {
                errorCode = "ERR_ORD_002";
            }

            log.trace("Create new operation with {}/{}, ", nextEndDate, opEndDate);

            // Runs before the ERR_ORD_002 outcome is applied. Its ValidationException propagates
            // to process, so a POD over the reject limit ends as KO with an empty operation, even
            // when ERR_ORD_002 would also apply.
            controlNumberOfRejected(row, extId, authorisedRejectCount, nextEndDate);

            operation.setPrmId(row.getExtId());
            operation.setOperationType(macoCommonService.getOperationCode("PLANIFIEE"));
            // The flux of the reading found wins; otherwise the previous operation's flux is
            // carried over.
            operation.setTypeFlux(flux != null ? flux : typeFlux);
            operation.setCatClient(row.getCatClient());
            operation.setSegmentClient(row.getSegmentClient());

            if (errorCode == null) {
                operation.setStartDate(nextEndDate);
                operation.setEndDate(opEndDate);
                operation.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
                ok.incrementAndGet();

            } else {
                // A rejected operation carries no dates and counts as neither OK nor KO.
                operation.setStatusCode(macoCommonService.getStatusByCode("REJECTED"));
                operation.setErrorCode(macoCommonService.getErrorCode(errorCode));

                log.trace("Operation rejected  ==> {}, ", errorCode);
            }
        }
        return operation;
    }

    /*
     * Check the number of rejected meter readings for the given POD. If that number is
     * greater than the authorized number, or if any reading is to be treated manually,
     * an exception is thrown.
     *
     * @param row               The POD record
     * @param extId             The external ID of the POD
     * @param rejetAutorise     The authorized number of rejected readings
     * @param nextEndDate       The next end date for checking the number of rejected readings
     * @throws ValidationException if the check fails
     */
    private void controlNumberOfRejected(PlannedPodDto row, String extId, int rejetAutorise, Date nextEndDate) throws ValidationException {

        Date plannedDate = row.getPlannedTreatmentDate();

        // Comptage des releves rejetes
        Long count = getCountFromCache(extId, nextEndDate, plannedDate, List.of("REJECTED", "TO_CHECK"));

        // The test is strictly greater than. With the default limit of 1, one REJECTED or TO_CHECK
        // reading is tolerated and a second triggers ERR_ORD_006.
        if (count > rejetAutorise) {
            log.debug("count of rejected R15 {} > {}", count, rejetAutorise);
            throw new ValidationException(extId, "rejected operation for {}", "ERR_ORD_006");
        }

        count = this.getCountFromCache(extId, nextEndDate, plannedDate, List.of("TO_TREAT_MANUALLY"));

        // A single reading left for manual treatment blocks the POD.
        if (count > 0) {
            log.debug("count of TO_TREAT_MANUALLY R15 {} > 0", count);
            throw new ValidationException(extId, "rejected operation for {}", "ERR_ORD_007");
        }
    }

    /*
     * Get the count of meter reading headers for a given POD and date range
     * with a list of status codes from cache or from database if not in cache
     *
     * @param extId             The external ID of the POD
     * @param nextEndDate       The next end date for checking the number of rejected operations
     * @param plannedDate       The planned treatment date
     * @param statusCodes       The list of status codes to check
     * @return the count of meter reading headers
     */
    private Long getCountFromCache(String extId, Date nextEndDate, Date plannedDate, List<String> statusCodes) {
        List<Object> key = Arrays.asList(extId, nextEndDate, plannedDate, statusCodes);

        // Only the first lookup for a key reaches the repository; later checks in the same step
        // reuse the stored count.
        if (!countRejectedCached.containsKey(key)) {

            long count = macoMeterReadingHeaderRepository.countByPrmAndDatesAndStatusIn(extId, nextEndDate, plannedDate, statusCodes);
            countRejectedCached.put(key, count);
        }
        return countRejectedCached.get(key);
    }

}
