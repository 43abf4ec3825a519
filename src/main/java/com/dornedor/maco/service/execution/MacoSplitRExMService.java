/*
 * Splits each selected meter reading into one billable consumption per day, weighting each day by
 * its adjusted profile coefficient. runJob reads the job parameters, selects the processing
 * operations and, for each one, runs a fixed chain: POD check, header and detail lookup, a
 * coefficient continuity check, then the daily split and the status update. splitReadingMeter
 * drives this chain. Each step that fails appends a line to the inherited report string and throws
 * ValidationException. The per-operation catch then counts the failure in nbError and moves on to
 * the next operation. setParams must run before getParams and the counters are reset at the start
 * of every run.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoAdjustedCoef;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Splits RE1M / RE6M / REMM meter readings into daily billable consumptions,
 * weighted by the adjusted profile coefficient of each day.
 */
@Service
public class MacoSplitRExMService extends MacoExecutionService {

    private final Logger logger = LogManager.getLogger(MacoSplitRExMService.class);

    /**
     * Flow codes passed to executeQueryForSelection together with the optional PRM id and
     * operation id.
     */
    private static final List<String> FLOWS = Arrays.asList("RE1M", "RE6M", "REMM");

    /**
     * Errors raised while selecting operations, including an empty selection, are rethrown as
     * RuntimeException. Errors raised for a single operation are only counted and logged.
     */
    public void runJob(Map<String, String> params) {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        setReport("");

        // When no "user" parameter is given, the audit user becomes the literal "no-user-found",
        // and every saved row and status update carries it.
        super.setUser(Optional.ofNullable(getParams().get("user"))
                .orElse("no-user-found"));

        // Missing parameters become empty strings, so the selection query receives "" rather than
        // null for prmId and operationId.
        String date = Optional.ofNullable(getParams().get("cf_treatment_date")).orElse("");
        String prmId = Optional.ofNullable(getParams().get("cf_prm_id")).orElse("");
        String operationId = Optional.ofNullable(getParams().get("cf_operation_id")).orElse("");

        try {
            Date treatmentDate = null;
            // A blank or absent treatment date falls back to the current time, which
            // checkPlannedTreatmentDate then compares with each POD's planned date.
            if(StringUtils.isNotBlank(date)) {
                treatmentDate = checkJobTreatmentDate(date);
            } else {
                treatmentDate = new Date();
            }

            logger.info("executeQueryForSelection prmId={}, operationId={}", prmId, operationId);
            List<MacoProcessingOperation> operations = executeQueryForSelection(prmId, operationId, FLOWS);
            // The ValidationException thrown here is caught by the outer catch below and
            // resurfaces as a RuntimeException.
            if (operations.isEmpty()) {
                logger.error("NO_OPERATIONS_FOUND_TO_TREAT for ");
                throw new ValidationException("NO_OPERATIONS_FOUND_TO_TREAT");
            }

            for (MacoProcessingOperation row : operations) {
                // Each operation is isolated, so a failure leaves its status unchanged and does
                // not stop the rest. nbOK is incremented only after success returns, so a failure
                // inside success counts as an error.
                try {
                    log.info("processing operation {}/{} , {}", row.getId(), row.getPrmId(), row.getOperationType().getCode());
                    MacoPodMaco podMaco = checkPlannedTreatmentDate(row, treatmentDate);
                    splitReadingMeter(row, podMaco);
                    success(row);
                    nbOK++;
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.trace(e.getMessage(),e);
                    nbError++;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.trace(e.getMessage(),e);
            throw new RuntimeException(e.getMessage(), e);
        }

    }

    /**
     * All lookups and the full continuity check run before any row is saved, so a missing
     * coefficient on any day aborts the operation without writing partial daily rows.
     */
    private void splitReadingMeter(MacoProcessingOperation operation, MacoPodMaco podMaco) throws ValidationException {
        MacoMeterReadingHeader meterReadingHeader = checkMeterReadingHeaderExistence(operation);
        MacoMeterReadingDetail macoMeterReadingDetail = checkMeterReadingDetailExistence(meterReadingHeader);
        Map<String, Number> numberMap = checkProfilesContinuity(meterReadingHeader.getDateRelevePrec(), meterReadingHeader.getDateReleve(), podMaco, meterReadingHeader);

        calculateDailyConsumption(meterReadingHeader, macoMeterReadingDetail, podMaco, operation, numberMap);
    }

    private MacoMeterReadingHeader checkMeterReadingHeaderExistence(MacoProcessingOperation operation) throws ValidationException {
        Optional<MacoMeterReadingHeader> meterReadingHeader = macoMeterReadingHeaderRepository.findByOperationAndPrmId(operation.getId(), operation.getPrmId());
        if (meterReadingHeader.isEmpty()) {
            logger.error("MISSED_METER_READING_HEADER");
            report = report.concat("MISSED_METER_READING_HEADER \r\n");
            throw new ValidationException("MISSED_METER_READING_HEADER");
        }

        return meterReadingHeader.get();
    }

    /**
     * Exactly one detail with the "ENERGY" cadran is required. Zero matches or several matches
     * both reject the operation.
     */
    private MacoMeterReadingDetail checkMeterReadingDetailExistence(MacoMeterReadingHeader header) throws ValidationException {
        List<MacoMeterReadingDetail> meterReadingDetail = macoMeterReadingDetailRepository.findByHeaderIdAndIdCadran(header.getId(), "ENERGY", Pageable.unpaged());

        if (meterReadingDetail.isEmpty()) {
            logger.error("MISSED_METER_READING_DETAIL");
            report = report.concat("MISSED_METER_READING_DETAIL \r\n");
            throw new ValidationException("MISSED_METER_READING_DETAIL");
        }

        if (meterReadingDetail.size() > 1) {
            logger.error("MORE_THAN_ONE_METER_READING_DETAIL");
            report = report.concat("MORE_THAN_ONE_METER_READING_DETAIL \r\n");
            throw new ValidationException("MORE_THAN_ONE_METER_READING_DETAIL");
        }

        return meterReadingDetail.get(0);
    }

    /**
     * Walks the half-open range from the previous reading date up to the reading date, one day at
     * a time. Every day must have an adjusted coefficient for the POD's profile and zone. When
     * several match, the query method's naming takes the one with the latest valid-from date. For
     * example, previous reading Jan 1 and reading Jan 4 cover Jan 1, 2 and 3, giving days=3;
     * coefficients 1.0, 1.2 and 0.8 give sumCoef=3.0. Both values are returned under the keys
     * "days" and "sumCoef" for calculateDailyConsumption.
     */
    private Map<String, Number> checkProfilesContinuity(Date dateRelevePrec, Date dateReleve, MacoPodMaco podMaco, MacoMeterReadingHeader meterReadingHeader) throws ValidationException {
        Date itDate = dateRelevePrec;
        Integer daysNbr = 0;
        BigDecimal sumCoef = BigDecimal.valueOf(0);
        Map<String, Number> map = new HashMap<>();

        while (itDate.before(dateReleve)) {
            Optional<MacoAdjustedCoef> macoAdjustedCoef = macoAdjustedCoefRepository.findFirstByApgDateBetweenAndApgProfileCodeAndApgZoneCodeOrderByApgValidFromDesc(itDate, MacoUtils.addDate(itDate, 1, "dd"), podMaco.getProfile(), podMaco.getZet());
            if (macoAdjustedCoef.isEmpty()) {
                logger.error("PodMaco id {} : MISSED_ADJUSTED_PROFILE for date {}, profile {} and zone code {} ", podMaco.getId().toString(), itDate, podMaco.getProfile(), podMaco.getZet());
                report = report.concat("PodMaco id " + podMaco.getId().toString() + " : MISSED_ADJUSTED_PROFILE for date " + itDate + ", profile " + podMaco.getProfile() + " and zone code " + podMaco.getZet() + " \r\n");
                throw new ValidationException("PodMaco id " + podMaco.getId().toString() + " : MISSED_ADJUSTED_PROFILE for date " + itDate + ", profile " + podMaco.getProfile() + " and zone code " + podMaco.getZet());
            }
            itDate = MacoUtils.addDate(itDate, 1, "dd");
            daysNbr++;
            sumCoef = macoAdjustedCoef.get().getApgAdjustedCoefficientValue().add(sumCoef);
        }

        // Zero days means the reading date is not after the previous reading date, so there is
        // nothing to split.
        if (daysNbr.intValue() == 0) {
            report = report.concat("La date de relève est égale à la date de relève précédente pour le meterReadingHeader id: " + meterReadingHeader.getId().toString() + " \r\n");
            throw new ValidationException("La date de relève est égale à la date de relève précédente pour le meterReadingHeader id: " + meterReadingHeader.getId().toString());
        }

        map.put("days", daysNbr);
        map.put("sumCoef", sumCoef);

        return map;
    }

    /**
     * Each day gets (consumption / days) × (day coefficient / average coefficient), where the
     * average coefficient is sumCoef / days. This reduces to consumption × coefficient / sumCoef,
     * so the daily values add back up to the reading's consumption, apart from rounding. Using the
     * example above, a consumption of 300 gives an average of 1.0 and daily values of 100, 120 and
     * 80.
     */
    private void calculateDailyConsumption(MacoMeterReadingHeader meterReadingHeader, MacoMeterReadingDetail meterReadingDetail, MacoPodMaco podMaco, MacoProcessingOperation operation, Map<String, Number> numberMap) {
        Date itDate = meterReadingHeader.getDateRelevePrec();
        Date dateReleve = meterReadingHeader.getDateReleve();
        BigDecimal consommation = new BigDecimal(meterReadingDetail.getConsommation());
        BigDecimal dailyConso= BigDecimal.valueOf(0);
        Integer daysNbr = (Integer) numberMap.get("days");
        BigDecimal sumCoef = (BigDecimal) numberMap.get("sumCoef");
        // Every division uses scale 30 with HALF_UP rounding. If sumCoef is zero, this division
        // throws ArithmeticException, which runJob counts as an error for the operation.
        BigDecimal coeffMoyn = sumCoef.divide(BigDecimal.valueOf(daysNbr), 30, RoundingMode.HALF_UP);
        // This loop repeats the same day range and queries as checkProfilesContinuity, so the keys
        // passed in numberMap must come from that call for the same header and POD.
        while (itDate.before(dateReleve)) {
            Optional<MacoAdjustedCoef> macoAdjustedCoef = macoAdjustedCoefRepository.findFirstByApgDateBetweenAndApgProfileCodeAndApgZoneCodeOrderByApgValidFromDesc(itDate, MacoUtils.addDate(itDate, 1, "dd"), podMaco.getProfile(), podMaco.getZet());
            if (macoAdjustedCoef.isPresent()) {
                dailyConso = consommation.divide(BigDecimal.valueOf(daysNbr), 30, RoundingMode.HALF_UP).multiply(macoAdjustedCoef.get().getApgAdjustedCoefficientValue().divide(coeffMoyn, 30, RoundingMode.HALF_UP));
            }
            saveBillableConsumption(meterReadingHeader, operation, itDate, dailyConso);
            itDate = MacoUtils.addDate(itDate, 1, "dd");
        }
    }

    /**
     * The group derived from the reading's motif chooses the category, the nature and the sign.
     * For any other group those three fields stay unset, but the row is still saved with its other
     * fields.
     */
    private void saveBillableConsumption(MacoMeterReadingHeader meterReadingHeader, MacoProcessingOperation operation, Date day, BigDecimal dailyConso) {
        MacoBillableConsumption billableConsumption = new MacoBillableConsumption();
        billableConsumption.setPrmId(meterReadingHeader.getPrmId());
        String groupReleves = findGroupReleves(meterReadingHeader.getMotifReleve());
        if (groupReleves.equals("Groupe Normal")) {
            billableConsumption.setCategory("CONSO_SPLIT_NORMAL");
            billableConsumption.setConsumptionNature("NORMAL_SPLIT");
            billableConsumption.setConsumption(formatDecimal(dailyConso, 9));
        }
        else if (groupReleves.equals("Groupe Annule")) {
            billableConsumption.setCategory("CONSO_SPLIT_ANNULATION");
            billableConsumption.setConsumptionNature("ANNULATION_SPLIT");
            // Annulation readings are stored negated, so their daily rows offset the consumption
            // they cancel.
            billableConsumption.setConsumption(formatDecimal(dailyConso.negate(), 9));
        }
        else if (groupReleves.equals("Groupe Correction")) {
            billableConsumption.setCategory("CONSO_SPLIT_CORRECTION");
            billableConsumption.setConsumptionNature("CORRECTION_SPLIT");
            billableConsumption.setConsumption(formatDecimal(dailyConso, 9));
        }
        billableConsumption.setConsumptionType("Réelle");
        billableConsumption.setStartDate(day);
        // Each row covers exactly one day: it starts on the given day and ends on the following
        // day.
        billableConsumption.setEndDate(MacoUtils.addDate(day, 1, "dd"));
        billableConsumption.setClasseTemporelle("D_BASE");
        billableConsumption.setIdLigneReleve(meterReadingHeader.getId());
        billableConsumption.setIdLignesRelevesReport(meterReadingHeader.getMotifReleve());
        billableConsumption.setEnergyType("GAZ");
        billableConsumption.setIdOperationTraitement(meterReadingHeader.getIdOperationTraitement());
        billableConsumption.setDateDebutOperationTraitement(operation.getStartDate());
        billableConsumption.setDateFinOperationTraitement(operation.getEndDate());
        billableConsumption.setTypeOperationTraitement(getOperationCode("PLANIFIEE"));
        billableConsumption.setCreationDate(new Date());
        billableConsumption.setCreationUserCode(getUser());
        billableConsumption.setStatusCode(getStatusByCode("TO_TREAT"));
        billableConsumption.setExported(false);
        billableConsumption.setTypeFlux(meterReadingHeader.getTypeFlux());

        macoBillableConsumptionRepository.save(billableConsumption);
    }

    /**
     * The POD is looked up by matching its ext id to the operation's PRM id, restricted to the row
     * whose validity end is 9999-12-31. The POD is returned so that its profile and zone can drive
     * the coefficient lookups.
     */
    private MacoPodMaco checkPlannedTreatmentDate(MacoProcessingOperation operation, Date date) throws ValidationException {
        Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(operation.getPrmId(), validityEndDate);

        if(podMaco.isEmpty()){
            logger.trace("POD inexistent");
            report = report.concat("POD inexistent \r\n");
            throw new ValidationException("POD inexistant");
        }

        Date plannedTreatmentDate = podMaco.get().getPlannedTreatmentDate();

        if (plannedTreatmentDate == null) {
            logger.error("Planned treatment date of pod {} is null", podMaco.get().getExtId());
            report = report.concat("Planned treatment date of pod " + podMaco.get().getExtId() + " is null \r\n");
            throw new ValidationException("Planned treatment date of pod {} is null", podMaco.get().getExtId());
        }

        // Because before() is strict, a planned treatment date equal to the job date is also
        // rejected. Only PODs planned strictly earlier are processed.
        if (!plannedTreatmentDate.before(date)) {
            logger.trace("POD planned treatment date {} is after job treatment date {}", plannedTreatmentDate, date);
            report = report.concat("POD planned treatment date " + plannedTreatmentDate + " is after job treatment date " + date + " \r\n");
            throw new ValidationException("POD planned treatment date " + plannedTreatmentDate + " is after job treatment date " + date);
        }

        return podMaco.get();
    }

    /**
     * The entity's fields are set in memory, and the status change is written through
     * updateAllToStatus using only this operation's id, "SPLITTED" and the current user.
     */
    protected void success(MacoProcessingOperation row) {
        log.trace("saving operation {} from {} to {}", row.getId(), row.getStatusCode().getCode(), "SPLITTED");

        row.setStatusCode(getStatusByCode("SPLITTED"));
        row.setErrorCode(null);
        row.setUserCodeUpdate(getUser());
        row.setUpdateDate(new Date());

        macoProcessingOperationRepository.updateAllToStatus(Set.of(row.getId()), "SPLITTED", getUser());
    }

}
