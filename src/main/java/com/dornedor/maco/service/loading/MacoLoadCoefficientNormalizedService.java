/*
 * Runs normalizedCoefficientJob once with only the user, cf_year_to_normalize and a timestamp as
 * parameters. It then copies the first step's write count and write-skip count into nbOK and
 * nbError. Any failure, including the status check in fireBatchError, is rethrown as
 * BusinessException with its message.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadCoefficientNormalizedService extends MacoLoadingService {

	private final Logger logger = LogManager.getLogger(MacoLoadCoefficientNormalizedService.class);

	@Autowired
	JobLauncher jobLauncher;

	@Autowired
	@Qualifier("normalizedCoefficientJob")
	Job normalizedCoefficientJob;

	public MacoLoadCoefficientNormalizedService() {
		params = Collections.emptySortedMap();
	}

	@Override
	public void runJob(Map<String, String> params) throws BusinessException {

		logger.trace("=== MacoLoadCoefficientNormalizedService Job ===");
		super.setNbError(0);
		super.setNbOk(0);
		super.setReport("");
		setParams(params);

		if(params.isEmpty()) {
			throw new MissingParamException("ALL");
		}
		// Set after the empty check, so the getUser call below returns the passed user or this
		// fallback.
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-MacoLoadCoefficientNormalizedService"));

		try {
			JobParametersBuilder jobParamsBuilder = new JobParametersBuilder();
			jobParamsBuilder.addString("user", getUser());

			// Read from the stored parameters; this is the only incoming key forwarded besides the
			// user.
			jobParamsBuilder.addString("cf_year_to_normalize", getParams().get("cf_year_to_normalize"));

			// The timestamp keeps each launch's parameters unique, so a completed run can be
			// started again.
			jobParamsBuilder.addLong("time", System.currentTimeMillis());

			JobExecution jobExecution = jobLauncher.run(normalizedCoefficientJob, jobParamsBuilder.toJobParameters());

			Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
			final String summary = stepExecution.map(StepExecution::getSummary).orElse("");
			logger.trace("MacoLoadCoefficientNormalizedService : {}", summary);

			// Only the first step's counts are used.
			this.nbOK = stepExecution.map(StepExecution::getWriteCount).orElse(0);
			this.nbError = stepExecution.map(StepExecution::getWriteSkipCount).orElse(0);

			fireBatchError(jobExecution);
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}

		this.setNbError(nbError);
		this.setNbOk(nbOK);

	}

}
