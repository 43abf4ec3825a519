/*
 * Launches the gas "frais seul" Spring Batch job with every request parameter passed through as a
 * string job parameter. runJob checks four required keys, launches the job, and adds each step's
 * write count to the OK total and its write-skip count to the error total. Any exception during
 * launch or counting is caught: its message goes into the report and the error count rises by one,
 * so the call returns normally. The final setters publish the inherited counters and report.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.MissingParamException;

import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoGAzExecutionFraisSeulService extends MacoExecutionService{
    private final Logger logger = LogManager.getLogger(MacoGAzExecutionFraisSeulService.class);
    @Autowired
    private JobLauncher jobLauncher;

    @Autowired
    @Qualifier("gazFraisSeulJob")
    private Job gazFraisSeulJob;


    /**
     * entry point method, launches the gas "frais seul" batch job
     */
    public void runJob(Map<String, String> params) {
        super.setParams(params);
        if (super.getParams().isEmpty()) {
            // An empty map fails here, before the per-key checks below.
            throw new MissingParamException(" ALL ");
        }
        super.setNbError(0);
        super.setNbOk(0);
        super.setReport("");

        // These four checks test only for null values; a blank value passes and reaches the job
        // unchanged.
        Optional.ofNullable(params.get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
        Optional.ofNullable(params.get("flow_type")).orElseThrow(() -> new MissingParamException("flow_type"));
        Optional.ofNullable(params.get("cf_cat_client")).orElseThrow(() -> new MissingParamException("cf_cat_client"));
        Optional.ofNullable(params.get("cf_job_treatment_date")).orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));

        final String flowName = params.get("flow_type");
        // The fallback user embeds the flow type, for example "no-user-found-in-X" when flow_type
        // is X.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + flowName));
        super.setFluxName(flowName);

        try {
            JobParametersBuilder jobParamsBuilder = new JobParametersBuilder();
            // Every entry becomes a string job parameter, so a null value in the map would fail
            // here and be handled by the catch below.
            params.forEach(jobParamsBuilder::addString);
            // The current-millis timestamp makes each launch's parameters unique, so a new job
            // instance is created each time.
            jobParamsBuilder.addLong("timestamp", System.currentTimeMillis());
            final JobParameters jobParams = jobParamsBuilder.toJobParameters();

            if (logger.isInfoEnabled()) {
                logger.info("gaz_frais_seul_batch_start flowName={} user={}", flowName, super.getUser());
            }
            final JobExecution jobExecution = jobLauncher.run(gazFraisSeulJob, jobParams);

            // Totals accumulate across all steps. For example, steps writing 10 and 5 items with 1
            // skip give nbOK 15 and nbError 1.
            jobExecution.getStepExecutions()
                    .forEach(stepExecution -> {
                        this.nbOK += stepExecution.getWriteCount();
                        this.nbError += stepExecution.getWriteSkipCount();
                    });

            if (logger.isInfoEnabled()) {
                logger.info("gaz_frais_seul_batch_summary status={} exitStatus={}", jobExecution.getStatus(), jobExecution.getExitStatus());
                logger.info("gaz_frais_seul_batch_end ok={} errors={}", nbOK, nbError);
            }
        } catch (Exception e) {
            logger.error("ERROR in batch job execution: {} - {}", e.getClass().getSimpleName(), e.getMessage());
            if (logger.isTraceEnabled()) {
                logger.trace("Batch error stacktrace", e);
            }
            // The exception message is appended with CRLF. A null message appears as the text
            // "null", and one error is counted.
            this.report = this.report.concat(e.getMessage() + "\r\n");
            this.nbError++;
        }

        super.setNbError(nbError);
        super.setNbOk(nbOK);
        super.setReport(report);
    }
}
