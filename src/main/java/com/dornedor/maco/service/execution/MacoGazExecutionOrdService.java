/*
 * Drives the gas ORD cycle. It creates operations through a Spring Batch job, then runs the frais
 * seul execution, consumption estimation, releve execution and releve split jobs through
 * MacoJobService. Each job gets its own copy of the parameters and appends a block to the shared
 * report. If the estimation reported no KO, the planned treatment date of each pod treated on that
 * date is moved forward. Any exception in that sequence counts one error and skips the rest of it.
 * The CDR treatment and CDR file jobs then always run, without the PRM filter and with a
 * conversion rate.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoJobService;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoGazExecutionOrdService extends MacoExecutionService {
    private static final String ESTIM_OPERATION_ID = "ORDO_GAZ_ESTIM_OPERATION_ID";
    private final Logger logger = LogManager.getLogger(MacoGazExecutionOrdService.class);

    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    MacoJobService macoJobService;
    @Autowired
    MacoPodMacoRepository macoPodMacoRepository;
    @Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;
    @Autowired
    @Qualifier("ordoGazOperationCreationJob")
    Job ordoGazOperationCreationJob;

    /**
     * Starts with an empty sorted map and zero counters so the inherited state is defined before
     * runJob.
     */
    public MacoGazExecutionOrdService() {
        this.params  = Collections.emptySortedMap();
        this.nbError = 0;
        this.nbOK    = 0;
    }

    /**
     * Batch processing entrypoint.<br/>
     * <i>cp_execution, traitement FRAIS SEUL, estimation et split de releve, traitement CDR, CDR File.</i>
     *
     * @param params entries :<ul>
     *  <li>cf_cat_client (required)</li>
     *  <li>cf_job_prm_id (required)<br/>
     *    PRM id filter, not passed to the CDR jobs</li>
     *  <li>cf_job_treatment_date (required)</li>
     *  <li>user (optional)</li>
     * </ul>
     */
    public void runJob(Map<String, String> params) {
        //inits
        setParams(params);
        if (super.getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        super.setNbError(0);
        super.setNbOk(0);
        super.setReport("");
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));
        Optional.ofNullable(this.getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
        Optional.ofNullable(this.getParams().get("cf_cat_client")).orElseThrow(() -> new MissingParamException("cf_cat_client"));
        // The treatment date is only checked for null here; a blank value is accepted and handled
        // below.
        String jobTreatmentDate = Optional.ofNullable(this.getParams().get("cf_job_treatment_date")).orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));
        // The rate is passed to the CDR jobs as the string "0.001".
        BigDecimal conversionRate = BigDecimal.valueOf(0.001);
        try {
            //cp_execution
            Date treatmentDate = StringUtils.isNotBlank(jobTreatmentDate)?
                    checkJobTreatmentDate(jobTreatmentDate) : new Date();
            JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
            // Every request entry is a job parameter; user is then set from the resolved value,
            // and time makes each launch's parameters unique.
            this.getParams().forEach(jobParametersBuilder::addString);
            jobParametersBuilder.addString("user", super.getUser());
            jobParametersBuilder.addLong("time", System.currentTimeMillis());
            JobExecution jobExecution = jobLauncher.run(ordoGazOperationCreationJob, jobParametersBuilder.toJobParameters());
            // fireBatchError runs on the creation execution before any MacoJobService job is
            // started.
            fireBatchError(jobExecution);

            //Execution (fraisSeul)
            JobResponse responseExFrais = macoJobService.execute("GAZ-EXECUTION-FRAIS-SEUL",
                    new HashMap<>(this.getParams()));
            logger.info("GAZ_EXECUTION_FRAIS_SEUL Response : {}", responseExFrais);
            // Each job's block is appended to the report whatever its status. Only an exception,
            // not a KO count, stops the sequence.
            this.report = updateReportAfterJobExec(this.report, responseExFrais, "GAZ-EXECUTION-FRAIS-SEUL");

            //Estimation du releve
            JobResponse responseTreatmentConsumptionEstimation =  macoJobService.execute("GAZ_TREATMENT_CONSUMPTION_ESTIMATION",
                    new HashMap<>(this.getParams()));
            logger.info("estim releve Response : {}", responseTreatmentConsumptionEstimation);
            this.report = updateReportAfterJobExec(this.report, responseTreatmentConsumptionEstimation, "GAZ_TREATMENT_CONSUMPTION_ESTIMATION");

            //Execution Releve
            Map<String, String> executionReleveParams = new HashMap<>(this.getParams()) ;
            // Only the releve execution gets split=SPLIT; because it works on its own copy, the
            // later jobs do not see this key.
            executionReleveParams.put("split", "SPLIT");
            JobResponse responseExReleve = macoJobService.execute("GAZ-EXECUTION-RELEVE",
                    executionReleveParams);
            logger.info("Execution releve Response : {}", responseExReleve);
            this.report = updateReportAfterJobExec(this.report, responseExReleve, "GAZ-EXECUTION-RELEVE");

            //split Releve
            Map<String, String> splitReleveParams = new HashMap<>(this.getParams());
            // The split job reads the pod and the date under its own key names.
            splitReleveParams.put("cf_prm_id", this.getParams().get("cf_job_prm_id"));
            splitReleveParams.put("cf_treatment_date", jobTreatmentDate);
            JobResponse responseSplitReleve =  macoJobService.execute("GAZ-EXECUTION-SPLIT-RELEVE", splitReleveParams);
            logger.info("Split releve Response : {}", responseSplitReleve);
            this.report = updateReportAfterJobExec(this.report, responseSplitReleve, "GAZ-EXECUTION-SPLIT-RELEVE");

            // The date shift depends only on the estimation's KO count. A failing split or
            // execution job does not prevent it.
            if(responseTreatmentConsumptionEstimation.getNbKo() == 0) {
                log.info("updatePlannedTreatmentDate after Treatment estimation has been finished");
                updatePlannedTreatmentDateForAllProcessedPod(treatmentDate);
            }
            // nbOK counts one finished ORD sequence, not the operations processed; an exception
            // increments nbError instead.
            this.nbOK++;
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.trace(e.getMessage(), e);
            this.nbError++;
        }

        //traitement des CDR
        Map<String, String> cdrParams = new HashMap<>(this.getParams());
        // The CDR map is a fresh copy, so removing cf_job_prm_id does not change the stored params
        // used elsewhere.
        cdrParams.put("conversion_rate", conversionRate.toString());
        cdrParams.remove("cf_job_prm_id");
        JobResponse responseTrCDR = macoJobService.execute("GAZ-TRAITEMENT-CDR", cdrParams);
        logger.trace("CDR Treatment Response : {}", responseTrCDR);
        this.report = updateReportAfterJobExec(this.report, responseTrCDR, "GAZ-TRAITEMENT-CDR");

        //file cdr
        JobResponse responseCdrFile = macoJobService.execute("GAZ-TRAITEMENT-CDR-FILE", cdrParams);
        logger.trace("Generating CDR file Response : {}", responseCdrFile);
        this.report = updateReportAfterJobExec(this.report, responseCdrFile, "GAZ-TRAITEMENT-CDR-FILE");
    }

    /**
     * Appends four CRLF-terminated lines: job name, OK count, KO count and the job's report, or a
     * placeholder when that report is empty. getReport() must not be null.
     */
    private String updateReportAfterJobExec(String report, JobResponse jobResponse, String jobName){
        report = report.concat("Job executed " + jobName + "\r\n");
        report = report.concat("Nombre OK : " + jobResponse.getNbOk() + "\r\n");
        report = report.concat("Nombre KO : " + jobResponse.getNbKo() + "\r\n");
        report = report.concat("Report : " + (!jobResponse.getReport().isEmpty()
                ? jobResponse.getReport() : "Empty report for this job") + "\r\n");
        return report;
    }

    /**
     * For each distinct pod that the billable-consumption repository returns for the date, only
     * the first MacoPodMaco in findByExtIdOrderedDesc's result is updated. Pods with no match are
     * skipped.
     */
    private void updatePlannedTreatmentDateForAllProcessedPod(Date treatmentDate) {
        List<String> estimatedPrm = macoBillableConsumptionRepository.findDistinctPodTreatedToday(treatmentDate);
        for(String pod : estimatedPrm) {
            macoPodMacoRepository.findByExtIdOrderedDesc(pod).stream().findFirst()
                    .ifPresent(this::updatePlannedTreatmentDate);
        }
    }
    /**
     * Moves the planned treatment date forward according to the pod's billing period, then saves the pod.
     */
    private void updatePlannedTreatmentDate(MacoPodMaco pod){
        String billingPeriodDetermination = pod.getBillingPeriodDetermination();
        Date plannedTreatmentDate = pod.getPlannedTreatmentDate();
        // A string switch throws NullPointerException if the billing period is null. An unlisted
        // code leaves the date unchanged, but the pod is still saved. For example, "A-0" calls
        // addDate(date, 1, "yyyy") and "3M-0" calls addDate(date, 3, "MM").
        switch (billingPeriodDetermination){
            case "A-0" :  pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTreatmentDate, 1, "yyyy")); break;
            case "3M-0":  pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTreatmentDate, 3, "MM")); break;
            case "2M-0":  pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTreatmentDate, 2, "MM")); break;
            case "M-0" : case "6M-0":  pod.setPlannedTreatmentDate(MacoUtils.addDate(plannedTreatmentDate, 1, "MM")); break;
            default: break;
        }
        // The pod is saved after every call, including when no case matched.
        macoPodMacoRepository.save(pod);
        if (log.isTraceEnabled()) {
            log.trace("Planned treatment date : {} update for {}/{} ", pod.getPlannedTreatmentDate(),
                    pod.getExtId(), pod.getId());
        }
    }
}
