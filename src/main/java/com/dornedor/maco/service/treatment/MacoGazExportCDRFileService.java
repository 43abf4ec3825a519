/*
 * Checks the parameter map, then launches the Spring Batch job qualified "gazExportCDRJob" with
 * every entry as a string job parameter plus a launch timestamp. It then folds the step write
 * counts, write-skip counts and any job failure into the inherited ok/error counters and report.
 * The counters are reset before the launch and written back at the end.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.exception.MissingParamException;

import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Generate output file from CDR (GAZ)
 */
@Service
public class MacoGazExportCDRFileService extends MacoTreatmentService {

	private final Logger log = LogManager.getLogger(MacoGazExportCDRFileService.class);
	
	@Autowired
	private JobLauncher jobLauncher;
	@Autowired
	@Qualifier("gazExportCDRJob")
	private Job gazExportCDRJob;

	/**
	 * Run spring batch Job
	 *
	 * @param params job parameters
	 */
	public void runJob(Map<String, String> params){

		// The params are stored first because the emptiness check below reads them back through
		// getParams(); an empty map throws before the counters are reset.
		setParams(params);

		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}

		// A Spring @Service is a singleton by default, so these resets keep totals from an earlier
		// call from leaking into this run.
		setNbError(0);
		setNbOk(0);
		setReport("");
		
		// A missing required key throws MissingParamException before the job starts; for
		// csv_cdr_name the message also carries the expected file-name pattern.
		Optional.ofNullable(params.get("csv_cdr_name")).orElseThrow(() -> new MissingParamException("csv_cdr_name = CDR_YYYYMMdd_HHmmss.csv"));
		Optional.ofNullable(params.get("csv_dir")).orElseThrow(() -> new MissingParamException("csv_dir"));
		Optional.ofNullable(params.get("csv_oneshot_dir")).orElseThrow(() -> new MissingParamException("csv_oneshot_dir"));
		// check (optional) csv_delimiter:
		Optional.ofNullable(params.get("csv_delimiter")).orElse(";");
		
		// if param user == null then set to "no-user-found"
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found"));


		try {
			JobParametersBuilder jobParamsBuilder = new JobParametersBuilder();
			// Spring Batch treats identical identifying parameters as the same job instance, so
			// the millisecond timestamp makes each launch a new instance.
			params.forEach(jobParamsBuilder::addString);
			jobParamsBuilder.addLong("timestamp",System.currentTimeMillis());

			JobParameters jobParams = jobParamsBuilder.toJobParameters();

			// Start batch job
			if(log.isInfoEnabled()) {log.info("gaz_cdr_export_batch_start user={}", getUser());}
			JobExecution jobExecution = jobLauncher.run(gazExportCDRJob, jobParams);

			// Set nbOk and nbError from step executions
			jobExecution.getStepExecutions().forEach(stepExecution -> {
				// Totals are summed over all steps. For example, steps writing 100 and 20 items
				// with 3 write skips give ok=120 and errors=3.
				nbOK = nbOK + stepExecution.getWriteCount();
				nbError = nbError + stepExecution.getWriteSkipCount();
			});
			// A FAILED job adds one error on top of the skip count, and the report gets the exit
			// code and then each failure message, each ending in CRLF.
			if (jobExecution.getStatus() == BatchStatus.FAILED) {
				report = report.concat("Batch job failed: " + jobExecution.getExitStatus().getExitCode() + "\r\n");
				for (Throwable t : jobExecution.getAllFailureExceptions()) {
					report = report.concat(t.getMessage() + "\r\n");
				}
				nbError++;
			}
			if(log.isInfoEnabled()) {log.info("gaz_cdr_export_batch_summary status={} exitStatus={}", jobExecution.getStatus(), jobExecution.getExitStatus());}
			if(log.isInfoEnabled()) {log.info("gaz_cdr_export_batch_end ok={} errors={}", nbOK, nbError);}

		} catch (Exception e) {
			// Exceptions from building or launching the job are recorded in the report and counted
			// as one error instead of propagating, so only parameter validation makes runJob
			// throw.
			log.error("ERROR in batch job execution: {} - {}", e.getClass().getSimpleName(), e.getMessage());
			if (log.isTraceEnabled()) {
				log.trace("Batch error stacktrace", e);
			}
			report = report.concat(e.getMessage() + "\r\n");
			nbError++;
		}

		setNbError(nbError);
		setNbOk(nbOK);
		setReport(report);
	}

}
