package com.dornedor.maco.service.treatment;

import com.dornedor.maco.exception.MissingParamException;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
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
public class MacoTreatmentORDService extends MacoTreatmentService{

	private final Logger log = LogManager.getLogger(MacoTreatmentORDService.class);

	@Autowired
	JobLauncher jobLauncher;

	@Autowired
	@Qualifier("ordoCreationJob")
	Job ordoCreationJob;

	/**
	 * Failures inside the try are not rethrown. They are logged, the stack trace is stored and
	 * nbError is incremented. Only the parameter checks before the try throw.
	 */
	public void runJob(Map<String,String> params){
		setParams(params);
		if (getParams().isEmpty())
			throw new MissingParamException(" ALL ");

		setNbError(0);
		setNbOk(0);
		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
		// cf_job_treatment_date must be present but may be blank. A blank date skips the date
		// check.
		final String jobTreatmentDate = Optional.ofNullable(getParams().get("cf_job_treatment_date"))
				.orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));
		JobExecution job;
		JobParameters jobParams;
		try {
			if(StringUtils.isNotBlank(jobTreatmentDate)) {
				//verifyDate
				checkJobTreatmentDate(jobTreatmentDate);
			}
			JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
			getParams().forEach(jobParametersBuilder::addString);
			// The timestamp makes every launch a distinct job instance.
			jobParametersBuilder.addLong("time",System.currentTimeMillis());

			String jobType = Optional.ofNullable(getParams().get("cf_job_type")).orElse("");
			// cp_job_type_list, in upper case, becomes cf_job_type only when cf_job_type is blank
			// or absent. It then replaces the blank value that was already added from params.
			if(StringUtils.isBlank(jobType)) {
				String jobTypeList = Optional.ofNullable(getParams().get("cp_job_type_list"))
						.map(String::toUpperCase).orElse("");
				if(StringUtils.isNotBlank(jobTypeList))
					jobParametersBuilder.addString("cf_job_type",jobTypeList);
			}

			jobParams = jobParametersBuilder.toJobParameters();
			job = jobLauncher.run(ordoCreationJob, jobParams);
			for (StepExecution step : job.getStepExecutions()) {
				String summary = step.getSummary();
				log.trace("{}", summary);
				nbOK += step.getWriteCount();
				// Errors count write skips plus process skips over all steps. Filtered items are
				// not counted.
				nbError += step.getWriteSkipCount();
				nbError += step.getProcessSkipCount();
				fireBatchError(job);
			}
			this.setNbError(nbError);
			this.setNbOk(nbOK);
		} catch (Exception e) {
			log.error(e.getMessage());
			log.trace(e.getMessage(), e);
			this.setExceptionStackTrace(ExceptionUtils.getStackTrace(e));
			nbError++;
		}
	}
}
