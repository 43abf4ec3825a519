/*
 * Launches the fee execution batch job from a map of string parameters and records OK and error
 * counts on the MacoExecutionService parent. Here cf_job_treatment_date is required and is always
 * checked before the launch. Counts come from the first step's write and write-skip counters.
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
public class MacoExecutionFraisSeulService extends MacoExecutionService {
	private final Logger log = LogManager.getLogger(MacoExecutionFraisSeulService.class);

	@Autowired
	JobLauncher jobLauncher;

	/**
	 * Injected by bean name, so the job registered as feeExecutionJob is the one launched.
	 */
	@Autowired
	@Qualifier(value = "feeExecutionJob")
	Job feeExecutionJob;

	public MacoExecutionFraisSeulService() { 
		super();
	}

  	/**
  	 * An empty map or a missing treatment date throws MissingParamException before the try, so
  	 * neither is wrapped in a BusinessException.
  	 */
  	public void runJob(Map<String,String> params) throws BusinessException {
  		// initialisation params,errors and report
		setParams(params);
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		setNbError(0);
		setNbOk(0);
		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
	    
	    String jobTreatmentDate = Optional.ofNullable(getParams().get("cf_job_treatment_date"))
	      .orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));
	    
		try {
		  // vérification de la date de traitement d'entrée
	      checkJobTreatmentDate(jobTreatmentDate);
	      // initialisation des parametres du job
	      JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
	      getParams().forEach(jobParametersBuilder::addString);

	      // The timestamp makes each launch's parameters distinct, so Spring Batch starts a new
	      // job instance on every call.
	      jobParametersBuilder.addLong("time", System.currentTimeMillis());

	      JobParameters jobParams = jobParametersBuilder.toJobParameters();
	      
	      // lancement  effectif du job
	      JobExecution jobExecution = jobLauncher.run(feeExecutionJob, jobParams);

	      // Only the first step's counters are read; with no step execution, both counts fall back
	      // to 0.
	      Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream()
			.findFirst();
			String summary = stepExecution.map(StepExecution::getSummary).orElse("");
			log.trace("{}", summary);
			
			// calcullation du nombre operation ok et ko pas spring batch
			nbOK=nbOK + stepExecution.map(StepExecution::getWriteCount).orElse(0);
			// Items skipped on write count as errors; e.g. 40 writes and 2 write skips add 40 to
			// nbOK and 2 to nbError.
			nbError=nbError + stepExecution.map(StepExecution::getWriteSkipCount).orElse(0);
			
			// Runs before the counters are stored, so if it throws, setNbError and setNbOk are
			// skipped.
			fireBatchError(jobExecution);
			
			setNbError(nbError);
			setNbOk(nbOK);
			
		} catch (Exception e) {
			// The cause is only trace-logged; the BusinessException keeps the message alone.
			log.trace(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
	    }
		
		
	}

}
