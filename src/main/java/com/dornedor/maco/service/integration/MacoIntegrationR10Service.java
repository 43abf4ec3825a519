/*
 * Runs R10 integration by launching the integrationR10Job Spring Batch job instead of processing
 * rows itself. runJob checks the parameters and sets the user and flux name on the base class. It
 * then passes the replay ids, a row limit and both flux names to the job. After the job finishes,
 * it copies the first step's write and filter counts into the inherited OK and error counters.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Service for handling the integration of r10 xml to db
 */
@Service
public class MacoIntegrationR10Service extends MacoIntegrationService {

    /**
     * Both names are joined with ";" into one job parameter. The delimiter is passed alongside so
     * that the job can split them back.
     */
    private static final List<String> FLUX_NAMES = List.of("R10", "R10A");
    private static final String FLUX_NAME = "R10";

    @Autowired
    JobLauncher jobLauncher;

    @Autowired
    @Qualifier("integrationR10Job")
    Job integrationR10Job;

    private final Logger log = LogManager.getLogger(MacoIntegrationR10Service.class);

    /**
     * called from job
     *
     * @param params string parameters where cf_job_replay_ids is string delimited with ; or empty if not a replay
     */
    @Override
    public void runJob(Map<String, String> params) throws BusinessException {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        // A missing "user" key falls back to a fixed marker naming R10.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-R10"));
        super.setFluxName(FLUX_NAME);

        // Unlike F15_A, a missing replay id list is allowed and becomes "".
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElse("");
        // The limit is kept only if every character is a digit. For example, "500" is kept, while
        // "-1", "5e2", "" or a missing key all become "1000".
        String maxRows = Optional.ofNullable(getParams().get("cp_max_rows")).filter(NumberUtils::isDigits).orElse("1000");
        try{
            // Trigger the R10 integration batch job
            JobParameters jobParams = new JobParametersBuilder()
                    .addString("cf_job_replay_ids", replayIds)
                    .addString("cp_max_rows", maxRows)
                    .addString("FLUX_NAMES", String.join(";", FLUX_NAMES))
                    .addString("DELIMITER", ";")
                    .addLong("time",System.currentTimeMillis())
                    .toJobParameters();
            // The "time" parameter differs on each launch. Without it, Spring Batch would refuse
            // to rerun a completed job instance with identical parameters.
            JobExecution jobExecution = jobLauncher.run(integrationR10Job, jobParams);

            // Polls the execution state with no pause between checks until it stops running,
            // logging at trace level on each pass.
            while (jobExecution.isRunning()) {
                log.trace("jobExecution.isRunning() {} isStopping {}", jobExecution.isRunning(), jobExecution.isStopping());
            }

            // Only the first step's figures are used. An execution with no steps gives an empty
            // summary and zero counts.
            Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
            String summary = stepExecution.map(StepExecution::getSummary).orElse("");
            log.info("integrationR10Job {}", summary);
            // Called before the counts are read. If it throws, the exception is wrapped below and
            // nbOK and nbError keep the zeros set earlier.
            fireBatchError(jobExecution);
            // Items written count as OK and items filtered count as errors.
            this.nbOK = stepExecution.map(StepExecution::getWriteCount).orElse(0);
            this.nbError = stepExecution.map(StepExecution::getFilterCount).orElse(0);
        } catch (Exception e) {
            // Every failure inside the try, including a launch failure, becomes a
            // BusinessException that carries only the original message.
            throw new BusinessException(e.getMessage());
        }

        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

}
