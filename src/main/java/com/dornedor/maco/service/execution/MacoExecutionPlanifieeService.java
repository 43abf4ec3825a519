/*
 * Launches the Spring Batch job qualified "plannedExecutionJob" with the caller's parameter map
 * and records its outcome in counters inherited from MacoExecutionService. runJob first stores the
 * map, resets the counters and sets the user, then checks required keys and the treatment date
 * before anything runs. After the launch it reads the first step execution, counting written items
 * as successes and write skips as errors, and calls fireBatchError before saving the counters.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.BusinessException;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoExecutionPlanifieeService extends MacoExecutionService {

    private final Logger log = LogManager.getLogger(MacoExecutionPlanifieeService.class);

    @Autowired
    JobLauncher jobLauncher;

    @Autowired
    @Qualifier("plannedExecutionJob")
    Job plannedExecutionJob;

    /**
     * Missing-parameter errors from the checks before the try block propagate unchanged; any
     * exception thrown during launch, counting or fireBatchError is rethrown as BusinessException.
     */
    @Override
    public void runJob(Map<String, String> params) throws BusinessException {
        this.setParams(params);
        if (this.getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        // reset counters
        this.setNbError(0);
        this.setNbOk(0);

        // get userName
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

        // Wrapping and then unwrapping with orElse(null) gives the plain map value, so this is
        // null when the key is absent or mapped to null.
        String jobTreatmentDate = Optional.ofNullable(this.getParams().get("cf_job_treatment_date"))
                .orElse(null);

        // validate required params - errors if missing
        validateParams();
        checkJobTreatmentDate(jobTreatmentDate);
        try {
            JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
            // Every entry, including user and cf_job_treatment_date, is passed to the job as a
            // string parameter.
            this.getParams().forEach(jobParametersBuilder::addString);
            // The "time" value makes each launch a distinct job instance.
            jobParametersBuilder.addLong("time", System.currentTimeMillis());

            JobParameters jobParams = jobParametersBuilder.toJobParameters();

            JobExecution jobExecution = jobLauncher.run(plannedExecutionJob, jobParams);
            // Only the first step execution returned is read; with no steps, the summary is empty
            // and each count below adds 0.
            Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
            String summary = stepExecution.map(StepExecution::getSummary).orElse("");
            log.trace("{}", summary);
            nbOK += stepExecution.map(StepExecution::getWriteCount).orElse(0);
            // Only write skips count as errors here, not process skips as in the MES and RES jobs;
            // filtered items are only logged.
            nbError += stepExecution.map(StepExecution::getWriteSkipCount).orElse(0);
            Integer nbIgnored = stepExecution.map(StepExecution::getFilterCount).orElse(0);
            log.trace("No. of operation ignored {}", nbIgnored);
            
            // This runs before the setters below, so if it throws, they are skipped and the caller
            // gets a BusinessException.
            fireBatchError(jobExecution);
            this.setNbError(nbError);
            this.setNbOk(nbOK);
        } catch (Exception e) {
            log.trace(e.getMessage(), e);
            // The full stack trace is logged only at trace level; the new exception carries the
            // message but not the cause.
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * Checks key presence only; a key mapped to null or an empty value passes.
     */
    private void validateParams() {
        // Keys are checked in this fixed order, so only the first missing one is named in the
        // exception.
        if (!this.getParams().containsKey("cp_motif_list_1")) {
            throw new MissingParamException("cp_motif_list_1");
        }
        if (!this.getParams().containsKey("cp_motif_list_2")) {
            throw new MissingParamException("cp_motif_list_2");
        }
        if (!this.getParams().containsKey("cp_motif_list_3")) {
            throw new MissingParamException("cp_motif_list_3");
        }
        if (!this.getParams().containsKey("cp_min_delay_annual_days")) {
            throw new MissingParamException("cp_min_delay_annual_days");
        }
        if (!this.getParams().containsKey("cp_min_delay_monthly_days")) {
            throw new MissingParamException("cp_min_delay_monthly_days");
        }
        if (!this.getParams().containsKey("cp_abo_date")) {
            throw new MissingParamException("cp_abo_date");
        }
        if (!this.getParams().containsKey("cp_n_param")) {
            throw new MissingParamException("cp_n_param");
        }
        if (!this.getParams().containsKey("cp_seuil_verif")) {
            throw new MissingParamException("cp_seuil_verif");
        }
    }

}
