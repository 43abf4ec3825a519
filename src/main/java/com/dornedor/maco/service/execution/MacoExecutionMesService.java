/*
 * Launches the MES execution batch job from a map of string parameters and records OK and error
 * counts on the MacoExecutionService parent. runJob requires three parameters up front and checks
 * the treatment date only when given. It copies all params plus a timestamp into job parameters
 * and runs the job. Results come from the first step: writes count as OK, write and process skips
 * as errors, and filtered items are only logged.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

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
public class MacoExecutionMesService extends MacoExecutionService {
	private final Logger log = LogManager.getLogger(MacoExecutionMesService.class);

	@Autowired
	JobLauncher jobLauncher;

	@Autowired
	@Qualifier(value = "mesExecutionJob")
	Job mesExecutionJob;

	public MacoExecutionMesService() {
		super();
	}

	/**
	 * The empty-map check and the three required-key checks run before the try, so their
	 * MissingParamException reaches the caller unwrapped.
	 */
	public void runJob(Map<String, String> params) throws BusinessException {

		// initialisation params,errors and report
		setParams(params);
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		setNbError(0);
		setNbOk(0);
		setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

		String jobTreatmentDate = Optional.ofNullable(getParams().get("cf_job_treatment_date")).orElse(null);
		// Results are discarded; each check fails only when its key is absent or maps to null, in
		// the order listed, so the first missing key is the one reported.
		Optional.ofNullable(getParams().get("cf_job_prm_id"))
				.orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
		Optional.ofNullable(getParams().get("cp_min_delay_annual_days"))
				.orElseThrow(() -> new MissingParamException("cp_min_delay_annual_days"));
		Optional.ofNullable(getParams().get("cp_min_delay_monthly_days"))
				.orElseThrow(() -> new MissingParamException("cp_min_delay_monthly_days"));

		try {
			// The date is optional: a missing or blank value skips the check.
			if (StringUtils.isNotBlank(jobTreatmentDate)) {
				// vérification de la date de traitement d'entrée
				checkJobTreatmentDate(jobTreatmentDate);
			}
			// initialisation des parametres du job
			JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
			getParams().forEach(jobParametersBuilder::addString);

			// The timestamp keeps every launch's parameters unique, so a new job instance is
			// created even when the other params repeat.
			jobParametersBuilder.addLong("time", System.currentTimeMillis());

			JobParameters jobParams = jobParametersBuilder.toJobParameters();

			// lancement effectif du job
			JobExecution jobExecution = jobLauncher.run(mesExecutionJob, jobParams);

			// Only the first step execution is read; with none, every count below falls back to 0.
			Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
			String summary = stepExecution.map(StepExecution::getSummary).orElse("");
			log.trace("{}", summary);

			// calcullation du nombre operation ok et ko pas spring batch
			nbOK = nbOK + stepExecution.map(StepExecution::getWriteCount).orElse(0);
			// Both kinds of skip add to nbError; e.g. 50 writes, 1 write skip and 2 process skips
			// give 50 OK and 3 errors.
			nbError = nbError + stepExecution.map(StepExecution::getWriteSkipCount).orElse(0);
			nbError = nbError + stepExecution.map(StepExecution::getProcessSkipCount).orElse(0);

			// Filtered items count as neither OK nor errors; they only appear in the trace log.
			Integer nbIgnored = stepExecution.map(StepExecution::getFilterCount).orElse(0);
			log.trace("No. of operation ignored {}", nbIgnored);

			// Runs before the counters are stored, so if it throws, the setters below are skipped.
			fireBatchError(jobExecution);

			setNbError(nbError);
			setNbOk(nbOK);

		} catch (Exception e) {
			// The cause is trace-logged only; the BusinessException keeps just the message.
			log.trace(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
		}

	}

}
