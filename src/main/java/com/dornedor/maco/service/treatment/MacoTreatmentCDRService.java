/*
 * Launches the Spring Batch cdrJob for a CDR CSV file and adds the job's success and failure
 * counts to the service counters. Parameters are checked and defaulted first, then copied into
 * JobParameters. The execution returned by the JobLauncher is passed to fireBatchError before its
 * execution context is read.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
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
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoTreatmentCDRService extends MacoTreatmentService {
    private final Logger log = LogManager.getLogger(MacoTreatmentCDRService.class);

    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    @Qualifier("cdrJob")
    Job cdrJob;

    public void runJob(Map<String, String> params) throws BusinessException {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);

        this.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

        // csv_cdr_name and csv_dir are required; the exception text shows the expected file name
        // pattern.
        String csvCdrName = Optional.ofNullable(getParams().get("csv_cdr_name"))
                .orElseThrow(() -> new MissingParamException("csv_cdr_name = CDR_YYYYMMdd_HHmmss.csv"));

        String csvDir = Optional.ofNullable(getParams().get("csv_dir"))
                .orElseThrow(() -> new MissingParamException("csv_dir"));

        String csvDelimiter = Optional.ofNullable(getParams().get("csv_delimiter"))
                .orElse(";");

        int maxRows = Optional.ofNullable(getParams().get("cp_max_rows"))
                .map(MacoUtils.safeParsingIntegers())
                .orElse(200000);


        try {
            JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
            // Every incoming parameter is copied as a string first. The keys added after it
            // replace those entries, so cp_max_rows ends up as a Long and the three CSV keys carry
            // their defaulted values.
            this.getParams().forEach(jobParametersBuilder::addString);
            jobParametersBuilder.addString("csv_cdr_name", csvCdrName);
            jobParametersBuilder.addString("csv_dir", csvDir);
            jobParametersBuilder.addString("csv_delimiter", csvDelimiter);
            jobParametersBuilder.addLong("cp_max_rows", Long.valueOf(maxRows));
            // The current time makes each parameter set distinct, so Spring Batch starts a new job
            // instance on every call instead of matching an earlier one.
            jobParametersBuilder.addLong("time", System.currentTimeMillis());

            JobParameters jobParams = jobParametersBuilder.toJobParameters();

            JobExecution jobExecution = jobLauncher.run(cdrJob, jobParams);

            jobExecution.getStepExecutions()
                    .stream()
                    .map(StepExecution::getSummary)
                    .forEach(log::trace);

            fireBatchError(jobExecution);

            ExecutionContext executionContext = jobExecution.getExecutionContext();
            // The counts come from the execution context keys csv-cdr-ok and csv-cdr-ko, each read
            // as 0 when the key is missing.
            this.nbOK = this.nbOK + executionContext.getInt("csv-cdr-ok", 0);
            this.nbError = this.nbError + executionContext.getInt("csv-cdr-ko", 0);

        } catch (Exception e) {
            log.trace(e.getMessage(), e);
            throw new BusinessException(e.getMessage());
        }
    }
}
