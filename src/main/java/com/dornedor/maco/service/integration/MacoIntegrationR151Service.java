/*
 * Runs the R151 integration as a Spring Batch job. runJob checks the parameters, sets the user and
 * flux name, launches integrationR151Job, loops while it runs, and derives the error and success
 * counts from its step executions. Any failure, including a launch failure, is rethrown as a
 * BusinessException that carries only the message.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.util.Comparator;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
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

@Service
public class MacoIntegrationR151Service extends MacoIntegrationService {

    private static final String FLUX_NAME = "R151";

    private final Logger log = LogManager.getLogger(MacoIntegrationR151Service.class);

    @Autowired
    JobLauncher jobLauncher;

    @Autowired
    @Qualifier("integrationR151Job")
    Job integrationR151Job;

    @Override
    public void runJob(Map<String, String> params) throws BusinessException {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        setNbError(0);
        setNbOk(0);

        String currentUser = Optional
                .ofNullable(getParams().get("user"))
                .orElse("no-user-found-in-R151");
        super.setUser(currentUser);

        super.setFluxName(FLUX_NAME);

        String replayIds = Optional
                .ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        // A missing or blank status falls back to TO_TREAT.
        String jobStatus = Optional
                .ofNullable(getParams().get("cp_job_status"))
                .filter(StringUtils::isNotBlank)
                .orElse("TO_TREAT");

        try {
            // The current time makes each parameter set unique, so Spring Batch starts a new job
            // instance on every call even when the other values repeat.
            JobParameters jobParams = new JobParametersBuilder()
                    .addString("cf_job_replay_ids", replayIds)
                    .addString("cp_job_status", jobStatus)
                    .addString("user", currentUser)
                    .addLong("time", System.currentTimeMillis())
                    .toJobParameters();

            JobExecution jobExecution = jobLauncher.run(integrationR151Job, jobParams);

            // Loops while the execution reports that it is running, so the step counts below are
            // read only after that.
            while (jobExecution.isRunning()) {
                log.trace("R151 job isRunning() {} isStopping {}", jobExecution.isRunning(), jobExecution.isStopping());
            }

            for (StepExecution execution : jobExecution.getStepExecutions()) {
                log.info("{} => {}", execution.getStepName(), execution.getSummary());
                // Items filtered in any step count as errors, summed over all steps.
                nbError += execution.getFilterCount();
            }

            // nbOK is the write count of the last finished step
            nbOK = jobExecution
                    .getStepExecutions()
                    .stream()
                    .sorted(Comparator.comparing(StepExecution::getEndTime).reversed())
                    .map(StepExecution::getWriteCount)
                    .findFirst()
                    .orElse(0);

            fireBatchError(jobExecution);

        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }

        setNbError(nbError);
        setNbOk(nbOK);
    }

}
