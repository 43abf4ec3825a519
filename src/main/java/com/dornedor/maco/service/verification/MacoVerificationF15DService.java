/*
 * Runs the F15_D verification as the Spring Batch job verifF15DJob instead of looping over rows
 * here. runJob builds job parameters from the request and launches the job through the launcher.
 * It then reads the outcome from the returned execution: the OK count comes from the last-finished
 * step's write count, and the error and ignored counts come from the job execution context. The
 * ignored counts are turned into a short French report stored on the service.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.util.Comparator;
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
public class MacoVerificationF15DService extends MacoVerificationService {

    private final Logger log = LogManager.getLogger(MacoVerificationF15DService.class);

    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    @Qualifier("verifF15DJob")
    Job verifF15DJob;

    /**
     * Keys in the job execution context that hold the error count and the two ignored counts, read
     * after the run.
     */
    public static final String KO = "JOB_KO";
    public static final String NB_IGNORED_CLIENT_CHARGE = "NB_IGNORED_CLIENT_CHARGE";
    public static final String NB_IGNORED_NATURE_EV = "NB_IGNORED_NATURE_EV";

    private static final String FLUX_NAME = "F15_D";

    public void runJob(Map<String, String> params) throws BusinessException {
        this.setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException("ALL");
        }
        this.setNbError(0);
        this.setNbOk(0);

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F15_D"));
        super.setFluxName(FLUX_NAME);

        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // Without nature_ev_list the job receives "02;03", the natures named in the report text
        // below.
        String natureEvList = Optional.ofNullable(getParams().get("nature_ev_list")).orElse("02;03");

        long nbIgnored = 0L;

        // Init of job parameters
        var jobParametersBuilders = new JobParametersBuilder();
        jobParametersBuilders.addString("cf_job_replay_ids", replayIds);
        jobParametersBuilders.addString("nature_ev_list", natureEvList);
        jobParametersBuilders.addString("FLUX_NAME", FLUX_NAME);
        jobParametersBuilders.addString("user", currentUser);
        // The current time makes each launch's parameters distinct, so the launcher starts a new
        // job instance instead of treating the run as a repeat of an earlier one with the same
        // replay ids and user.
        jobParametersBuilders.addLong("time", System.currentTimeMillis());
        try {
            var jobExecution = jobLauncher.run(verifF15DJob, jobParametersBuilders.toJobParameters());

            for (var execution : jobExecution.getStepExecutions()) {
                log.info("{} => {}", execution.getStepName(), execution.getSummary());
            }

            // Steps are sorted latest end time first, and the first one's write count is kept. For
            // example, steps ending at 10:00 and 10:05 that wrote 40 and 35 items give nbOK 35; no
            // steps give 0.
            nbOK = jobExecution.getStepExecutions().stream().sorted(Comparator.comparing(StepExecution::getEndTime).reversed())
                               .map(StepExecution::getWriteCount).findFirst().orElse(0);
            nbError = jobExecution.getExecutionContext().getInt(MacoVerificationF15DService.KO);
            int nbIgnoredClientCharge = jobExecution.getExecutionContext().getInt(MacoVerificationF15DService.NB_IGNORED_CLIENT_CHARGE);
            int nbIgnoredNatureEv = jobExecution.getExecutionContext().getInt(MacoVerificationF15DService.NB_IGNORED_NATURE_EV);

            this.setNbError(nbError);
            this.setNbOk(nbOK);

            StringBuilder report = new StringBuilder();

            // Each line is added only for a non-zero count. For instance, 3 ignored natures and no
            // ignored client charges give one line starting with "3 flux F15", and no ignored rows
            // leave the report empty.
            if (nbIgnoredNatureEv > 0) {
                report.append(nbIgnoredNatureEv).append(" flux F15 ignor\u00e9s (Nature \u00e9v\u00e8nement diff\u00e9rent de 02 et 03)").append("\n");
            }

            if (nbIgnoredClientCharge > 0) {
                report.append(nbIgnoredClientCharge).append(" flux F15 ignor\u00e9s (client charge = false)").append("\n");
            }

            this.setReport(report.toString());

        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }
}
