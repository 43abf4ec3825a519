/*
 * Runs the R15 integration as a Spring Batch job and reads its counts back. runJob checks the
 * parameters, sets the user and flux name, and passes every parameter plus fixed keys to
 * integrationR15Job. It then takes the OK and KO totals from the job's execution context.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.exception.MissingParamException;

import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationR15Service extends MacoIntegrationService {

    private static final String FLUX_CODE = "R15";

    private final Logger log = LogManager.getLogger(MacoIntegrationR15Service.class);

    @Autowired
    @Qualifier("integrationR15Job")
    Job integrationR15Job;

    @Autowired
    JobLauncher jobLauncher;

    @Override
    public void runJob(Map<String, String> params) {

        setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        setNbError(0);
        setNbOk(0);

        super.setUser(Optional
                .ofNullable(getParams().get("user"))
                .orElse("no-user-found-in-R15"));
        super.setFluxName(FLUX_CODE);


        String replayIds = Optional
                .ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        try {
            JobParametersBuilder builder = new JobParametersBuilder();
            // Every incoming parameter is copied as a string first, so the fixed keys added next
            // override any input with the same name.
            getParams().forEach(builder::addString);

            // The time value makes each launch a new job instance even when the other parameters
            // repeat.
            JobParameters jobParams = builder
                    .addString("cf_job_replay_ids", replayIds)
                    .addString("user", currentUser)
                    .addString("FLUX_NAME", FLUX_CODE)
                    .addLong("time", System.currentTimeMillis())
                    .toJobParameters();
            JobExecution jobExecution = jobLauncher.run(integrationR15Job, jobParams);

            for (StepExecution execution : jobExecution.getStepExecutions()) {
                log.trace("StepExecution {} => {}", execution.getStepName(), execution.getSummary());
            }

            ExecutionContext executionContext = jobExecution.getExecutionContext();
            log.trace("executionContext : {}", executionContext);
            // Totals are read from the keys OK and KO in the job's execution context; an absent
            // key counts as 0.
            nbOK = executionContext.getInt("OK", 0);
            nbError = executionContext.getInt("KO", 0);

        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller sees only the counters, which
            // are set from nbOK and nbError as they stand.
            log.error(e.getMessage(), e);
        }

        setNbError(nbError);
        setNbOk(nbOK);
    }

}
