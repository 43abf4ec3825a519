/*
 * Runs a load-curve split as a Spring Batch job and turns what its steps record into counts and a
 * report. The request parameters are copied into job parameters, and the job is launched with its
 * result awaited. Each step's execution context is then read for the plain and R10 counters,
 * summed across steps. Totals and report are stored only when the whole sequence completes without
 * an exception.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.treatment.MacoTreatmentService;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoExecutionSplitLoadCurveService extends MacoTreatmentService {

    public static final String KO = "KO";
    public static final String OK = "OK";
    public static final String CONS_COUNT = "CONS_COUNT";
    public static final String R10_KO = "R10_KO";
    public static final String R10_OK = "R10_OK";
    public static final String R10_CONS_COUNT = "R10_CONS_COUNT";
    private final Logger log = LogManager.getLogger(MacoExecutionSplitLoadCurveService.class);

    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;
    @Autowired
    @Qualifier("splitLoadCurveJob")
    Job splitLoadCurveJob;
    @Autowired
    @Qualifier("splitLoadCurveSinglePodJob")
    Job splitLoadCurveSinglePodJob;


    /**
     * Any failure during launch or aggregation surfaces as a BusinessException.
     */
    public void runJob(Map<String, String> params) throws BusinessException {
        setParams(params);
        // An empty parameter map stops the run before any counter or report is reset.
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        setReport("");
        StringBuilder reportBuilder = new StringBuilder();
        // A missing "user" entry falls back to "no-user-found", which is also passed to the job.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        try {
            log.info("== starting {} ================ {}", MacoExecutionSplitLoadCurveService.class.getSimpleName(), getParams());
            String pod = getParams().get("cf_job_prm_id");
            String treatmentDate = getParams().get("cf_job_treatment_date");
            JobParametersBuilder jobParams = new JobParametersBuilder();
            getParams().forEach(jobParams::addString);
            // A fresh timestamp makes each parameter set unique, so Spring Batch starts a new job
            // instance instead of refusing to rerun one that already completed with identical
            // parameters.
            jobParams.addLong("time", System.currentTimeMillis());
            // These three entries overwrite any same-named keys copied on the previous line. A
            // missing POD or date is still added, as a null value.
            jobParams.addString("user", getUser());
            jobParams.addString("cf_job_prm_id", pod);
            jobParams.addString("cf_job_treatment_date", treatmentDate);

            // A non-blank POD selects the single-POD job, otherwise the full job runs
            Job jobToRun = Optional.ofNullable(pod)
                    .filter(StringUtils::isNotBlank)
                    .map(value -> splitLoadCurveSinglePodJob)
                    .orElse(splitLoadCurveJob);
            JobExecution jobExecution = jobLauncher.run(jobToRun, jobParams.toJobParameters());
            String summary = jobExecution.getStepExecutions().stream()
                    .map(StepExecution::getSummary)
                    .collect(Collectors.joining(" \n "));
            log.info("SplitLoadCurveJob : {}", summary);
            // The report is read only after this call has run.
            fireBatchError(jobExecution);
            reportBuilder.append(getReport());
            // Steps that never stored the key contribute 0 through the default. For example, steps
            // holding 3 and 5 give 8.
            int consCount = jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(CONS_COUNT, 0)).sum();
            // The consumption line is appended only for a positive total, so a zero count leaves
            // the report unchanged.
            if (consCount > 0)
                reportBuilder = reportBuilder.append("\n").append("Number of billable consumption created :  ").append(consCount);

            int consCountR10 = jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(R10_CONS_COUNT, 0)).sum();
            if (consCountR10 > 0)
                reportBuilder = reportBuilder.append("\n").append("R10 : Number of billable consumption created : ").append(consCountR10);

            // Plain and R10 failures are merged into a single error total, and the success total
            // below is merged the same way.
            nbError += jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(KO, 0)).sum();
            nbError += jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(R10_KO, 0)).sum();

            nbOK += jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(OK, 0)).sum();
            nbOK += jobExecution.getStepExecutions().stream().mapToInt(stepExecution -> stepExecution.getExecutionContext().getInt(R10_OK, 0)).sum();

        } catch (Exception e) {
            // The exception is logged at trace level and rethrown with only its message. Because
            // of this, the totals below are not stored for a failed run.
            log.trace(e.getMessage(), e);
            throw new BusinessException(e.getMessage());
        }
        // These totals are written back only when no exception occurred.
        setNbError(nbError);
        setNbOk(nbOK);
        setReport(reportBuilder.toString());
    }


}
