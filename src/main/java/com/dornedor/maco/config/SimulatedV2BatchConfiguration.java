/*
 * Defines three separately launched simulation jobs. The lock job runs one tasklet over
 * JdbcTemplate. The creation job runs one multithreaded chunk step that reads through the
 * EntityManager and the last-billed-period service and writes simulation operations. The treatment
 * job runs a multithreaded, fault-tolerant chunk step, then a tasklet that purges canceled
 * operations over JdbcTemplate. Each chunk step gets its own thread-per-task executor, capped by
 * one configurable limit. Nothing here orders the three jobs relative to each other; only the
 * treatment job chains two steps.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.listeners.SimulatedV2TreatmentSkipListener;
import com.dornedor.maco.processors.SimulatedV2CreationItemProcessor;
import com.dornedor.maco.processors.SimulatedV2TreatmentItemProcessor;
import com.dornedor.maco.readers.SimulatedV2CreationItemReader;
import com.dornedor.maco.readers.SimulatedV2TreatmentItemReader;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.service.ve.VeLastBilledPeriodService;
import com.dornedor.maco.tasklet.SimulationCanceledOperationPurgeTasklet;
import com.dornedor.maco.tasklet.SimulationLockTasklet;
import com.dornedor.maco.writers.SimulatedV2CreationItemWriter;
import com.dornedor.maco.writers.SimulatedV2TreatmentItemWriter;

import javax.persistence.EntityManager;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.SimpleStepBuilder;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

@EnableBatchProcessing
@Configuration
public class SimulatedV2BatchConfiguration {

    @Value("${maco.simulated-v2.batch.thread-pool-size:8}")
    private int threadPoolSize;

    /**
     * Builds a new executor on every call, so the creation and treatment steps never share threads
     * or a concurrency count. SimpleAsyncTaskExecutor starts a fresh thread for every task instead
     * of pooling. The limit makes a submitting thread wait once threadPoolSize tasks are running,
     * and a negative property value removes the cap. The chunk steps set no throttle limit, so the
     * step's own default of 4 concurrent chunks also applies: with the default cap of 8, at most 4
     * chunks run at once.
     */
    private SimpleAsyncTaskExecutor taskExecutor(String threadPrefix) {
        SimpleAsyncTaskExecutor executor = new SimpleAsyncTaskExecutor(threadPrefix);
        executor.setConcurrencyLimit(threadPoolSize);
        return executor;
    }

    /**
     * Tasklet step: the framework keeps calling the lock tasklet until it reports FINISHED, and
     * each call runs in a transaction from transactionManager.
     */
    @Bean(name = "simulatedV2LockStep")
    public Step simulatedV2LockStep(JobRepository jobRepository,
                                     PlatformTransactionManager transactionManager,
                                     JdbcTemplate jdbcTemplate) {
        return new StepBuilder("simulatedV2LockStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .tasklet(new SimulationLockTasklet(jdbcTemplate))
                .build();
    }

    /**
     * Same tasklet pattern as the lock step. This step is only reached as the second step of the
     * treatment job.
     */
    @Bean(name = "simulatedV2CanceledPurgeStep")
    public Step simulatedV2CanceledPurgeStep(JobRepository jobRepository,
                                              PlatformTransactionManager transactionManager,
                                              JdbcTemplate jdbcTemplate) {
        return new StepBuilder("simulatedV2CanceledPurgeStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .tasklet(new SimulationCanceledOperationPurgeTasklet(jdbcTemplate))
                .build();
    }

    /**
     * In chunks of 100, up to 100 items are read and processed, then the writer gets them as one
     * list inside one transaction. Several threads each run whole chunks and all share the one
     * reader, so reads from different threads interleave and the order of written chunks isn't
     * fixed. Without faultTolerant, any exception fails the step, and chunks committed earlier
     * stay in place.
     */
    @Bean(name = "simulatedV2CreationStep")
    public Step simulatedV2CreationStep(JobRepository jobRepository,
                                         PlatformTransactionManager transactionManager,
                                         EntityManager entityManager,
                                         VeLastBilledPeriodService veLastBilledPeriodService,
                                         MacoSimulationOperationRepository macoSimulationOperationRepository,
                                         MacoCommonService macoCommonService) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("simulatedV2CreationStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(100))
                .reader(new SimulatedV2CreationItemReader(entityManager, veLastBilledPeriodService))
                .processor(new SimulatedV2CreationItemProcessor())
                .writer(new SimulatedV2CreationItemWriter(macoSimulationOperationRepository, macoCommonService))
                .taskExecutor(taskExecutor("simV2-creation-"))
                .build();
    }

    /**
     * Every Exception from reading, processing or writing is skipped and handed to the skip
     * listener. The skip limit of Integer.MAX_VALUE means the step never fails for too many skips.
     * When a write fails, the framework rolls the chunk back and rewrites its items one at a time
     * to find the failing one, calling the processor again on those items. Processor work with
     * side effects can therefore run twice for an item. Throwables that are not Exceptions still
     * fail the step.
     */
    @Bean(name = "simulatedV2TreatmentStep")
    public Step simulatedV2TreatmentStep(JobRepository jobRepository,
                                          PlatformTransactionManager transactionManager,
                                          EntityManager entityManager,
                                          MacoExecutionService macoExecutionService,
                                          MacoSimulationOperationRepository macoSimulationOperationRepository,
                                          MacoSimulationConsumptionRepository macoSimulationConsumptionRepository,
                                          MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository,
                                          MacoPodMacoRepository macoPodMacoRepository,
                                          MacoCommonService macoCommonService) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("simulatedV2TreatmentStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(100))
                .reader(new SimulatedV2TreatmentItemReader(entityManager))
                .processor(new SimulatedV2TreatmentItemProcessor(
                        macoExecutionService, macoSimulationOperationRepository,
                        macoSimulationConsumptionRepository, macoSimulationSubscriptionRepository,
                        macoPodMacoRepository))
                .writer(new SimulatedV2TreatmentItemWriter(macoSimulationOperationRepository, macoCommonService))
                .faultTolerant()
                .skip(Exception.class)
                .skipLimit(Integer.MAX_VALUE)
                .listener(new SimulatedV2TreatmentSkipListener())
                .taskExecutor(taskExecutor("simV2-treatment-"))
                .build();
    }

    /**
     * Single-step job. RunIdIncrementer gives each launch that asks for next parameters a new
     * run.id, and so a new job instance.
     */
    @Bean(name = "simulatedV2LockJob")
    public Job simulatedV2LockJob(JobRepository jobRepository,
                                   @Qualifier("simulatedV2LockStep") Step step) {
        return new JobBuilder("simulatedV2LockJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .start(step)
                .build();
    }

    @Bean(name = "simulatedV2CreationJob")
    public Job simulatedV2CreationJob(JobRepository jobRepository,
                                       @Qualifier("simulatedV2CreationStep") Step step) {
        return new JobBuilder("simulatedV2CreationJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .start(step)
                .build();
    }

    /**
     * Treatment runs first, then the purge. If the treatment step ends FAILED, the job stops and
     * the purge step does not run in that execution.
     */
    @Bean(name = "simulatedV2TreatmentJob")
    public Job simulatedV2TreatmentJob(JobRepository jobRepository,
                                        @Qualifier("simulatedV2TreatmentStep") Step treatmentStep,
                                        @Qualifier("simulatedV2CanceledPurgeStep") Step purgeStep) {
        return new JobBuilder("simulatedV2TreatmentJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .start(treatmentStep)
                .next(purgeStep)
                .build();
    }
}
