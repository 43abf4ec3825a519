package com.dornedor.maco.tasklet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Deletes simulated canceled operations ('ANNULE') that have neither a simulated
 * consumption nor a simulated subscription. Deletion is done in batches, and the
 * cumulative count is kept in the job execution context under {@link #DELETED_COUNT}.
 */
public class SimulationCanceledOperationPurgeTasklet implements Tasklet {

    /** Job context key holding the cumulative deletion count. */
    public static final String DELETED_COUNT = "TREATMENT_DELETED";

    /** Maximum number of operations deleted per execute() call. */
    private static final int BATCH_SIZE = 10_000;

    /**
     * SQL_DELETE and SQL_DELETE_PRM are built by replacing the exact text "SELECT o.id FROM". If
     * that prefix changes, the replace does nothing and the result is broken SQL.
     */
    private static final String SQL_CANDIDATES =
            "SELECT o.id FROM maco_d_simulation_operation o "
                    + " WHERE o.status_code = 'ANNULE'"
                    + "    AND NOT EXISTS (SELECT 1 FROM maco_d_simulation_consumption c WHERE c.id_operation = o.id)"
                    + "    AND NOT EXISTS (SELECT 1 FROM maco_d_simulation_subscription s WHERE s.id_operation = o.id) ";

    /**
     * The candidates go into an IN subquery capped by LIMIT 10000. That literal must equal
     * BATCH_SIZE. Otherwise the full-batch test in execute() never matches and the step ends after
     * the first pass.
     */
    private static final String SQL_DELETE = SimulationCanceledOperationPurgeTasklet.SQL_CANDIDATES.replace(
            "SELECT o.id FROM",
            "DELETE FROM maco_d_simulation_operation WHERE id IN (SELECT o.id FROM") + " LIMIT 10000)";

    // restrict purge to the given prmId when cf_job_prm_id is supplied (null/blank = all)
    private static final String SQL_DELETE_PRM = SimulationCanceledOperationPurgeTasklet.SQL_CANDIDATES.replace(
            "SELECT o.id FROM",
            "DELETE FROM maco_d_simulation_operation WHERE id IN (SELECT o.id FROM") + " AND o.prm_id = ? LIMIT 10000)";


    private final Logger log = LogManager.getLogger(SimulationCanceledOperationPurgeTasklet.class.getSimpleName());
    private final JdbcTemplate jdbcTemplate;

    public SimulationCanceledOperationPurgeTasklet(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) {
        StepExecution stepExecution = chunkContext.getStepContext().getStepExecution();
        // optional prmId scope
        String prmId = stepExecution.getJobParameters().getString("cf_job_prm_id");

        // A blank prmId is treated like an absent one, so every candidate is purged.
        int deletedThisRun = StringUtils.isNotBlank(prmId)
                ? jdbcTemplate.update(SimulationCanceledOperationPurgeTasklet.SQL_DELETE_PRM, prmId)
                : jdbcTemplate.update(SimulationCanceledOperationPurgeTasklet.SQL_DELETE);
        contribution.incrementWriteCount(deletedThisRun);

        // cumulative across executions
        ExecutionContext executionContext = stepExecution.getJobExecution().getExecutionContext();
        // Defaults to 0 on the first pass. For example, passes of 10000, 10000 and 3210 leave
        // 23210.
        int total = executionContext.getInt(DELETED_COUNT, 0) + deletedThisRun;
        executionContext.putInt(DELETED_COUNT, total);

        // Fewer than BATCH_SIZE deleted means no candidate was left. When the candidates are an
        // exact multiple of 10000, one extra pass deletes 0 and then finishes.
        if (deletedThisRun == BATCH_SIZE) {
            // full batch deleted -> more candidates may remain; go again
            return RepeatStatus.CONTINUABLE;
        }
        log.info("SimulatedV2 canceled operations deleted : {}", total);
        return RepeatStatus.FINISHED;
    }
}
