/*
 * Runs a gas billing batch. It selects GAZ pods that are due for treatment and, for each one,
 * creates an ESTIM processing operation and runs a chain of named jobs through MacoJobService. It
 * also links eligible meter reading headers to new SPLIT operations and advances the pod's planned
 * treatment date when estimation reported no rejects. After the pod loop, the CDR treatment job
 * and the CDR file job each run once for the whole batch. Every job receives the same mutable
 * params map, which is rewritten for each pod, while a report string and OK/error counters build
 * up in inherited state. Operation dates come from the pod's billing period code (M-0, 6M-0, 2M-0,
 * 3M-0, A-0) and its billing reference day.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoJobService;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoGazExecutionOrdServiceOld extends MacoExecutionService {
    private final Logger logger = LogManager.getLogger(MacoGazExecutionOrdServiceOld.class);

    @Autowired
    MacoJobService macoJobService;

    @Autowired
    MacoPodMacoRepository macoPodMacoRepository;

    @Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;

    /**
     * Starts with an empty sorted params map and zeroed counters; runJob replaces the map through
     * setParams before reading any key.
     */
    public MacoGazExecutionOrdServiceOld() {
        super();
        this.params = Collections.emptySortedMap();
        this.nbError = 0;
        this.nbOK = 0;
    }

    @Override
    public void runJob(Map<String, String> params) {

        // The given map is stored and later written into for every pod, so it must accept put and
        // remove calls.
        setParams(params);

        // An empty map fails at once with an "ALL" missing-param error, before counters or report
        // are reset.
        if (getParams().isEmpty())
            throw new MissingParamException(" ALL ");

        this.setNbError(0);
        this.setNbOk(0);
        this.setReport("");

        // Only user and the real-only flag are optional; a missing prm id, client category or
        // treatment date throws MissingParamException here, outside the try block.
        setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        boolean treatRealOnly = Optional.ofNullable(getParams().get("met_cf_ord_job_real_only")).map(Boolean::parseBoolean).orElse(false);
        String prmId = Optional.ofNullable(getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
        String catClient = Optional
                .ofNullable(getParams().get("cf_cat_client"))
                .orElseThrow(() -> new MissingParamException("cf_cat_client"));
        final String jobTreatmentDate = Optional
                .ofNullable(getParams().get("cf_job_treatment_date"))
                .orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));

        // Sent as the string "0.001" to both CDR jobs after the pod loop.
        final BigDecimal CONVERSION_RATE = BigDecimal.valueOf(0.001);
        // Declared outside the loop and assigned only when estimation runs, so it stays null when
        // treatRealOnly is true and the planned-date update below is then skipped.
        JobResponse responseTreatmentConsumptionEstimation = null;

        try {

            // The treatment date key must be present, but a blank value falls back to the current
            // time.
            Date jobTrDate = StringUtils.isNotBlank(jobTreatmentDate) ?
                    checkJobTreatmentDate(jobTreatmentDate) : new Date();

            List<MacoPodMaco> podsToTreat = getPodsToTreat(prmId, jobTrDate, catClient);

            // Having no pods is a batch-level failure: the outer catch handles it, and neither CDR
            // job runs.
            if (podsToTreat.isEmpty()) {
                logger.error("NO_MACO_PODS_TO_TREAT");
                report = report.concat("NO_MACO_PODS_TO_TREAT \r\n");
                throw new ValidationException("NO_MACO_PODS_TO_TREAT");
            }


            for (MacoPodMaco pod : podsToTreat) {
                // Any exception for one pod is logged and counted in nbError, and the loop moves
                // on to the next pod.
                try {
                    report = report.concat("\n pod : " + pod.getExtId() + "\r\n");
                    if (pod.getPlannedTreatmentDate() == null) {
                        logger.error("macoPod with id = {} has a null planned treatment date", pod.getId().toString());
                        report = report.concat("macoPod with id = " + pod.getId().toString() + " has a null planned treatment date \r\n");
                        throw new ValidationException("macoPod with id = " + pod.getId().toString() + " has a null planned treatment date");
                    }

                    // The planned date is captured before any job runs, so the later date advance
                    // starts from the value the pod had at selection time.
                    Date plannedTrDate = pod.getPlannedTreatmentDate();

                    // A null result means the date range was rejected; the fee job below still
                    // runs for the pod before that null check throws.
                    MacoProcessingOperation estimOperation = this.createProcessingOperation(pod, "ESTIM", null);

                    // << execution frais
                    params.put("cf_job_treatment_date", jobTreatmentDate);
                    params.put("cf_job_prm_id", pod.getExtId());
                    params.put("cf_cat_client", catClient);
                    JobResponse responseExFrais = macoJobService.execute("GAZ-EXECUTION-FRAIS-SEUL", params);
                    logger.trace("POD EVENT Response : {}", responseExFrais);
                    report = updateReportAfterJobExec(report, responseExFrais, "GAZ-EXECUTION-FRAIS-SEUL");
                    if (estimOperation == null) {
                        throw new ValidationException("Can not create ESTIM operation for macoPod " + pod.getExtId() + " : invalid date range");
                    }

                    report = report.concat("Current status of estim operation id = " + estimOperation.getId().toString() +
                            " is : '" + estimOperation.getStatusCode().getCode() + "' \r\n");


                    // << estim relève task and only the updated operation status if no rejects
                    if (!treatRealOnly) {
                        // The pod id and the ESTIM operation's own start and end dates tell the
                        // estimation job which period to cover.
                        params.put("pod", pod.getExtId());
                        params.put("cf_job_end_date", MacoUtils.formatIsoDate(estimOperation.getEndDate()));
                        params.put("cf_job_start_date", MacoUtils.formatIsoDate(estimOperation.getStartDate()));
                        responseTreatmentConsumptionEstimation = macoJobService.execute("GAZ_TREATMENT_CONSUMPTION_ESTIMATION", params);
                        logger.trace("estim relève Response : {}", responseTreatmentConsumptionEstimation);
                        report = updateReportAfterJobExec(report, responseTreatmentConsumptionEstimation, "GAZ_TREATMENT_CONSUMPTION_ESTIMATION");
                        // With no KO, only the in-memory status of the ESTIM operation becomes
                        // TREATED; this method does not save it again.
                        if (responseTreatmentConsumptionEstimation.getNbKo() == 0) {
                            estimOperation.setStatusCode(this.getStatusByCode("TREATED"));
                        }
                    }

                    report = report.concat("Current status of estim operation id = " + estimOperation.getId().toString() +
                            " is : '" + estimOperation.getStatusCode().getCode() + "' \r\n");


                    logger.trace("===> executing mes operations for prmId {} jobTreatmentDate {} catClient {}", prmId, jobTreatmentDate, catClient);

                    // Headers are fetched with the batch date, not the pod's planned date.
                    List<MacoMeterReadingHeader> headers = this.getListReleve(pod.getExtId(), jobTrDate);

                    if (headers.isEmpty()) {
                        report = report.concat("can not find meter reading headers with prm : " + pod.getExtId() +
                                " and date relève < " + jobTrDate.toString() + "\r\n");
                    }

                    // Linking each header to a SPLIT operation and saving it removes it from the
                    // getListReleve filter on later runs; if the operation is null, the header is
                    // saved unlinked and stays eligible.
                    for (MacoMeterReadingHeader header : headers) {
                        MacoProcessingOperation splitOperation = this.createProcessingOperation(pod, "SPLIT", header);
                        header.setIdOperationTraitement(splitOperation);
                        macoMeterReadingHeaderRepository.save(header);
                    }

                    // << execution relève
                    params.put("split", "SPLIT");
                    params.put("cf_job_treatment_date", jobTreatmentDate);
                    params.put("cf_job_prm_id", pod.getExtId());
                    JobResponse responseExReleve = macoJobService.execute("GAZ-EXECUTION-RELEVE", params);
                    logger.trace("Execution relève Response : {}", responseExReleve);
                    report = updateReportAfterJobExec(report, responseExReleve, "GAZ-EXECUTION-RELEVE");

                    // << SPLIT relève
                    params.put("cf_prm_id", pod.getExtId());
                    params.put("cf_treatment_date", jobTreatmentDate);
                    JobResponse responseSplitReleve = macoJobService.execute("GAZ-EXECUTION-SPLIT-RELEVE", params);
                    logger.trace("Split relève Response : {}", responseSplitReleve);
                    report = updateReportAfterJobExec(report, responseSplitReleve, "GAZ-EXECUTION-SPLIT-RELEVE");

                    // The advance needs the estimation job to have run and returned zero KO; every
                    // earlier job result is only reported.
                    if (responseTreatmentConsumptionEstimation != null && responseTreatmentConsumptionEstimation.getNbKo() == 0) {
                        this.updatePlannedTreatmentDate(pod, plannedTrDate);
                        report = report.concat("Treatment date of pod  : " + pod.getExtId() + " is updated \r\n");
                    }

                    // Reaching this line counts the pod as OK, even if some jobs returned KO
                    // counts.
                    ++nbOK;
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.trace(e.getMessage(), e);
                    ++nbError;
                }

            }

            params.put("conversion_rate", CONVERSION_RATE.toString());
            // Removed so that the CDR jobs do not receive the last pod's id; the other per-pod
            // keys stay in the map.
            params.remove("cf_job_prm_id");

            // << CDR treatment
            JobResponse responseTrCDR = macoJobService.execute("GAZ-TRAITEMENT-CDR", params);
            logger.trace("CDR Treatment Response : {}", responseTrCDR);
            report = updateReportAfterJobExec(report, responseTrCDR, "GAZ-TRAITEMENT-CDR");

            // << generating CDR file
            JobResponse responseCdrFile = macoJobService.execute("GAZ-TRAITEMENT-CDR-FILE", params);
            logger.trace("Generating CDR file Response : {}", responseCdrFile);
            report = updateReportAfterJobExec(report, responseCdrFile, "GAZ-TRAITEMENT-CDR-FILE");

        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.trace(exception.getMessage(), exception);
            this.setNbOk(this.nbOK);
            this.setNbError(this.nbError);
            this.setReport(report);
        }
    }

    /**
     * The date bound is always applied; the prm and client filters are added only for non-blank
     * values.
     */
    private List<MacoPodMaco> getPodsToTreat(String prmId, Date treatmentDate, String catClient) {
        final StringBuilder qlString = new StringBuilder("SELECT pod from MacoPodMaco pod " +
                "where pod.plannedTreatmentDate <= :date and energyType = 'GAZ' ");

        if (StringUtils.isNotBlank(prmId))
            qlString.append(" and pod.extId = :prmId ");

        if (StringUtils.isNotBlank(catClient))
            qlString.append(" and pod.catClient = :catClient ");

        var query = em.createQuery(qlString.toString(), MacoPodMaco.class)
                .setParameter("date", treatmentDate);

        // Each parameter is bound under the same condition that appended its clause, so the two
        // checks must stay in sync or the query fails on an unbound or unknown name.
        if (StringUtils.isNotBlank(prmId))
            query.setParameter("prmId", prmId);

        if (StringUtils.isNotBlank(catClient))
            query.setParameter("catClient", catClient);

        return query.getResultList();
    }

    /**
     * The switch mirrors getEndDateForSplitOperation: one step for M-0 and 6M-0, two or three
     * steps with unit MM, one step with yyyy for A-0. An unknown code leaves the date as it was,
     * but the pod is still saved.
     */
    private void updatePlannedTreatmentDate(MacoPodMaco pod, Date plannedTrDate) {

        final String billingPeriodDetermination = pod.getBillingPeriodDetermination();

        switch (billingPeriodDetermination) {
            case "M-0":
            case "6M-0":
                pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTrDate, 1, "MM"));
                break;
            case "2M-0":
                pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTrDate, 2, "MM"));
                break;
            case "3M-0":
                pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTrDate, 3, "MM"));
                break;
            case "A-0":
                pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTrDate, 1, "yyyy"));
                break;
            default:
                break;
        }
        macoPodMacoRepository.save(pod);
    }

    /**
     * Builds a candidate date from the validity start date, with its third dash-separated part
     * replaced by the reference day. It then steps forward by nb units until the candidate is no
     * longer before operationStartDate. Example with M-0: validity day 20 and reference day 5 give
     * day 5 of the same month, which is earlier, so one step moves it to day 5 of the next month.
     * With reference day 25, the same month is returned.
     */
    private Date getOpEndDateIfDeliveryIsAfterPlannedTreatmentDate(Date operationStartDate, int nb, String unitOfTime, MacoPodMaco pod) throws ParseException {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final List<String> splittedValidityStartDate = new ArrayList<>(List.of(pod.getValidityStartDate().toString().split("-")));
        splittedValidityStartDate.set(2, pod.getBillingReferenceDay());

        // Parsing with yyyy-MM-dd means the string form of the validity date must be
        // dash-separated with the day in the third part, or a ParseException is thrown.
        Date startDateWithReferenceDay = format.parse(String.join("-", splittedValidityStartDate));
        while (operationStartDate.after(startDateWithReferenceDay)) {
            startDateWithReferenceDay = MacoUtils.addDate(startDateWithReferenceDay, nb, unitOfTime);
        }
        return startDateWithReferenceDay;
    }

    /**
     * Returns null without saving when the computed range is rejected. Any other failure,
     * including an unsupported billing code, is added to the report and rethrown as a
     * ValidationException that carries the original message.
     */
    private MacoProcessingOperation createProcessingOperation(MacoPodMaco pod, String operationType, MacoMeterReadingHeader header) throws ValidationException {
        final MacoProcessingOperation operation = new MacoProcessingOperation();
        try {

            final List<String> billingPeriodDeterminationLabelsList = List.of("M-0", "6M-0", "2M-0", "3M-0", "A-0");

            String billingPeriodDetermination = pod.getBillingPeriodDetermination();

            if (!billingPeriodDeterminationLabelsList.contains(billingPeriodDetermination)) {
                throw new ValidationException("billing period determination of pod " + pod.getExtId() + " : " + billingPeriodDetermination +
                        " should be in (M-0, 2M-0, 3M-0, 6M-0, A-0)");
            }

            operation.setStatusCode(this.getStatusByCode("TO_TREAT"));
            operation.setCreationDate(new Date());
            operation.setPrmId(pod.getExtId());
            // A SPLIT range starts at the planned date and ends one billing period later; the
            // header argument is read only here, for its flux type.
            if ("SPLIT".equalsIgnoreCase(operationType)) {
                Date startDate = pod.getPlannedTreatmentDate();
                Date endDate = this.getEndDateForSplitOperation(pod);

                if (isInvalidDateRange(startDate, endDate, pod.getExtId())) {
                    return null;
                }
                operation.setStartDate(startDate);
                operation.setEndDate(endDate);
                operation.setTypeFlux(header.getTypeFlux());
            }
            if ("ESTIM".equalsIgnoreCase(operationType)) {

                final Map<String, Date> dates = this.getStartDateAndEndDateForEstimOperation(pod);
                Date startDate = dates.get("start_date");
                Date endDate = dates.get("end_date");
                if (isInvalidDateRange(startDate, endDate, pod.getExtId())) {
                    return null;
                }
                operation.setStartDate(startDate);
                operation.setEndDate(endDate);

            }

            // Type, creator and client category are set for both kinds; any other type string gets
            // no dates at all.
            operation.setOperationType(getOperationCode(operationType));
            operation.setUserCodeCreation(getUser());
            operation.setCatClient(pod.getCatClient());

            macoProcessingOperationRepository.save(operation);
            logger.trace("{} operation was created : {}", operationType, operation);
            // Read after the save, so the id in the report line is whatever the save left on the
            // entity.
            report = report.concat(" ==> " + operationType + "operation was created id : " + operation.getId().toString() +
                    " and status " + operation.getStatusCode().getCode() + "\r\n");
            return operation;
        } catch (Exception e) {
            this.report = this.report.concat("Can not create " + operationType + " operation for macoPod " + pod.getExtId() + " : " + e.getMessage() + "\r\n");
            throw new ValidationException("Can not create " + operationType + " operation for macoPod " + pod.getExtId() + " : " + e.getMessage() + "\r\n");
        }

    }

    /**
     * Returns a map with the keys start_date and end_date. An unknown billing code leaves
     * end_date, and in the else branch also start_date, absent, so the caller gets nulls.
     */
    private HashMap<String, Date> getStartDateAndEndDateForEstimOperation(MacoPodMaco pod) throws ParseException {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        final HashMap<String, Date> startAndEnd = new HashMap<>();

        Date plannedTreatmentDate = pod.getPlannedTreatmentDate();
        // The planned date's string form is split on dashes; the third part is taken as the
        // treatment day and replaced by the reference day to form newDate.
        List<String> splittedTreatmentDate = new ArrayList<>(List.of(plannedTreatmentDate.toString().split("-")));
        String treatmentDay = splittedTreatmentDate.get(2);

        String billingPeriodDetermination = pod.getBillingPeriodDetermination();
        String referenceDay = pod.getBillingReferenceDay();
        splittedTreatmentDate.set(2, referenceDay);

        String newDate = String.join("-", splittedTreatmentDate);

        // planned treatment date < validity start date
        if (pod.getPlannedTreatmentDate().before(pod.getValidityStartDate())) {
            startAndEnd.put("start_date", pod.getValidityStartDate());
            switch (billingPeriodDetermination) {
                case "M-0":
                case "6M-0":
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
                    // For M-0 the window covers one period around the reference day. Example:
                    // reference day 15 and treatment day 10 give 15 >= 10, so the window runs from
                    // day 15 one month back to day 15 of the planned month. With treatment day 20,
                    // it runs from day 15 of the planned month to day 15 of the next.
                    if (Long.parseLong(referenceDay) >= Long.parseLong(treatmentDay)) {
                        startAndEnd.put("start_date", MacoUtils.addDate(format.parse(newDate), -1, "MM"));
                        startAndEnd.put("end_date", format.parse(newDate));
                    } else {
                        startAndEnd.put("start_date", format.parse(newDate));
                        startAndEnd.put("end_date", MacoUtils.addDate(format.parse(newDate), 1, "MM"));
                    }
                    break;
                case "6M-0":
                    // Unlike M-0, these codes make a symmetric window: one period before newDate
                    // to one period after it, regardless of the treatment day.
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
                default:
                    break;
            }
        }

        return startAndEnd;
    }

    /**
     * An unknown billing code yields null; createProcessingOperation rejects such codes before
     * reaching this method.
     */
    private Date getEndDateForSplitOperation(MacoPodMaco pod) {
        Date plannedTreatmentDate = pod.getPlannedTreatmentDate();
        Date result = null;
        switch (pod.getBillingPeriodDetermination()) {
            case "M-0":
            case "6M-0":
                result = MacoUtils.addDate(plannedTreatmentDate, 1, "MM");
                break;
            case "2M-0":
                result = MacoUtils.addDate(plannedTreatmentDate, 2, "MM");
                break;
            case "3M-0":
                result = MacoUtils.addDate(plannedTreatmentDate, 3, "MM");
                break;
            case "A-0":
                result = MacoUtils.addDate(plannedTreatmentDate, 1, "yyyy");
                break;
            default:
                break;
        }
        return result;
    }

    private List<MacoMeterReadingHeader> getListReleve(String prmId, Date jobTreatmentDate) {
        // Selects TREATED headers that are not corrective (a null flag counts as false), not yet
        // linked to an operation, and dated on or before the given date.
        final StringBuilder qlString = new StringBuilder("SELECT x from MacoMeterReadingHeader x " +
                "where x.statusCode.code = 'TREATED' and coalesce(x.relCorrective, false) = false and x.idOperationTraitement is null and x.dateReleve <= :date ");

        if (StringUtils.isNotBlank(prmId))
            qlString.append(" and x.prmId = :prmId ");

        // Ordering by prm then reading date makes the SPLIT operations in runJob be created in
        // chronological order for each pod.
        qlString.append(" ORDER BY x.prmId, x.dateReleve");

        var query = em.createQuery(qlString.toString(), MacoMeterReadingHeader.class)
                .setParameter("date", jobTreatmentDate);

        if (StringUtils.isNotBlank(prmId))
            query.setParameter("prmId", prmId);

        return query.getResultList();
    }

    /**
     * Returns a new string with the job name, OK and KO counts, and the job's own report appended;
     * a placeholder text replaces an empty job report.
     */
    private String updateReportAfterJobExec(String report, JobResponse jobResponse, String jobName) {
        report = report.concat("Job executed " + jobName + "\r\n");
        report = report.concat("Nombre OK : " + jobResponse.getNbOk() + "\r\n");
        report = report.concat("Nombre KO : " + jobResponse.getNbKo() + "\r\n");
        report = report.concat("Report : " + (!jobResponse.getReport().isEmpty() ? jobResponse.getReport() : "Empty report for this job") + "\r\n");
        return report;
    }
}
