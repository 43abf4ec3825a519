/*
 * Launches the estimation batch job from a map of string parameters and records its outcome in the
 * counters, user and report held by the MacoCommonService parent. runJob checks the input, copies
 * every parameter into job parameters with a timestamp and runs the job. It then reads OK, KO and
 * created-operation counts from the job-level execution context. Failures inside the launch
 * section are rethrown as a BusinessException with the original message only.
 */
package com.dornedor.maco.service.calculation;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.service.MacoCommonService;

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
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoCalculEstimationService extends MacoCommonService {
  private final Logger log = LogManager.getLogger(MacoCalculEstimationService.class);
  /**
   * Keys read from the job-level execution context once the job has run.
   */
  public static final String ESTIME_CONS_OK = "ESTIME_CONS_OK";
  public static final String ESTIME_CONS_KO = "ESTIME_CONS_KO";
  public static final String ESTIME_CONS_COUNT = "ESTIME_CONS_COUNT";
  public static final String OT_CREATED = "OT_CREATED";
  /**
   * Injected by bean name, so the job registered as calculEstimationJob is the one launched.
   */
  @Autowired
  @Qualifier(value = "calculEstimationJob")
  Job calculEstimationJob;

  @Autowired
  JobLauncher jobLauncher;

  // Default constructor
  public MacoCalculEstimationService() {
    super();
  }


  public void runJob(Map<String, String> params) throws BusinessException {
    // Initialize parameters, errors, and report
    setParams(params);
    // An empty map fails before the try, so this MissingParamException is not wrapped in a
    // BusinessException.
    if (getParams().isEmpty()) {
      throw new MissingParamException(" ALL ");
    }
    setNbError(0);
    setNbOk(0);
    setReport("");
    setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

    String jobTreatmentDate =
        Optional.ofNullable(getParams().get("cf_job_treatment_date")).orElse(null);

    try {
      // Only a non-blank date is checked; a missing one lets the job run without it.
      if (StringUtils.isNotBlank(jobTreatmentDate)) {
        // check input date
        checkJobTreatmentDate(jobTreatmentDate);
      }
      // Initialize job parameters
      JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
      getParams().forEach(jobParametersBuilder::addString);

      // The timestamp keeps every launch's parameters unique, so a new job instance is created on
      // each call even when the other params repeat.
      jobParametersBuilder.addLong("time", System.currentTimeMillis());

      JobParameters jobParams = jobParametersBuilder.toJobParameters();

      // Launch job
      JobExecution jobExecution = jobLauncher.run(calculEstimationJob, jobParams);

      // Only the first step execution is read, and only for its trace-logged summary.
      Optional<StepExecution> stepExecution =
          jobExecution.getStepExecutions().stream().findFirst();
      String summary = stepExecution.map(StepExecution::getSummary).orElse("");
      log.trace("{}", summary);

      // Calculate the number of successful and failed operations
      ExecutionContext executionContext = jobExecution.getExecutionContext();
      log.trace("{}", executionContext);
      // Values absent from the context read as 0, so a run that writes neither key adds nothing to
      // nbOK or nbError.
      nbOK = nbOK + executionContext.getInt(ESTIME_CONS_OK, 0);
      nbError = nbError + executionContext.getInt(ESTIME_CONS_KO, 0);

      int countOpCreated = executionContext.getInt(OT_CREATED, 0);
      // With 5 created operations, the report reset at the start gains a new line reading Number
      // of operation created: 5.
      if (countOpCreated > 0) {
        log.info("Number of operation created: {}", countOpCreated);
        String rapport = Optional.ofNullable(getReport()).orElse("");
        setReport(rapport.concat("\nNumber of operation created: ")
            .concat(String.valueOf(countOpCreated)));
      }
      // Runs before the counters are stored, so if it throws, the setters below are skipped and
      // the exception is wrapped.
      fireBatchError(jobExecution);
      setNbError(nbError);
      setNbOk(nbOK);
    } catch (Exception e) {
      // The cause is logged at trace level only; the rethrown BusinessException carries just the
      // message.
      log.trace(e.getMessage(), e);
      throw new BusinessException(e.getMessage());
    }
  }

}
