/*
 * Launches the consumption calculation batch job from a map of string parameters and records the
 * outcome in the counters, user and report held by the MacoCommonService parent. runJob validates
 * the input, copies every parameter into Spring Batch job parameters and normalizes the calendar
 * type. It then runs the job and reads OK, KO and created-operation counts from the job-level
 * execution context. Any failure inside the launch section is rethrown as a BusinessException
 * carrying only the original message.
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
public class MacoCalculConsumptionService extends MacoCommonService {
  private final Logger log = LogManager.getLogger(MacoCalculConsumptionService.class);

  /**
   * Keys read from the job-level execution context after the run; a key the run never wrote counts
   * as 0.
   */
  public static final String CALC_CONS_OK = "CALC_CONS_OK";
  public static final String CALC_CONS_KO = "CALC_CONS_KO";
  public static final String CALC_CONS_COUNT = "CALC_CONS_COUNT";
  public static final String OT_CREATED = "OT_CREATED";

  /**
   * Injected by bean name, so the job registered as calculConsumptionJob is the one launched.
   */
  @Autowired
  @Qualifier(value = "calculConsumptionJob")
  Job calculConsumptionJob;

  @Autowired
  JobLauncher jobLauncher;

  public MacoCalculConsumptionService() {
    super();
  }

  /**
   * Counters and report are reset on each call, so the results reflect only this launch. An empty
   * map is rejected before the try block, so that MissingParamException reaches the caller
   * unwrapped.
   */
  public void runJob(Map<String, String> params) throws BusinessException {
    // initialisation params,errors and report
    setParams(params);
    if (getParams().isEmpty()) {
      throw new MissingParamException(" ALL ");
    }
    setNbError(0);
    setNbOk(0);
    setReport("");
    // Falls back to a placeholder user name when the params carry no user key.
    setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

    String jobTreatmentDate =
        Optional.ofNullable(getParams().get("cf_job_treatment_date")).orElse(null);

    String typeCalendrier = Optional.ofNullable(getParams().get("ve_type_calendrier")).orElse(null);

    try {
      // The date is optional here: a missing or blank value skips the check.
      if (StringUtils.isNotBlank(jobTreatmentDate)) {
        // vérification de la date de traitement d'entrée
        checkJobTreatmentDate(jobTreatmentDate);
      }
      // initialisation des parametres du job
      JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();
      // Every input entry becomes a string job parameter, including the calendar type, which is
      // overwritten below.
      getParams().forEach(jobParametersBuilder::addString);

      // A fresh timestamp makes each parameter set distinct, so Spring Batch creates a new job
      // instance per call instead of refusing to rerun a completed one with identical parameters.
      jobParametersBuilder.addLong("time", System.currentTimeMillis());

      // The later addString on the same key replaces the copied value. A case-insensitive match
      // such as FOURNISSEUR becomes Fournisseur, while any other, blank or absent value becomes
      // Distributeur.
      if (StringUtils.isNotBlank(typeCalendrier)
          && typeCalendrier.equalsIgnoreCase("Fournisseur")) {
        jobParametersBuilder.addString("ve_type_calendrier", "Fournisseur");
      } else {
        jobParametersBuilder.addString("ve_type_calendrier", "Distributeur");
      }

      JobParameters jobParams = jobParametersBuilder.toJobParameters();

      // lancement  effectif du job
      JobExecution jobExecution = jobLauncher.run(calculConsumptionJob, jobParams);

      // Only the first step execution is used, and only for its trace-logged summary.
      Optional<StepExecution> stepExecution =
          jobExecution.getStepExecutions().stream().findFirst();
      String summary = stepExecution.map(StepExecution::getSummary).orElse("");
      log.trace("{}", summary);

      // calcullation du nombre operation ok et ko pas spring batch
      ExecutionContext executionContext = jobExecution.getExecutionContext();
      log.trace("{}", executionContext);
      // Counts come from the job execution context rather than step counters; e.g. CALC_CONS_OK=12
      // and CALC_CONS_KO=1 add 12 to nbOK and 1 to nbError.
      nbOK = nbOK + executionContext.getInt(CALC_CONS_OK, 0);
      nbError = nbError + executionContext.getInt(CALC_CONS_KO, 0);

      int countOpCreated = executionContext.getInt(OT_CREATED, 0);

      // The report line is appended only when operations were created; with 3 the report gains a
      // new line reading Number of operation created: 3.
      if (countOpCreated > 0) {
        log.info("Number of operation created: {}", countOpCreated);
        String rapport = Optional.ofNullable(getReport()).orElse("");
        setReport(rapport.concat("\nNumber of operation created: ")
            .concat(String.valueOf(countOpCreated)));
      }
      // Called before the counters are stored, so if it throws, setNbError and setNbOk are skipped
      // and the error is wrapped below.
      fireBatchError(jobExecution);

      setNbError(nbError);
      setNbOk(nbOK);

    } catch (Exception e) {
      // The stack trace is only logged at trace level; the BusinessException keeps the message but
      // not the cause.
      log.trace(e.getMessage(), e);
      throw new BusinessException(e.getMessage());

    }

  }

}
