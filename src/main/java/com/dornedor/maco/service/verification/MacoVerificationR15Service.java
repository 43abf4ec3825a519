/*
 * Runs the R15 verification as the Spring Batch job verificationR15Job. runJob checks that the
 * required parameters are present and forwards every request parameter to the job as a string
 * parameter. After the run it adds the OK and error counts the job left in its execution context
 * to the counters reset at the start. The ignored count is only logged as a warning.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.exception.MissingParamException;

import java.util.Date;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * See {@code verificationR15Job}
 **/
@Service
public class MacoVerificationR15Service extends MacoVerificationService {

    /**
     * Keys in the job execution context holding the OK, error and ignored counts read after the
     * run.
     */
    public static final String R15_KO = "R15_KO";
    public static final String R15_OK  = "R15_OK";
    public static final String R15_IGNORED = "R15_IGNORED";

    private final Logger log = LogManager.getLogger(MacoVerificationR15Service.class);
    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    @Qualifier("verificationR15Job")
    Job verificationR15Job;

    private static final String FLUX_NAME = "R15";
    public void runJob(Map<String, String> params) {

        this.setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        this.setNbError(0);
        this.setNbOk(0);
        super.setFluxName("R15");

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        log.info("Starting verification for flux {} with user {}", getFluxName(), getUser());

        // These four keys must be present, or a MissingParamException is thrown before the job
        // starts. The three motif lists are only logged here; they reach the job through the full
        // parameter copy below.
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        String motifList = Optional.ofNullable(getParams().get("cp_motif_list")).orElseThrow(() -> new MissingParamException("cp_motif_list"));
        String motifList2 = Optional.ofNullable(getParams().get("cp_motif_list2")).orElseThrow(() -> new MissingParamException("cp_motif_list2"));
        String motifList3 = Optional.ofNullable(getParams().get("cp_motif_list3")).orElseThrow(() -> new MissingParamException("cp_motif_list3"));

        log.trace("motifList {}, motifList2 {}, motifList3 {}", motifList, motifList2, motifList3 );

       try {
           var jobParametersBuilders = new JobParametersBuilder();
           // Every request entry becomes a string job parameter. FLUX_NAME is added afterwards, so
           // it overrides any request entry of the same name.
           getParams().forEach(jobParametersBuilders::addString);
           // The current date keeps each launch's parameters distinct, so repeated requests with
           // the same values still start a new job instance.
           jobParametersBuilders.addDate("time", new Date());
           jobParametersBuilders.addString("FLUX_NAME", FLUX_NAME);

           var jobExecution = jobLauncher.run(verificationR15Job, jobParametersBuilders.toJobParameters());

           for (var execution : jobExecution.getStepExecutions()) {
               log.info("{} => {}", execution.getStepName(), execution.getSummary());
           }

            var executionContext = jobExecution.getExecutionContext();

           // The counters were reset to 0 above, so these additions act as assignments. For
           // example, a context holding R15_OK 120 and R15_KO 4 gives nbOK 120 and nbError 4.
           nbOK += executionContext.getInt(MacoVerificationR15Service.R15_OK);
           nbError += executionContext.getInt(MacoVerificationR15Service.R15_KO);
           int nbIgnored = executionContext.getInt(MacoVerificationR15Service.R15_IGNORED);

           this.setNbError(nbError);
           this.setNbOk(nbOK);



            if (nbIgnored > 0) {
                log.warn("Nb of ignored {}", nbIgnored);
            }

       } catch (Exception e) {
            // Failures are logged and rethrown so the caller does not mistake them for a clean run.
            log.error(e.getMessage(), e);
            throw new IllegalStateException("Verification job failed for flux " + FLUX_NAME, e);
       }
    }

}
