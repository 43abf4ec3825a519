/*
 * Builds a CDR simulation job in two phases. First a split runs a consumption step and a
 * subscription step in parallel on a two-thread pool. Each step reads from its simulation
 * repository, processes with repositories and a step-scoped collector, and writes through a writer
 * that gets the same collector. Then, once the split has completed, a CSV step reads through the
 * CDR repository the collectors are also built with. It writes a file whose directory and name
 * come from the csv_dir and csv_cdr_name job parameters, running chunks on an eight-thread pool.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.collectors.SimulationCdrCollector;
import com.dornedor.maco.processors.SimulationCdrConsumptionItemProcessor;
import com.dornedor.maco.processors.SimulationCdrCsvGenerationItemProcessor;
import com.dornedor.maco.processors.SimulationCdrSubscriptionItemProcessor;
import com.dornedor.maco.readers.SimulationCdrConsumptionItemReader;
import com.dornedor.maco.readers.SimulationCdrCsvGenerationItemReader;
import com.dornedor.maco.readers.SimulationCdrSubscriptionItemReader;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;
import com.dornedor.maco.writers.CdrPrmFileWriter;
import com.dornedor.maco.writers.SimulationCdrConsumptionItemWriter;
import com.dornedor.maco.writers.SimulationCdrSubscriptionItemWriter;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.FlowBuilder;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.job.flow.Flow;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.SimpleStepBuilder;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
public class SimulationCDRBatchConfiguration {

    /**
     * Chunk size of the CSV generation step.
     */
    public static final int CHUNK_SIZE = 500;
    /**
     * Chunk size of the consumption step.
     */
    public static final int CONSO_CHUNK_SIZE = 500;
    /**
     * Used as the chunk size of simulationCdrStepAbo.
     */
    public static final int CDR_CHUNK_SIZE = 500;

    /**
     * Runs the two flows of the split, and two fixed threads let both flows run at once. Up to 4
     * further tasks wait in the queue. With CallerRunsPolicy, a task that arrives when both
     * threads are busy and the queue is full runs on the submitting thread instead of being
     * rejected.
     */
    @Bean(name = "simulationCdrTaskExecutor")
    public TaskExecutor simulationCdrTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(2);
        executor.setMaxPoolSize(2);
        executor.setQueueCapacity(4);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.setThreadNamePrefix("SimuCdrBatchFlow-");
        return executor;
    }

    /**
     * Pool for the multithreaded CSV step, with 8 fixed threads and a queue of 16: with 8 running
     * and 16 queued, a 25th task runs on the caller thread. The step sets no throttle limit, so
     * the step's default of 4 concurrent chunks, not the 8 threads, bounds how many chunks run
     * together.
     */
    @Bean(name = "simulationCsvTaskExecutor")
    public TaskExecutor simulationCsvTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(8);
        executor.setMaxPoolSize(8);
        executor.setQueueCapacity(16);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.setThreadNamePrefix("SimuCdrCsvWriter-");
        return executor;
    }

    /**
     * Step scope means the consumption step holds a proxy. Each step execution gets its own
     * collector, created when the step starts. The processor and writer of that execution both
     * reach the same instance through the proxy.
     */
    @Bean(name = "simulationCdrConsoCollector")
    @StepScope
    public SimulationCdrCollector simulationCdrConsoCollector(MacoSimulationCdrRepository macoSimulationCdrRepository) {
        return new SimulationCdrCollector(macoSimulationCdrRepository);
    }

    /**
     * Separate bean from the consumption collector, so the subscription step, which runs in
     * parallel with it, works with its own instance.
     */
    @Bean(name = "simulationCdrAboCollector")
    @StepScope
    public SimulationCdrCollector simulationCdrAboCollector(MacoSimulationCdrRepository macoSimulationCdrRepository) {
        return new SimulationCdrCollector(macoSimulationCdrRepository);
    }

    /**
     * No task executor is set, so this step runs on the split thread that starts its flow, with
     * 500 items per transaction. Without faultTolerant, any exception fails this step, which fails
     * the split and keeps the CSV step from running.
     */
    @Bean(name = "simulationCdrStepConso")
    public Step simulationCdrStepConso(JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoSimulationConsumptionRepository macoSimulationConsumptionRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            @Qualifier("simulationCdrConsoCollector") SimulationCdrCollector collector) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("simulationCdrStepConso")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CONSO_CHUNK_SIZE))
                .reader(new SimulationCdrConsumptionItemReader(macoSimulationConsumptionRepository))
                .processor(new SimulationCdrConsumptionItemProcessor(collector, macoSimulationConsumptionRepository, macoPodMacoRepository))
                .writer(new SimulationCdrConsumptionItemWriter(macoSimulationConsumptionRepository, collector))
                .build();
    }

    /**
     * Same shape as the consumption step, but its processor also uses the consumption repository.
     * Because the two steps run in parallel, that processor can run while the consumption step's
     * writer is using the same repository.
     */
    @Bean(name = "simulationCdrStepAbo")
    public Step simulationCdrStepAbo(JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository,
            MacoSimulationConsumptionRepository macoSimulationConsumptionRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            @Qualifier("simulationCdrAboCollector") SimulationCdrCollector collector) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("simulationCdrStepAbo")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CDR_CHUNK_SIZE))
                .reader(new SimulationCdrSubscriptionItemReader(macoSimulationSubscriptionRepository))
                .processor(new SimulationCdrSubscriptionItemProcessor(macoSimulationConsumptionRepository, collector, macoPodMacoRepository))
                .writer(new SimulationCdrSubscriptionItemWriter(macoSimulationSubscriptionRepository, collector))
                .build();
    }

    /**
     * Step scope gives each CSV step execution a fresh reader, created when the step starts, so no
     * reader state carries over from an earlier run in the same context.
     */
    @Bean(name = "simulationCdrCsvGenerationItemReader")
    @StepScope
    public SimulationCdrCsvGenerationItemReader simulationCdrCsvGenerationItemReader(MacoSimulationCdrRepository macoSimulationCdrRepository) {
        return new SimulationCdrCsvGenerationItemReader(macoSimulationCdrRepository);
    }

    /**
     * Step scope lets the job parameters be bound late: csv_dir and csv_cdr_name are resolved from
     * the running execution when the step starts. A launch without them passes null to the writer.
     */
    @Bean(name = "simulationCdrPrmFileWriter")
    @StepScope
    public CdrPrmFileWriter simulationCdrPrmFileWriter(
            @Value("#{jobParameters['csv_dir']}") String csvDir,
            @Value("#{jobParameters['csv_cdr_name']}") String csvName) {
        return new CdrPrmFileWriter(csvDir, csvName);
    }

    /**
     * Chunks of 500 run on the CSV pool, so process and write calls come from several threads at
     * once and chunks reach the writer in no fixed order. All threads share the one reader proxy
     * and the one writer proxy.
     */
    @Bean(name = "simulationCdrCsvGenerationStep")
    public Step simulationCdrCsvGenerationStep(JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoSimulationCdrRepository macoSimulationCdrRepository,
            @Qualifier("simulationCdrCsvGenerationItemReader") SimulationCdrCsvGenerationItemReader reader,
            @Qualifier("simulationCdrPrmFileWriter") CdrPrmFileWriter writer,
            @Qualifier("simulationCsvTaskExecutor") TaskExecutor csvTaskExecutor) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("simulationCdrCsvGenerationStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CHUNK_SIZE))
                .reader(reader)
                .processor(new SimulationCdrCsvGenerationItemProcessor(macoSimulationCdrRepository))
                .writer(writer)
                .taskExecutor(csvTaskExecutor)
                .build();
    }

    @Bean(name = "simulationCdrJob")
    public Job simulationCdrJob(JobRepository jobRepository,
            @Qualifier("simulationCdrStepConso") Step stepConso,
            @Qualifier("simulationCdrStepAbo") Step stepAbo,
            @Qualifier("simulationCdrCsvGenerationStep") Step csvGenerationStep,
            @Qualifier("simulationCdrTaskExecutor") TaskExecutor taskExecutor) {
        // A split accepts flows, not steps, so each parallel step is wrapped in a one-step flow.
        Flow flowConso = new FlowBuilder<Flow>("simulationCdrFlowConso")
                .start(stepConso)
                .end();
        Flow flowAbo = new FlowBuilder<Flow>("simulationCdrFlowAbo")
                .start(stepAbo)
                .end();
        // Submits both flows to the two-thread executor and waits for both to finish. The split's
        // status combines the two, so a failure in either one fails the split.
        Flow splitFlow = new FlowBuilder<Flow>("simulationCdrSplitFlow")
                .split(taskExecutor)
                .add(flowConso, flowAbo)
                .build();
        // RunIdIncrementer gives each launch that asks for next parameters a new run.id. The CSV
        // step follows the split only after the split completes, and end() closes the flow
        // definition before the job is built.
        return new JobBuilder("simulationCdrJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .start(splitFlow)
                .next(csvGenerationStep)
                .end()
                .build();
    }
}
