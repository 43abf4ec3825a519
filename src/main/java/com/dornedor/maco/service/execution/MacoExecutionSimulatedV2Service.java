/*
 * Runs a three-stage simulation through Spring Batch: a lock job, an operation-creation job and a
 * treatment job, launched in that order with the same validated parameters. Each stage's counters
 * are read from its JobExecution's execution context, with 0 when a key is absent. After each
 * launch the execution goes to fireBatchError and its first step summary is logged, before the
 * next stage starts. The counters then form a four-line report, and the instance OK/KO totals come
 * from the creation and treatment stages only.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;

import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
public class MacoExecutionSimulatedV2Service extends MacoExecutionService {

    private final Logger log = LogManager.getLogger(MacoExecutionSimulatedV2Service.class);

    @Autowired
    JobLauncher jobLauncher;
    @Autowired
    @Qualifier("simulatedV2LockJob")
    Job simulatedV2LockJob;

    @Autowired
    @Qualifier("simulatedV2CreationJob")
    Job simulatedV2CreationJob;

    @Autowired
    @Qualifier("simulatedV2TreatmentJob")
    Job simulatedV2TreatmentJob;

    /**
     * Runs the simulation lock, creation and treatment jobs in sequence.
     *
     * @param  params entries : <br>
     *                   - fin_simulation: required <br>
     *                   - mode: R15, any other value is treated as R15_R151 <br>
     *                   - cf_job_prm_id: optional <br>
     *                   - user: optional
     */
    public void runJob(Map<String, String> params) throws JobInstanceAlreadyCompleteException, JobExecutionAlreadyRunningException, JobParametersInvalidException, JobRestartException, ValidationException {
        // An empty parameter map is rejected before any reset or job launch.
        setParams(params);
        if (super.getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        super.setNbError(0);
        super.setNbOk(0);
        super.setReport("");
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

        // fin_simulation must be present and non-blank. It then goes through
        // checkJobTreatmentDate, whose return value is not used here.
        String finSimulation = Optional.ofNullable(this.getParams().get("fin_simulation"))
                .filter(StringUtils::isNotBlank)
                .orElseThrow(() -> new MissingParamException("fin_simulation"));
        checkJobTreatmentDate(finSimulation);
        // Only the exact string "R15" is kept. Null, "r15" or any other value becomes "R15_R151".
        String mode = Optional.ofNullable(this.getParams().get("mode"))
                .filter(value -> "R15".equals(value))
                .orElse("R15_R151");
        // An absent PRM id is passed as an empty string, because addString needs a value for every
        // key.
        String prmId = Optional.ofNullable(this.getParams().get("cf_job_prm_id"))
                .orElse("");
        JobParametersBuilder jobParams = new JobParametersBuilder()
                .addString("fin_simulation", finSimulation)
                .addString("mode", mode)
                .addString("cf_job_prm_id", prmId)
                .addString("user", super.getUser());

        // "time" is overwritten with the current millis before each launch, so the three launches
        // never share identical JobParameters and each one starts a new job instance.
        jobParams.addLong("time", System.currentTimeMillis());
        JobExecution lockExec = jobLauncher.run(simulatedV2LockJob, jobParams.toJobParameters());
        // Lock counters: SIM_LOCK_POSED is shown as OK and SIM_LOCK_LIFTED as KO in the report
        // below.
        int locked = lockExec.getExecutionContext().getInt("SIM_LOCK_POSED", 0);
        int unlocked = lockExec.getExecutionContext().getInt("SIM_LOCK_LIFTED", 0);

        log.info("SimulatedV2LockJob unlocked {}, locked {}", unlocked, locked);
        // fireBatchError is given the lock execution before the creation job is launched, so the
        // next stage waits for it.
        fireBatchError(lockExec);
        getSummary(lockExec);

        jobParams.addLong("time", System.currentTimeMillis());
        JobExecution creationExec = jobLauncher.run(simulatedV2CreationJob, jobParams.toJobParameters());
        int createdOk = creationExec.getExecutionContext().getInt("CREATION_OK", 0);
        int createdKo = creationExec.getExecutionContext().getInt("CREATION_KO", 0);
        fireBatchError(creationExec);
        getSummary(creationExec);

        jobParams.addLong("time", System.currentTimeMillis());
        JobExecution treatmentExec = jobLauncher.run(simulatedV2TreatmentJob, jobParams.toJobParameters());
        int treatedOk = treatmentExec.getExecutionContext().getInt("TREATMENT_OK", 0);
        int treatedKo = treatmentExec.getExecutionContext().getInt("TREATMENT_KO", 0);
        int canceled = treatmentExec.getExecutionContext().getInt("TREATMENT_CANCELED", 0);
        int deleted = treatmentExec.getExecutionContext().getInt("TREATMENT_DELETED", 0);
        int nbConso = treatmentExec.getExecutionContext().getInt("TREATMENT_CONSO", 0);
        fireBatchError(treatmentExec);
        getSummary(treatmentExec);
        // The joiner's suffix puts a newline after the last line as well, so the report always has
        // four newline-terminated lines.
        StringJoiner report = new StringJoiner("\n", "", "\n");
        report.add("SIMULATION LOCK    : OK " + locked + ", KO " + unlocked);
        report.add("OPERATION CREATED  : OK " + createdOk + ", KO " + createdKo);
        report.add("OPERATION TREATED  : OK " + treatedOk + ", KO " + treatedKo + ", CANCELED " + canceled + ", DELETED " + deleted);
        report.add("CONSO CREATED      : " + nbConso);
        super.setReport(report.toString());
        // Lock, canceled, deleted and consumption counts appear only in the report. For example,
        // creation 4/1 and treatment 3/2 give nbOk 7 and nbError 3.
        super.setNbOk(createdOk + treatedOk);
        super.setNbError(createdKo + treatedKo);
    }
    /**
     * Logs the summary of the first step in the execution's step collection, or an empty line when
     * there are no steps.
     */
    private void getSummary(JobExecution jobExecution)  {
        Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
        String summary = stepExecution.map(StepExecution::getSummary).orElse("");
        log.info("{}", summary);
    }
}
