/*
 * Sets up two Spring Batch jobs around one chunk worker step. The partitioned job's manager step
 * asks a step-scoped partitioner, built from three job parameters, an EntityManager and the
 * partition size, to split the work. It then runs one worker execution per partition on a bounded
 * thread pool. The second job runs the worker step alone, without a split. Grid size and partition
 * size come from properties, with the fallbacks and bounds applied by the two resolve methods.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.partition.OrdoGazOperationCreationPartitioner;
import com.dornedor.maco.processors.OrdoGazOperationCreationItemProcessor;
import com.dornedor.maco.readers.OrdoGazOperationCreationItemReader;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.writers.OrdoGazOperationCreationItemWriter;

import java.util.concurrent.ThreadPoolExecutor;

import javax.persistence.EntityManager;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.FlowJobBuilder;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.partition.support.Partitioner;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class GazOrdoBatchConfiguration {

    /**
     * Number of items per worker transaction; this value is fixed, so each commit within a
     * partition covers up to 500 items.
     */
    public static final int CHUNK_SIZE = 500;
    public static final int MIN_GRID_SIZE = 2;
    public static final int MAX_GRID_SIZE = 8;

    /**
     * Zero or a negative value (the default is 0) means the grid size is derived from the
     * processor count. A positive value is used as is, even above MAX_GRID_SIZE.
     */
    @Value("${maco.ordo-gaz.grid-size:0}")
    private int configuredGridSize;

    /**
     * Handed to the partitioner only after resolvePartitionSize raises it to at least 1.
     */
    @Value("${maco.ordo-gaz.partition-size:50}")
    private int configuredPartitionSize;

    @Bean(name = "ordoGazOperationCreationJob")
    public Job ordoGazOperationCreationJob(JobRepository jobRepository,
                                           @Qualifier("ordoGazOperationCreationStep") Step step1) {
        return new JobBuilder("ordoGazOperationCreationJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }

    /**
     * Runs the worker step directly as the only step, with no split and no thread pool, so all its
     * chunks run in one step execution on one thread.
     */
    @Bean(name = "ordoGazOperationCreationSinglePodJob")
    public Job ordoGazOperationCreationSinglePodJob(JobRepository jobRepository,
                                                    @Qualifier("ordoGazOperationCreationWorkerStep") Step step1) {
        return new JobBuilder("ordoGazOperationCreationSinglePodJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }

    @Bean(name = "ordoGazOperationCreationStep")
    public Step ordoGazOperationCreationStep(JobRepository jobRepository,
                                             @Qualifier("ordoGazOperationCreationWorkerStep") Step workerStep,
                                             @Qualifier("ordoGazOperationCreationPartitioner") Partitioner partitioner,
                                             @Qualifier("ordoGazOperationCreationTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {
        // gridSize is only the hint passed to the partitioner; the number of partitions it returns
        // is up to the partitioner. Each partition becomes its own worker step execution,
        // submitted to the pool. The manager waits for all of them and fails if any partition
        // fails.
        return new StepBuilder("ordoGazOperationCreationStep")
                .repository(jobRepository)
                .partitioner("ordoGazOperationCreationWorkerStep", partitioner)
                .step(workerStep)
                .gridSize(resolveGridSize())
                .taskExecutor(taskExecutor)
                .build();
    }

    @Bean(name = "ordoGazOperationCreationWorkerStep")
    public Step ordoGazOperationCreationWorkerStep(JobRepository jobRepository,
                                                   PlatformTransactionManager transactionManager,
                                                   @Qualifier("ordoGazOperationCreationReader") OrdoGazOperationCreationItemReader reader,
                                                   @Qualifier("ordoGazOperationCreationProcessor") OrdoGazOperationCreationItemProcessor processor,
                                                   @Qualifier("ordoGazOperationCreationWriter") OrdoGazOperationCreationItemWriter writer) {
        // Because the reader, processor and writer are step-scoped, each partition's step
        // execution gets its own instances. With retry(Exception.class) and retryLimit(3),
        // processing and writing get up to three attempts for any exception. With no skip policy,
        // the step then fails. Reader exceptions are not retried.
        return new StepBuilder("ordoGazOperationCreationWorkerStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CHUNK_SIZE)
                .reader(reader)
                .processor((ItemProcessor) processor)
                .writer((ItemWriter) writer)
                .faultTolerant()
                .retryLimit(3)
                .retry(Exception.class)
                .build();
    }

    @Bean(name = "ordoGazOperationCreationTaskExecutor")
    public ThreadPoolTaskExecutor ordoGazOperationCreationTaskExecutor() {
        // Core and maximum pool size both equal the grid size, so that many partitions run at once
        // and any further ones wait in the queue.
        int gridSize = resolveGridSize();
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setThreadNamePrefix("ordoGaz-batch-");
        executor.setCorePoolSize(gridSize);
        executor.setMaxPoolSize(gridSize);
        // The queue holds at least 50 waiting partitions: a grid of 4 gives max(50, 16) = 50, and
        // a grid of 16 gives max(50, 64) = 64.
        executor.setQueueCapacity(Math.max(50, gridSize * 4));
        // When every thread is busy and the queue is full, CallerRunsPolicy runs the partition on
        // the submitting thread instead of rejecting it, which also slows further submissions.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // initialize builds the pool from the settings above, so all of them must be set before
        // this call.
        executor.initialize();
        return executor;
    }

    private int resolveGridSize() {
        if (configuredGridSize > 0) {
            return configuredGridSize;
        }
        // Examples: 1 processor gives max(2, min(1, 8)) = 2, 4 processors give 4, and 12 give
        // max(2, min(12, 8)) = 8.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        return Math.max(MIN_GRID_SIZE, Math.min(availableProcessors, MAX_GRID_SIZE));
    }

    private int resolvePartitionSize() {
        // For example, 0 or -5 becomes 1, while the default 50 stays 50.
        return Math.max(1, configuredPartitionSize);
    }

    /**
     * Step scope is what lets the #{jobParameters[...]} expressions resolve from the running job's
     * parameters; a parameter that was not supplied binds as null.
     */
    @Bean(name = "ordoGazOperationCreationPartitioner")
    @StepScope
    public Partitioner ordoGazOperationCreationPartitioner(@Value("#{jobParameters['cf_job_prm_id']}") String pod,
                                                           @Value("#{jobParameters['cf_job_treatment_date']}") String treatmentDate,
                                                           @Value("#{jobParameters['cf_cat_client']}") String catClient,
                                                           EntityManager entityManager) {
        return new OrdoGazOperationCreationPartitioner(pod, treatmentDate, catClient,
                entityManager, resolvePartitionSize());
    }

    @Bean(name = "ordoGazOperationCreationReader")
    @StepScope
    public OrdoGazOperationCreationItemReader ordoGazOperationCreationReader(MacoPodMacoRepository macoPodMacoRepository) {
        return new OrdoGazOperationCreationItemReader(macoPodMacoRepository);
    }

    @Bean(name = "ordoGazOperationCreationProcessor")
    @StepScope
    public OrdoGazOperationCreationItemProcessor ordoGazOperationCreationProcessor(MacoProcessingOperationRepository macoProcessingOperationRepository,
                                                                                   MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        return new OrdoGazOperationCreationItemProcessor(macoProcessingOperationRepository, macoMeterReadingHeaderRepository);
    }

    @Bean(name = "ordoGazOperationCreationWriter")
    @StepScope
    public OrdoGazOperationCreationItemWriter ordoGazOperationCreationWriter(MacoProcessingOperationRepository macoProcessingOperationRepository,
                                                                             MacoCommonService macoCommonService,
                                                                             MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        return new OrdoGazOperationCreationItemWriter(macoProcessingOperationRepository, macoCommonService, macoMeterReadingHeaderRepository);
    }
}
