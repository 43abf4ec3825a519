package com.dornedor.maco.tasklet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Poses and lifts the simulation locks (reason RLV_CORR) on maco_d_pod_maco,
 * depending on whether a meter reading header of the POD's prm is waiting for a
 * manual treatment. The number of locks posed and lifted is published in the job
 * execution context ({@link #LOCKED_COUNT} / {@link #UNLOCKED_COUNT}).
 */
public class SimulationLockTasklet implements Tasklet {

    /** Job-context key holding the number of POD locks posed this run. */
    public static final String LOCKED_COUNT = "SIM_LOCK_POSED";
    /** Job-context key holding the number of POD locks lifted this run. */
    public static final String UNLOCKED_COUNT = "SIM_LOCK_LIFTED";

    // base locking SQL; the optional prmId scope is appended by execute()
    private static final String SQL_LOCK =
            "UPDATE maco_d_pod_maco p "
                    + " SET simulation_lock = true, simulation_lock_reason = 'RLV_CORR'"
                    + "  WHERE EXISTS (SELECT 1 FROM maco_d_meter_reading_header h "
                    + "               WHERE h.prm_id = p.ext_id AND h.status_code = 'TO_TREAT_MANUALLY')"
                    + "    AND p.validity_end_date = '9999-12-31' AND p.simulation_lock = false ";

    // base unlocking SQL; the optional prmId scope is appended by execute()
    private static final String SQL_UNLOCK =
            "UPDATE maco_d_pod_maco p "
                    + " SET simulation_lock = false , simulation_lock_reason = null"
                    + "  WHERE p.simulation_lock = true AND p.simulation_lock_reason = 'RLV_CORR'"
                    + "    AND NOT EXISTS (SELECT 1 FROM maco_d_meter_reading_header h "
                    + "                   WHERE h.prm_id = p.ext_id AND h.status_code = 'TO_TREAT_MANUALLY') ";

    private final Logger log = LogManager.getLogger(SimulationLockTasklet.class.getSimpleName());
    private final JdbcTemplate jdbcTemplate;

    public SimulationLockTasklet(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) {
        // optional prmId scope
        String prmId = chunkContext.getStepContext().getStepExecution()
                .getJobParameters().getString("cf_job_prm_id");
        int locked;
        int unlocked;
        // The scope is appended after the trailing space of the base SQL, so both statements must
        // keep ending inside their WHERE clause. A blank prmId means all PODs.
        if (StringUtils.isNotBlank(prmId)) {
            // scoped: only the POD whose ext_id matches the given prmId
            locked = jdbcTemplate.update(SimulationLockTasklet.SQL_LOCK + " AND p.ext_id = ? ", prmId);
            // This runs after the lock update. The header test is EXISTS there and NOT EXISTS
            // here, so a POD locked just above is never lifted by this statement.
            unlocked = jdbcTemplate.update(SimulationLockTasklet.SQL_UNLOCK + " AND p.ext_id = ? ", prmId);
        } else {
            // Only open PODs (validity_end_date 9999-12-31) that are not yet locked get locked, so
            // a lock with another reason is never overwritten. The unlock touches only RLV_CORR
            // locks and does not check the validity date.
            locked = jdbcTemplate.update(SimulationLockTasklet.SQL_LOCK);
            unlocked = jdbcTemplate.update(SimulationLockTasklet.SQL_UNLOCK);
        }
        log.info("Simulation locks : locked {}, unlocked {}", locked, unlocked);
        // publish the counts in the job execution context
        chunkContext.getStepContext().getStepExecution().getJobExecution().getExecutionContext()
                .putInt(LOCKED_COUNT, locked);
        // putInt overwrites, so the context holds this run's counts only, unlike the cumulative
        // purge count.
        chunkContext.getStepContext().getStepExecution().getJobExecution().getExecutionContext()
                .putInt(UNLOCKED_COUNT, unlocked);
        // Single pass: each count is the whole update result, with no batching.
        return RepeatStatus.FINISHED;
    }
}
