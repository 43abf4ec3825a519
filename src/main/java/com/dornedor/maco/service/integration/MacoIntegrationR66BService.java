/*
 * Runs the Spring Batch job qualified as integrationR66BJob for the replay ids passed in, waits
 * until it finishes, and derives error and success counts from its steps. runJob needs a non-empty
 * map that holds cf_job_replay_ids. The user and cp_job_status get defaults when absent.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.util.Comparator;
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
public class MacoIntegrationR66BService extends MacoIntegrationService{
	
	private static final String FLUX_NAME = "R66B";
	
	private final Logger log = LogManager.getLogger(MacoIntegrationR66BService.class);
	
	@Autowired JobLauncher jobLauncher;
	
	@Autowired
	@Qualifier("integrationR66BJob")
	Job integrationR66BJob;

	@SuppressWarnings("unchecked")
	@Override
	public void runJob(Map<String, String> params) throws BusinessException {
		setParams(params);
		String userName = null;

		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		// The counters are reset only once the map is known to be non-empty.
		setNbError(0);
		setNbOk(0);
		// Get User Name
		userName = Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-R66B");
		
		super.setUser(userName);
		super.setFluxName(FLUX_NAME);

		// 1- Check Parameters
		// List replay ids
		String cf_job_replay_ids = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
				.orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		
		String cp_job_status = Optional.ofNullable(getParams().get("cp_job_status")).filter(StringUtils::isNotBlank)
				.orElse("TO_TREAT");

		try {

			// The time value gives each launch distinct identifying parameters, so Spring Batch
			// starts a new job instance even for the same replay ids and status.
			JobParameters jobParameters = new JobParametersBuilder().addString("cf_job_replay_ids", cf_job_replay_ids)
					.addString("cp_job_status", cp_job_status).addString("user", userName)
					.addString("cp_flux_name", FLUX_NAME).addLong("time", System.currentTimeMillis()).toJobParameters();

			JobExecution execution = jobLauncher.run(integrationR66BJob, jobParameters);

			while (execution.isRunning()) {
				log.trace("R66B job isRunning() {} isStopping {}", execution.isRunning(), execution.isStopping());
			}

			// nbError sums the filtered items over all steps; for example, 2 in one step and 3 in
			// another give 5.
			for (StepExecution step : execution.getStepExecutions()) {
				log.info("{} => {}", step.getStepName(), step.getSummary());
				nbError += step.getFilterCount();
			}

			// nbOK is not a sum but the write count of the step that ended last, so steps writing
			// 10 and then 40 items give 40.
			nbOK = execution.getStepExecutions().stream().sorted(Comparator.comparing(StepExecution::getEndTime).reversed())
					.map(StepExecution::getWriteCount).findFirst().orElse(0);

			fireBatchError(execution);
			
		} catch (Exception e) {
			// Failures inside the try, including any from fireBatchError, become a
			// BusinessException built from the original message alone. The parameter errors above
			// are thrown before the try and keep their own type.
			throw new BusinessException(e.getMessage());
		}
		
		setNbError(nbError);
		setNbOk(nbOK);
	}
}
