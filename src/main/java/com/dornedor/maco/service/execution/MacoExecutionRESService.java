/*
 * Launches the RES execution batch job from a map of string parameters and records OK and error
 * counts on the MacoExecutionService parent. runJob checks that the three motif list keys exist
 * and checks the treatment date. It then builds job parameters from every input entry plus a
 * timestamp. Results come from the first step: writes count as OK, write and process skips as
 * errors, and filtered items are only logged.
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

/**
 * Service to handle different operations related to  ELEC-EXECUTION-RES
 *
 */
@Service
public class MacoExecutionRESService extends MacoExecutionService {
	private final Logger log = LogManager.getLogger(MacoExecutionRESService.class);

	@Autowired
	JobLauncher jobLauncher;

	@Autowired
	@Qualifier(value = "resExecutionJob")
	Job resExecutionJob;

	public MacoExecutionRESService() {
		super();
	}

	/**
	 * Overrides the parent's runJob, so a caller holding a MacoExecutionService reference to this
	 * bean runs the RES job.
	 */
	@Override
	public void runJob(Map<String, String> params) throws BusinessException {

		this.setParams(params);
		if (this.getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}

		this.setNbError(0);
		this.setNbOk(0);
		// Falls back to a placeholder user name when no user key is supplied.
		super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

		// Stays null when absent and is passed to checkJobTreatmentDate without a blank check.
		// That call and validateParams both run outside the try, so whatever they throw is not
		// wrapped.
		String jobTreatmentDate = Optional.ofNullable(this.getParams().get("cf_job_treatment_date")).orElse(null);

		// Validate parameters
		validateParams();

		// Check initial treatment date
		checkJobTreatmentDate(jobTreatmentDate);

		try {

			// Initialize job parameters
			JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();

			// Every entry is copied as a string job parameter, including the three motif list
			// values.
			this.getParams().forEach(jobParametersBuilder::addString);

			// The timestamp makes each parameter set distinct, so Spring Batch starts a new job
			// instance on every call.
			jobParametersBuilder.addLong("time", System.currentTimeMillis());

			JobParameters jobParams = jobParametersBuilder.toJobParameters();

			// Execute the job
			JobExecution jobExecution = jobLauncher.run(resExecutionJob, jobParams);

			// Only the first step execution is read; with none, every count below falls back to 0.
			Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream()
					.findFirst();
			String summary = stepExecution.map(StepExecution::getSummary).orElse("");
			log.trace("{}", summary);

			// Calculate the number of successful and failed operations
			nbOK=nbOK + stepExecution.map(StepExecution::getWriteCount).orElse(0);
			// Write and process skips both add to nbError; e.g. 30 writes, 0 write skips and 4
			// process skips give 30 OK and 4 errors.
			nbError=nbError + stepExecution.map(StepExecution::getWriteSkipCount).orElse(0);
			nbError=nbError + stepExecution.map(StepExecution::getProcessSkipCount).orElse(0);

			// Filtered items count as neither OK nor errors and only reach the trace log.
			Integer nbIgnored = stepExecution.map(StepExecution::getFilterCount).orElse(0);

			log.trace("No. of operation ignored {}", nbIgnored);

			// Runs before the counters are stored, so if it throws, the setters below are skipped.
			fireBatchError(jobExecution);

			this.setNbError(nbError);
			this.setNbOk(nbOK);

		} catch (Exception e) {
			// The cause is only trace-logged; the BusinessException keeps the message alone.
			log.trace(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
		}

	}

	/**
	 * Checks key presence only, in order, so the first missing motif list key is the one reported;
	 * a key that is present passes whatever its value.
	 */
	private void validateParams() {
		if (!this.getParams().containsKey("cp_motif_list_1")) {
			throw new MissingParamException("cp_motif_list_1");
		}
		if (!this.getParams().containsKey("cp_motif_list_2")) {
			throw new MissingParamException("cp_motif_list_2");
		}
		if (!this.getParams().containsKey("cp_motif_list_3")){
			throw new MissingParamException("cp_motif_list_3");
		}

	}

}
