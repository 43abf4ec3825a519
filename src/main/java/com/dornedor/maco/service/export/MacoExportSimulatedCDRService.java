/*
 * Launches the Spring Batch job injected as simulationCdrJob to export simulated CDR rows to a CSV
 * file, driven by a map of string parameters. runJob checks the CSV parameters and fills in
 * defaults, turns the whole map into job parameters and runs the job through the JobLauncher. It
 * then reads the OK and error counts back from the job's execution context into the inherited
 * counters. The instance keeps the parameters and counts of the last call, so read them only after
 * runJob returns.
 */
package com.dornedor.maco.service.export;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Collections;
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
public class MacoExportSimulatedCDRService extends MacoCommonService {

    private final Logger log = LogManager.getLogger(MacoExportSimulatedCDRService.class);

    @Autowired
    JobLauncher jobLauncher;

    @Autowired
    @Qualifier("simulationCdrJob")
    Job simulationCdrJob;

    /**
     * Starts with an empty parameter map, zero counts and an empty report; runJob replaces the map
     * and resets the counts on every call.
     */
    public MacoExportSimulatedCDRService(){
    	params = Collections.emptySortedMap();
    	nbError = 0;
    	nbOK = 0;
    	report = "";
    }


    /**
     * Throws MissingParamException before anything is launched if the map is empty or csv_cdr_name
     * or csv_dir is absent; any later failure, including one from the launch, is logged at trace
     * level and rethrown as a BusinessException that carries only the message.
     */
    public void runJob(Map<String, String> params) throws BusinessException {

        setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);

        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

        String csvCdrName = Optional.ofNullable(this.getParams().get("csv_cdr_name")).orElseThrow(() -> new MissingParamException("csv_cdr_name = CDR_YYYYMMdd_HHmmss.csv"));
        String csvDir = Optional.ofNullable(this.getParams().get("csv_dir")).orElseThrow(() -> new MissingParamException("csv_dir"));
        String csvDelimiter = Optional.ofNullable(this.getParams().get("csv_delimiter")).orElse(";");
        // An absent cp_max_rows falls back to 200000; a present value goes through
        // MacoUtils.safeParsingIntegers before being widened to long.
        long maxRows = Optional.ofNullable(this.getParams().get("cp_max_rows")).map(MacoUtils.safeParsingIntegers()).orElse(200000);

        try {

            JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
            // Every incoming parameter is first copied as a string; the adds below reuse the same
            // keys, so the defaulted values replace the raw ones and cp_max_rows becomes a long
            // parameter instead of a string.
            this.getParams().forEach(jobParametersBuilder::addString);

            jobParametersBuilder.addString("csv_cdr_name", csvCdrName);
            jobParametersBuilder.addString("csv_dir", csvDir);
            jobParametersBuilder.addString("csv_delimiter", csvDelimiter);

            jobParametersBuilder.addLong("cp_max_rows", maxRows);
            // The current time in milliseconds makes each parameter set distinct, so Spring Batch
            // starts a new job instance on every call instead of treating identical inputs as the
            // same instance.
            jobParametersBuilder.addLong("time", System.currentTimeMillis());

            JobParameters jobParams = jobParametersBuilder.toJobParameters();

            JobExecution jobExecution = jobLauncher.run(simulationCdrJob, jobParams);

            jobExecution.getStepExecutions().stream().map(StepExecution::getSummary).forEach(log::trace);

            fireBatchError(jobExecution);

            //Récupére le nombre d'élement dans l'executionContext
            ExecutionContext executionContext = jobExecution.getExecutionContext();

            //Incrémente le nbOk et nbError avec la valeur globale
            nbOK += executionContext.getInt("csv-cdr-ok", 0);
            // Both counts were reset to 0 above, so these additions leave them equal to the job's
            // totals; a missing key counts as 0.
            nbError += executionContext.getInt("csv-cdr-ko", 0);


        } catch (Exception e) {
            log.trace(e.getMessage(), e);
            throw new BusinessException(e.getMessage());
        }


    }
}
