/*
 * Runs a simulated treatment as a loop of two Spring Batch jobs, a creation job and then an
 * execution job, repeated max_iteration times with the same request parameters. After each launch
 * it waits for the execution to stop, reads counters from the first step execution only, adds them
 * to running totals, and hands the execution to the inherited fireBatchError. After the loop it
 * builds a text report and stores it, with the OK and error counts, through the inherited setters,
 * so callers read the results from base-class state once runJob returns.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;

import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoExecutionSimulatedService extends MacoExecutionService {

	private final Logger log = LogManager.getLogger(MacoExecutionSimulatedService.class);

	@Autowired
	JobLauncher jobLauncher;


	@Autowired
	@Qualifier("simulatedCreationJob")
	Job simulatedCreationJob;
	@Autowired
	@Qualifier("simulatedExecutionJob")
	Job simulatedExecutionJob;

	@Override
	public void runJob(Map<String, String> params) throws JobInstanceAlreadyCompleteException, JobExecutionAlreadyRunningException, JobParametersInvalidException, JobRestartException, ValidationException {
		// Parameters are stored on the base class first, and every later read goes through
		// getParams; an empty map is rejected before any counter is reset.
		setParams(params);
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		// Counters and report are reset before any launch, so the values stored at the end cover
		// only this call.
		setNbError(0);
		setNbOk(0);
		setReport("");

		setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

		// 1. SETTING MANDATORIES VARIABLES FOR SIMULATED JOB
		String jobTreatmentDate = Optional.ofNullable(getParams().get("cf_job_treatment_date")).orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));
		String prmId = Optional.ofNullable(getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
		String treatmentType = Optional.ofNullable(getParams().get("treatment_type")).orElseThrow(() -> new MissingParamException("treatment_type"));
		// Defaults to one iteration. A non-numeric value throws NumberFormatException, and zero or
		// a negative value skips both jobs, leaving a report of zeros.
		int maxIteration = Optional.ofNullable(getParams().get("max_iteration")).map(Integer::parseInt).orElse(1);

		// Threshold and line limit are passed to the jobs as strings, defaulting to "70" and "0".
		String seuilVerif = Optional.ofNullable(getParams().get("cp_seuil_verif")).orElse("70");
		String limit = Optional.ofNullable(getParams().get("nb_line")).orElse("0");

		JobParametersBuilder jobParams = new JobParametersBuilder()
				.addString("cf_job_treatment_date", jobTreatmentDate)
				.addString("cf_job_prm_id", prmId)
				.addString("cp_seuil_verif", seuilVerif)
				.addString("nb_line", limit)
				.addString("treatment_type", treatmentType)
				.addString("user", getUser());

		// Totals accumulate across all iterations.
		int execOk = 0, execKo = 0, nbConsoCreated = 0, nbAboCreated = 0, createdOk = 0, createdKo = 0;
		JobExecution jobExecution;
		JobExecution jobCreation; // simulatedCreationJob
		for (int i = 0; i < maxIteration; i++) {
			log.trace("=== > Iteration no. {}", (i + 1));

			// A fresh timestamp makes each launch a new job instance; otherwise relaunching a
			// completed job with identical parameters raises JobInstanceAlreadyCompleteException.
			jobParams.addLong("time", System.currentTimeMillis());
			jobCreation = jobLauncher.run(simulatedCreationJob, jobParams.toJobParameters());
			// Polls isRunning with no pause, so with an asynchronous launcher this loop spins the
			// thread until the job stops.
			while (jobCreation.isRunning()) {
				log.trace("simulatedCreationJob is running {}", jobCreation);
			}

			// Only the first step is counted. If there are no steps, the counts are zero and the
			// status is treated as COMPLETED.
			Optional<StepExecution> step1 = jobCreation.getStepExecutions().stream().findFirst();
			int toProcess = step1.map(StepExecution::getReadCount).orElse(0);
			createdOk += step1.map(StepExecution::getWriteCount).orElse(0);
			ExitStatus exitStatus = step1.map(StepExecution::getExitStatus).orElse(ExitStatus.COMPLETED);
			// Rollbacks count as creation failures only when the step's exit status equals FAILED.
			createdKo += ExitStatus.FAILED.equals(exitStatus) ? step1.map(StepExecution::getRollbackCount).orElse(0) : 0;

			// toProcess is this iteration's read count, while OK and KO are the cumulative totals.
			log.info("SimulatedCreationJob : toProcess {},  OK : {} , KO {}", toProcess, createdOk, createdKo);
			String summary = step1.map(StepExecution::getSummary).orElse("");
			log.info("SimulatedCreationJob {}", summary);

			fireBatchError(jobCreation);

			jobParams.addLong("time", System.currentTimeMillis());
			jobExecution = jobLauncher.run(simulatedExecutionJob, jobParams.toJobParameters());
			while (jobExecution.isRunning()) {
				log.trace("simulatedExecutionJob is running {}", jobExecution);
			}

			Optional<StepExecution> step2 = jobExecution.getStepExecutions().stream().findFirst();
			toProcess = step2.map(StepExecution::getReadCount).orElse(0);
			execOk += step2.map(StepExecution::getWriteCount).orElse(0);
			exitStatus = step2.map(StepExecution::getExitStatus).orElse(ExitStatus.COMPLETED);
			execKo += ExitStatus.FAILED.equals(exitStatus) ? step2.map(StepExecution::getRollbackCount).orElse(0) : 0;
			// Write skips also count as execution failures, process skips as conso created and
			// filtered items as abo created. For example, writeCount 8, writeSkip 2, processSkip 3
			// and filter 1 add 8 OK, 2 KO, 3 conso and 1 abo.
			execKo += step2.map(StepExecution::getWriteSkipCount).orElse(0);
			nbConsoCreated += step2.map(StepExecution::getProcessSkipCount).orElse(0);
			nbAboCreated += step2.map(StepExecution::getFilterCount).orElse(0);

			log.info("SimulatedExecutionJob : toProcess {},  OK : {} , KO {}, nbConsoCreated {} ", toProcess, execOk, execKo, nbConsoCreated);

			summary = step2.map(StepExecution::getSummary).orElse("");
			log.info("SimulatedExecutionJob {}", summary);
			fireBatchError(jobExecution);
		}

		StringBuilder report = new StringBuilder();
		report.append("OPERATION CREATED : OK ").append(createdOk).append(", KO ").append(createdKo).append("\n");
		report.append("OPERATION EXECUTED : OK ").append(execOk).append(", KO ").append(execKo).append("\n");
		report.append("CONSO CREATED : ").append(nbConsoCreated).append("\n");
		report.append("ABO CREATED : ").append(nbAboCreated).append("\n");

		// The overall OK count takes conso created rather than executed operations, and the error
		// count takes execution KO only, so creation KO appears only in the report.
		nbOK += nbConsoCreated;
		nbError += execKo;

		setNbError(nbError);
		setNbOk(nbOK);
		setReport(report.toString());
	}


}
