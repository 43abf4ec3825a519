/*
 * Starts the Spring Batch job adjustedNormalizedCoefficientJob with every incoming parameter
 * passed as a string job parameter. It waits until the execution stops running, then copies the
 * first step's write count and write-skip count into nbOK and nbError. Any failure, including the
 * status check in fireBatchError, is rethrown as BusinessException with the original message. No
 * flux name is set here.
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
public class MacoLoadCoefficientAdjustedNormalizedService extends MacoLoadingService {

	private final Logger logger = LogManager.getLogger(MacoLoadCoefficientAdjustedNormalizedService.class);

	@Autowired
	JobLauncher jobLauncher;

	@Autowired
	@Qualifier("adjustedNormalizedCoefficientJob")
	Job adjustedNormalizedCoefficientJob;

	public MacoLoadCoefficientAdjustedNormalizedService() {
		// Empty until runJob stores the caller's map.
		params = Collections.emptySortedMap();
	}

	@Override
	public void runJob(Map<String, String> params) throws BusinessException {
		logger.trace("====== loading adjustedNormalizedCoefficientJob Job ======");
		super.setNbError(0);
		super.setNbOk(0);
		super.setReport("");
		setParams(params);

		// Checks the argument, so an empty map fails before any user is set.
		if(params.isEmpty()) {
			throw new MissingParamException("ALL");
		}
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-MacoLoadCoefficientAdjustedNormalizedService"));

		try {
			JobParametersBuilder jobParamsBuilder = new JobParametersBuilder();
			 getParams().forEach(jobParamsBuilder::addString);
			// A fresh timestamp makes each launch's parameters distinct, so Spring Batch creates a
			// new job instance instead of refusing a re-run of a completed one.
			jobParamsBuilder.addLong("time", System.currentTimeMillis());

			JobExecution jobExecution = jobLauncher.run(adjustedNormalizedCoefficientJob, jobParamsBuilder.toJobParameters());

			// Busy-waits with no pause until the execution stops running.
			while (jobExecution.isRunning()) {
				logger.trace("jobExecution.isRunning() {} isStopping {}",jobExecution.isRunning(),jobExecution.isStopping());
			}

			Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
			final String summary = stepExecution.map(StepExecution::getSummary).orElse("");
			logger.trace("adjustedNormalizedCoefficientJob : {}", summary);

			// Only the first step is counted; later steps' counts are ignored.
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
