package com.dornedor.maco.tasklet;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Deletes the records that Spring Batch left in its MACO_ tables for the job executions that had
 * ended when the step started. Executions still running, the current one included, keep their rows.
 * Tables are emptied in the order of ScheduledTasks.purgeSpringBatchTables, then job instances left
 * without any execution are deleted.
 */
@Component
public class RemoveSpringBatchHistoryTasklet implements Tasklet {

    private static final String ENDED_EXECUTIONS = "SELECT job_execution_id FROM maco_job_execution WHERE end_time < ?";

    private final Logger log = LogManager.getLogger(RemoveSpringBatchHistoryTasklet.class);
    private final JdbcTemplate jdbcTemplate;

    public RemoveSpringBatchHistoryTasklet(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) {
        // Every delete uses the same bound, so an execution ending meanwhile is left whole for a
        // later run.
        Date endedBefore = new Date();
        jdbcTemplate.update("DELETE FROM maco_job_execution_context WHERE job_execution_id IN (" + ENDED_EXECUTIONS + ")", endedBefore);
        jdbcTemplate.update("DELETE FROM maco_job_execution_params WHERE job_execution_id IN (" + ENDED_EXECUTIONS + ")", endedBefore);
        jdbcTemplate.update("DELETE FROM maco_step_execution_context WHERE step_execution_id IN (SELECT step_execution_id FROM maco_step_execution WHERE job_execution_id IN ("
                + ENDED_EXECUTIONS + "))", endedBefore);
        jdbcTemplate.update("DELETE FROM maco_step_execution WHERE job_execution_id IN (" + ENDED_EXECUTIONS + ")", endedBefore);
        int executions = jdbcTemplate.update("DELETE FROM maco_job_execution WHERE end_time < ?", endedBefore);
        int instances = jdbcTemplate.update("DELETE FROM maco_job_instance i WHERE NOT EXISTS (SELECT 1 FROM maco_job_execution e WHERE e.job_instance_id = i.job_instance_id)");
        log.info("Spring Batch history removed : {} job executions, {} job instances", executions, instances);
        return RepeatStatus.FINISHED;
    }
}
