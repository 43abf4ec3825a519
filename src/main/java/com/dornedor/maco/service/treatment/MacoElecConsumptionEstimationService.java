/*
 * Runs the consumption estimation Spring Batch job and records how many records it wrote and
 * filtered. When the request carries a pod with no cp_ord_ignore_estimee key, or a start or end
 * date, one run uses those request values. Otherwise one run is made for each pending ESTIM
 * processing operation, each with its own pod and dates, and that operation is then saved as
 * TREATED or REJECTED. Both paths launch the job through execute, which builds the job parameters,
 * and both count results from the returned step executions. Counters and the report are reset at
 * the start of runJob and filled as runs complete.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoProcessingOperation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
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
public class MacoElecConsumptionEstimationService extends MacoTreatmentService {

	private final Logger log = LogManager.getLogger(MacoElecConsumptionEstimationService.class);

	/**
	 * The batch job that execute launches for every estimation run, whether driven by request
	 * values or by a pending operation.
	 */
	@Autowired
	@Qualifier("consumptionEstimationTreatmentJob")
	Job consumptionEstimationTreatmentJob;

	@Autowired
	JobLauncher jobLauncher;

	@Override
	public void runJob(Map<String, String> params) {

		setParams(params);

		if (this.getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		// Counters and report are reset on each call, so totals from an earlier call on this
		// singleton service do not carry over.
		setNbError(0);
		setNbOk(0);
		setReport("");

		// 1. Cheking user
		this.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found"));

		String startDateParam = Optional.ofNullable(params.get("cf_job_start_date")).orElse(null);
		String endDateParam = Optional.ofNullable(params.get("cf_job_end_date")).orElse(null);
		String pod = Optional.ofNullable(params.get("cf_job_prm_id")).orElse(null);
		// Stays null when the key is absent; any present value other than a case-insensitive
		// "true" parses to false.
		Boolean ignoreEstimee = Optional.ofNullable(params.get("cp_ord_ignore_estimee")).map(Boolean::parseBoolean).orElse(null);
		// Because && binds tighter than ||, the direct path runs when a pod is given with no
		// cp_ord_ignore_estimee key, or when either date is non-blank. For example, a pod with
		// cp_ord_ignore_estimee=false and no dates goes to estimationBasedOnOperations.
		if (!StringUtils.isBlank(pod) && ignoreEstimee == null || !StringUtils.isBlank(startDateParam) || !StringUtils
				.isBlank(endDateParam)) {
			try {

				// Throws MissingParamException naming the first absent key, so the job is not
				// launched; the catch below puts the message in the report.
				validateParams();

				List<StepExecution> stepExecution = execute(params, pod, startDateParam, endDateParam);

				// The ok count is the write count of the step that ended last, or 0 when there are
				// no steps.
				setNbOk(stepExecution.stream().max(Comparator.comparing(StepExecution::getEndTime)).map(StepExecution
						::getWriteCount).orElse(0));

				// The error count adds up the filter counts of all steps; for example, steps
				// filtering 2 and 3 records give 5.
				setNbError(stepExecution.stream().map(StepExecution::getFilterCount).reduce(0, Integer::sum));

			} catch (Exception e) {
				// The failure is only logged and appended to the report, never rethrown, and
				// counters keep whatever was set before the exception.
				log.error("Error while executing job {} => {}", getJobName(), e.getMessage());
				log.trace(e.getMessage(), e);
				// add erros to job report
				String error = new StringBuilder(getReport()).append("Error while executing job ").append(getJobName
						()).append(" => ").append(e.getMessage()).toString();

				setReport(error);
			}
		}
		else {
			//estimation based on operations
			estimationBasedOnOperations(params);
		}
	}

	private void estimationBasedOnOperations(Map<String, String> params) {
		// With a pod in the params, only that pod's ESTIM operations are fetched; otherwise every
		// ESTIM operation to treat is fetched.
		String podJob = getParams().get("cf_job_prm_id");

		List<MacoProcessingOperation> operations;
		if (StringUtils.isNotBlank(podJob)) {
			operations = macoProcessingOperationRepository.findOperationsToTreatByTypeAndPod("ESTIM", podJob);
		}
		else {
			operations = macoProcessingOperationRepository.findOperationsToTreatByType("ESTIM");
		}

		for (MacoProcessingOperation operation : operations) {
			try {
				// Each operation supplies its own dates and pod, formatted as ISO, in place of the
				// request values.
				String startDate = MacoUtils.formatIsoDate(operation.getStartDate());
				String endDate = MacoUtils.formatIsoDate(operation.getEndDate());
				String prmId = operation.getPrmId();
				
				// Writes into the caller's map, which execute copies into the job parameters; each
				// iteration overwrites the previous operation's id.
				params.put("id_operation", String.valueOf(operation.getId()));

				log.trace("Execute consumptionEstimationTreatmentJob for operation {}", operation.getId());

				List<StepExecution> stepExecution = execute(params, prmId, startDate, endDate);

				// Takes the step that ended last. Its write count is added to nbOK and its failure
				// exceptions decide the outcome; with no steps, 0 is added and the run counts as a
				// success.
				Optional<StepExecution> step = stepExecution.stream().max(Comparator.comparing(StepExecution::getEndTime)
						).stream().findFirst();

				nbOK += step.map(StepExecution::getWriteCount).orElse(0);
				
				boolean noFailures = step.map(StepExecution::getFailureExceptions).map(List::isEmpty).orElse(true);				
				if(!noFailures) {
					// A run whose last step has failures is logged, the operation is rejected with
					// ERR_CHAR_314 and counted as an error, and continue skips the TREATED save.
					saveLogErrorEstimated(prmId, getUser(), "ERR_CHAR_314");
					saveTo("REJECTED", operation, "ERR_CHAR_314");
					nbError++;
					continue;
				}
				
				saveTo ("TREATED", operation, null);

			} catch (Exception e) {
				// A failing operation is rejected, counted and reported, and the loop moves on to the
				// next one.
				log.error("Error while executing job {} for operation {} => {}", getJobName(), operation.getId(), e.getMessage());
				log.trace(e.getMessage(), e);
				nbError++;
				setReport(new StringBuilder(getReport()).append("Error while executing job ").append(getJobName())
						.append(" for operation ").append(operation.getId()).append(" => ").append(e.getMessage()).toString());
				// The rejection save has its own guard, so a failing save is only traced and the
				// loop still goes on to the next operation.
				try {
					saveTo("REJECTED", operation, "ERR_CHAR_314");
				} catch (Exception ex) {
					log.trace(ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Sets the status and the error code, clearing any earlier code when none is given, stamps the
	 * user and the update date, then persists the operation.
	 */
	private void saveTo(String status, MacoProcessingOperation operation, String errorCode) {
		operation.setStatusCode(getStatusByCode(status));
		
		if(StringUtils.isNotBlank(errorCode)) {
			operation.setErrorCode(getErrorCode(errorCode));
		}
		else {
			operation.setErrorCode(null);
		}
		
		operation.setUserCodeUpdate(getUser());
		operation.setUpdateDate(new java.util.Date());
		
		macoProcessingOperationRepository.save(operation);
		
		log.trace("Operation {} saved to {}, error {}", operation.getId(), status, errorCode);
	}

	private List<StepExecution> execute(Map<String, String> params, String pod, String startDate, String endDate) throws
	                                                                                                              Exception {
		// Request params are copied first, so the user, dates, pod and time added after them
		// replace any entries under the same keys.
		JobParametersBuilder jobParams = new JobParametersBuilder();
		params.forEach(jobParams::addString);
		jobParams.addString("user", this.getUser());
		jobParams.addString("cf_job_start_date", startDate);
		jobParams.addString("cf_job_end_date", endDate);
		jobParams.addString("cf_job_prm_id", pod);

		jobParams.addString("user", this.getUser());
		// A fresh time value makes each launch's parameters distinct, so Spring Batch starts a new
		// job instance rather than seeing a rerun of a completed one.
		jobParams.addLong("time", System.currentTimeMillis());

		JobExecution jobExecution = jobLauncher.run(consumptionEstimationTreatmentJob, jobParams.toJobParameters());
		List<StepExecution> stepExecutionList = new ArrayList<>(jobExecution.getStepExecutions());

		stepExecutionList.stream().map(StepExecution::getSummary).forEach(log::trace);

		fireBatchError(jobExecution);

		return stepExecutionList;
	}

	/**
	 * Checks only for null, so a key that is present with a blank value passes.
	 */
	private void validateParams() {
		Optional.ofNullable(getParams().get("cf_job_start_date")).orElseThrow(() -> new MissingParamException(
				"cf_job_start_date"));
		Optional.ofNullable(getParams().get("cf_job_end_date")).orElseThrow(() -> new MissingParamException(
				"cf_job_end_date"));

		Optional.ofNullable(getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException(
				"cf_job_prm_id"));
	}
}
