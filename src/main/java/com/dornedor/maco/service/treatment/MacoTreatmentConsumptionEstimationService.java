/*
 * Writes daily estimated gas consumptions for processing operations of type ESTIM. runJob loads
 * the operations still to treat, optionally limited to the single POD named by the pod parameter,
 * and for each one finds the POD valid today. estimatePod then works out the period and walks it
 * day by day. For each day not yet estimated, estimateDay computes the day's share of the POD's
 * yearly D_BASE value, weighted by a gas profile coefficient. It saves a TO_TREAT billable
 * consumption tied to the operation and marks the operation SPLITTED. nbOK counts estimated days
 * and nbError counts failed days.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoProfilGaz;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoProfilGazRepository;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoTreatmentConsumptionEstimationService extends MacoTreatmentService {
    private final Logger logger = LogManager.getLogger(MacoTreatmentConsumptionEstimationService.class);
    private static final String POD_EXT_ID = "pod";
    private static final String DELAY_KEY = "delay";

    /**
     * Key of the yearly base value in the POD's adjusted CAR map; it is also stored as the
     * consumption's time class.
     */
    private static final String CAR_KEY_BASE = "D_BASE";

    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    private final MacoPodEventRepository macoPodEventRepository;
    private final MacoProfilGazRepository macoProfilGazRepository;

    public MacoTreatmentConsumptionEstimationService(MacoBillableConsumptionRepository macoBillableConsumptionRepository, MacoPodEventRepository macoPodEventRepository, MacoProfilGazRepository macoProfilGazRepository) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoPodEventRepository = macoPodEventRepository;
        this.macoProfilGazRepository = macoProfilGazRepository;
    }

    /**
     * Throws MissingParamException only for an empty map. A POD not found for today is only
     * logged: it changes neither nbError nor the report, and the loop moves on to the next
     * operation.
     */
    public void runJob(Map<String, String> params) throws MissingParamException, ValidationException {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException();
        }

        nbError = 0;
        nbOK = 0;
        setReport("");

        this.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        String podExtId = Optional.ofNullable(getParams().get(POD_EXT_ID)).orElse("");

        // Truncated to midnight so that the POD lookup uses the start of the current day.
        Date today = DateUtils.truncate(new Date(),Calendar.DATE);
        List<MacoProcessingOperation> operations;
        if (!podExtId.isBlank()) {
            operations = macoProcessingOperationRepository.findGazOperationsToTreatByTypeAndPod("ESTIM", podExtId);
        } else {
            operations = macoProcessingOperationRepository.findGazOperationsToTreatByType("ESTIM");
        }

        for (MacoProcessingOperation operation : operations) {
            try {
                MacoPodMaco podMaco = macoPodMacoRepository.findByExtIdAndDateAndStatus(operation.getPrmId(), today)
                        .orElseThrow(() -> new ValidationException(String.format("Pod not found with extId %s", operation.getPrmId())));

                // The dates are turned into ISO strings here and parsed back in
                // retrieveThePeriodToEstimate, where a null result falls back to the POD's own
                // dates.
                String startDate = MacoUtils.formatIsoDate(operation.getStartDate());
                String endDate = MacoUtils.formatIsoDate(operation.getEndDate());
                estimatePod(podMaco, startDate, endDate, operation);
            } catch (Exception e) {
                logger.error(e.getMessage(),e);
            }
        }
    }

    /**
     * A POD without a profile fails the whole operation, with a report line, before any day is
     * looked at.
     */
    private void estimatePod(MacoPodMaco podMaco, String cfJobStartDate, String cfJobEndDate, MacoProcessingOperation operation) throws ValidationException {
        logger.info("estimate pod {}", podMaco.getId());
        String profile = podMaco.getProfile();
        if (profile == null) {
            this.report = report.concat("null profile on the podMaco id: "+ podMaco.getId().toString()+"\r\n");
            throw new ValidationException("null profile on the podMaco id: "+ podMaco.getId());
        }
        List<Date> periodToEstimate = retrieveThePeriodToEstimate(podMaco, cfJobStartDate, cfJobEndDate);

        // The range is half-open: a period from day 1 to day 4 estimates days 1, 2 and 3 and
        // leaves the end day out. A failure on one day adds to nbError and the loop goes on to the
        // next day.
        for (Date itDate = periodToEstimate.get(0); itDate.before(periodToEstimate.get(1)); itDate = MacoUtils.addDate(itDate, 1, "dd")) {
            try {
                List<MacoBillableConsumption> estimatedByDate = macoBillableConsumptionRepository.findEstimatedByDate(podMaco.getExtId(), itDate);

                // An existing estimate turns the day into a skip. It is noted in the report but
                // counted neither as OK nor as an error, so rerunning a period writes no second
                // row for that day.
                if (estimatedByDate.isEmpty()) {
                    estimateDay(podMaco, profile, itDate, operation);
                    nbOK++;
                } else {
                    this.report = report.concat("Pod "+ podMaco.getExtId() +" is already estimated on the date of " +  itDate+"\r\n");
                }
            } catch (ValidationException e) {
                logger.error(e.getMessage());
                nbError++;
            } catch(Exception e) {
                logger.error(e.getMessage());
                logger.trace(e.getMessage(), e);
                nbError++;
            }
        }
    }

    /**
     * Needs a non-empty adjusted CAR map that holds D_BASE. If either is missing, a report line is
     * added and a ValidationException is thrown, which estimatePod counts as an error for that
     * day.
     */
    private void estimateDay(MacoPodMaco podMaco, String profile, Date estimatedDate, MacoProcessingOperation operation) throws ValidationException {

        logger.info("estimate day {} with profile {}", estimatedDate, profile);

        Map<String, Long> car = podMaco.getAdjustedCar();
        if (car == null || car.isEmpty()) {
            this.report = report.concat(String.format("CAR not found for extId %s", podMaco.getExtId())+"\r\n");
            throw new ValidationException(String.format("CAR not found for extId %s", podMaco.getExtId()));
        }

        BigDecimal base = null;
        try {
            // A missing D_BASE entry gives a null Long, whose unboxing in valueOf throws; that is
            // turned into the ValidationException below.
            base = BigDecimal.valueOf(car.get(CAR_KEY_BASE));
        } catch (Exception e) {
            this.report = report.concat(String.format("%s value not found for extId %s", CAR_KEY_BASE, podMaco.getExtId()) +"\r\n");
            throw new ValidationException(String.format("%s value not found for extId %s", CAR_KEY_BASE, podMaco.getExtId()));
        }
        
        BigDecimal consumption = BigDecimal.ZERO;
        // The profile is searched from the start to the end of the day containing estimatedDate
        // shifted by six "HH" units, and only the first match is used.
        Date profileDate = MacoUtils.addDate(estimatedDate, 6, "HH");
        Date startDate = CustomDateUtils.getStartOfDay(profileDate);
        Date endDate = CustomDateUtils.getEndOfDay(profileDate);
        List<MacoProfilGaz> macoProfilGazList = macoProfilGazRepository.findFirstProfileByCodeAndDate(
                profile, startDate, endDate, PageRequest.of(0, 1));
        MacoProfilGaz macoProfilGaz = macoProfilGazList.stream().findFirst().orElse(null);


        if (macoProfilGaz != null) {
            // The yearly base is multiplied by the day's coefficient, divided by 365 and kept to
            // six decimals with HALF_UP. For example, a coefficient of 1.5 and a base of 3650 give
            // 5475 / 365 = 15.000000.
            consumption = macoProfilGaz.getPtgCoefficientValue().multiply(base).divide(BigDecimal.valueOf(365L), 6, RoundingMode.HALF_UP);

        } else {
            // Without a profile row the day is still written, with a consumption of zero, and the
            // warning goes to both the log and the report.
            logger.warn("Pod Maco "+ podMaco.getExtId() +"can not find MacoProfilGaz for "+profile+" and "+estimatedDate+" ==> consumption = 0");
            this.report = report.concat("Pod Maco "+ podMaco.getExtId() +"can not find MacoProfilGaz for "+profile+" and "+estimatedDate+" ==> consumption = 0"+"\r\n");
        }

        MacoTypeProcessingOperation typeProcessingOperation = getOperationCode("PLANIFIEE");
        MacoFlow macoFlow = getFluxByCode("CONSO_ESTIM");
        MacoStatus toTreatStatus = getStatusByCode("TO_TREAT");
        MacoStatus splittedStatus = getStatusByCode("SPLITTED");
        MacoBillableConsumption macoBillableConsumption = new MacoBillableConsumption();
        macoBillableConsumption.setPrmId(podMaco.getExtId());
        macoBillableConsumption.setConsumptionType("ESTIME");
        macoBillableConsumption.setCategory("ESTIMEE");
        macoBillableConsumption.setConsumption(consumption.toString());
        macoBillableConsumption.setStartDate(estimatedDate);
        macoBillableConsumption.setEndDate(MacoUtils.addDate(estimatedDate, 1, "dd"));
        macoBillableConsumption.setClasseTemporelle(CAR_KEY_BASE);
        macoBillableConsumption.setConsumptionNature("ESTIME");
        macoBillableConsumption.setEnergyType(podMaco.getEnergyType());
        macoBillableConsumption.setStatusCode(toTreatStatus);
        macoBillableConsumption.setTypeOperationTraitement(typeProcessingOperation);
        macoBillableConsumption.setTypeFlux(macoFlow);
        macoBillableConsumption.setDateDebutOperationTraitement(new Date());
        macoBillableConsumption.setDateFinOperationTraitement(new Date());
        macoBillableConsumption.setCreationDate(new Date());
        macoBillableConsumption.setCreationUserCode(currentUser);
        macoBillableConsumption.setIdOperationTraitement(operation);

        macoBillableConsumptionRepository.save(macoBillableConsumption);
        // The operation's status is set to SPLITTED and saved after each estimated day, not once
        // at the end of the period; the consumption rows themselves stay TO_TREAT.
        operation.setStatusCode(splittedStatus);
        operation.setUpdateDate(new Date());
        operation.setUserCodeUpdate(currentUser);
        macoProcessingOperationRepository.save(operation);
    }

    /**
     * Without both job dates, the period runs from the POD's validity start to its planned
     * treatment date. With both, the start must be strictly before the end, or a
     * ValidationException is thrown. The start is then moved to the validity start when the
     * validity start is not earlier than it. For example, validity from day 10 with a job from day
     * 5 to day 20 gives day 10 to day 20, while validity from day 3 gives day 5 to day 20.
     */
    private List<Date> retrieveThePeriodToEstimate(MacoPodMaco podMaco, String cfJobStartDate, String cfJobEndDate) throws ValidationException {
        Date validityStartDate = podMaco.getValidityStartDate();
        Date plannedTreatmentDate = podMaco.getPlannedTreatmentDate();
        Date jobStartDate = MacoUtils.parseIsoDate(cfJobStartDate);
        Date jobEndDate = MacoUtils.parseIsoDate(cfJobEndDate);

        if (jobStartDate == null || jobEndDate == null) {
            return Arrays.asList(validityStartDate, plannedTreatmentDate);

        } else {
            if(!jobStartDate.before(jobEndDate)) {
                this.report = report.concat("cf_job_start_date must be before cf_job end_date"+"\r\n");
                throw new ValidationException("cf_job_start_date must be before cf_job end_date");
            }
            if (!validityStartDate.before(jobStartDate)) {
                return Arrays.asList(validityStartDate, jobEndDate);
            }
            return Arrays.asList(jobStartDate, jobEndDate);
        }
    }
}
