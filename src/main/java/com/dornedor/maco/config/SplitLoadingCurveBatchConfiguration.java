/*
 * Wires two Spring Batch jobs that process split loading curves for the R50 and R10 contract
 * types, always R50 first and R10 second. The partitioned job wraps each worker step in a master
 * step. That master asks a step-scoped partitioner for execution contexts and runs one worker
 * execution per context on a shared, fixed-size thread pool. The single-POD job runs the same two
 * worker steps directly. Each worker reads, processes and writes items in chunks and retries on
 * any exception. Grid size and partition size come from properties through two resolver methods
 * that clamp them, and both master steps and the executor use the resolved grid size.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.partition.SplitLoadingCurvePodPartitioner;
import com.dornedor.maco.processors.SplitLoadingCurveItemProcessor;
import com.dornedor.maco.processors.SplitR10ItemProcessor;
import com.dornedor.maco.readers.SplitLoadingCurveItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.ve.VetProfileService;
import com.dornedor.maco.writers.SplitLoadingCurveItemWriter;
import com.dornedor.maco.writers.SplitR10ItemWriter;

import java.util.concurrent.ThreadPoolExecutor;

import javax.persistence.EntityManager;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.partition.support.Partitioner;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.SimpleStepBuilder;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Maco Batch configuration for Split Loading Curve (R50 and R10 contracts).
 * 
 * Parallel batch profile with:
 * 1) one partitioned master job,
 * 2) one single-POD job running the worker steps directly.
 */
@Configuration
@EnableBatchProcessing
public class SplitLoadingCurveBatchConfiguration {

    // Chunk size: number of records processed per chunk in each partition
    public static final int CHUNK_SIZE = 500;

    // Default executor sizing when maco.split.grid-size=0
    public static final int MIN_GRID_SIZE = 2;
    /**
     * Upper bound for the automatic grid size only; an explicit maco.split.grid-size above this
     * value is used as given.
     */
    public static final int MAX_GRID_SIZE = 8;

    // 0 = auto grid size from CPU count, >0 = explicit value from properties
    @Value("${maco.split.grid-size:0}")
    private int configuredGridSize;

    // Partition size handed to the partitioners (at least 1)
    @Value("${maco.split.partition-size:50}")
    private int configuredPartitionSize;

    /**
     * The R10 master step starts only after the R50 master step completes, because next() in a
     * flow moves on only after successful completion and treats any other outcome as a job
     * failure. RunIdIncrementer adds a fresh run id per launch, so identical job parameters can
     * start a new job instance.
     */
    @Bean(name = "splitLoadCurveJob")
    public Job splitLoadCurveJob(
        JobRepository jobRepository,
        @Qualifier("splitLoadCurveStep") Step splitLoadCurveStep,
        @Qualifier("splitLoadCurveStepR10") Step splitLoadCurveStepR10) {
        return new JobBuilder("splitLoadCurveJob")
            .repository(jobRepository)
            .incrementer(new RunIdIncrementer())
            .flow(splitLoadCurveStep)
            .next(splitLoadCurveStepR10)
            .end()
            .build();
    }

    // Single-POD profile: runs worker steps without spawning master partition steps.
    @Bean(name = "splitLoadCurveSinglePodJob")
    public Job splitLoadCurveSinglePodJob(
        JobRepository jobRepository,
        @Qualifier("splitLoadCurveWorkerStep") Step splitLoadCurveWorkerStep,
        @Qualifier("splitLoadCurveR10WorkerStep") Step splitLoadCurveR10WorkerStep) {
        // Uses the same worker step beans that the partitioned masters wrap, so reader, processor,
        // writer and retry settings are identical in both profiles. A failed R50 worker step stops
        // this job before R10.
        return new JobBuilder("splitLoadCurveSinglePodJob")
            .repository(jobRepository)
            .incrementer(new RunIdIncrementer())
            .flow(splitLoadCurveWorkerStep)
            .next(splitLoadCurveR10WorkerStep)
            .end()
            .build();
    }

    /**
     * The master step does no item work itself: each execution context from the partitioner
     * becomes one execution of the worker step, submitted to the task executor, and the master
     * waits for all of them and aggregates their status.
     */
    @Bean(name = "splitLoadCurveStep")
    public Step splitLoadCurveStep(
        JobRepository jobRepository,
        @Qualifier("splitLoadCurveWorkerStep") Step splitLoadCurveWorkerStep,
        @Qualifier("splitLoadCurvePartitioner") Partitioner partitioner,
        @Qualifier("splitLoadCurveTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {
        // The first argument to partitioner() is the worker step name used to label each
        // partition's step execution. gridSize is handed to the partitioner as its gridSize
        // argument; for example, grid-size 0 on a 4-processor machine gives 4.
        return new StepBuilder("splitLoadCurveStep")
            .repository(jobRepository)
            .partitioner("splitLoadCurveWorkerStep", partitioner)
            .step(splitLoadCurveWorkerStep)
            .gridSize(resolveGridSize())
            .taskExecutor(taskExecutor)
            .build();
    }

    /**
     * Same structure as the R50 master but with the R10 worker and partitioner, and it reuses the
     * R50 executor. In the partitioned job the two masters run one after the other, so their
     * partitions never occupy the pool at the same time.
     */
    @Bean(name = "splitLoadCurveStepR10")
    public Step splitLoadCurveStepR10(
        JobRepository jobRepository,
        @Qualifier("splitLoadCurveR10WorkerStep") Step splitLoadCurveR10WorkerStep,
        @Qualifier("splitLoadCurveR10Partitioner") Partitioner partitioner,
        @Qualifier("splitLoadCurveTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {
        return new StepBuilder("splitLoadCurveStepR10")
            .repository(jobRepository)
            .partitioner("splitLoadCurveR10WorkerStep", partitioner)
            .step(splitLoadCurveR10WorkerStep)
            .gridSize(resolveGridSize())
            .taskExecutor(taskExecutor)
            .build();
    }

    // Worker R50 step (chunk oriented) run inside each partition.
    @Bean(name = "splitLoadCurveWorkerStep")
    public Step splitLoadCurveWorkerStep(
        JobRepository jobRepository,
        PlatformTransactionManager transactionManager,
        @Qualifier("splitLoadCurveR50Reader") SplitLoadingCurveItemReader reader,
        @Qualifier("splitLoadCurveR50Processor") SplitLoadingCurveItemProcessor processor,
        @Qualifier("splitLoadCurveR50Writer") SplitLoadingCurveItemWriter writer) {
        // Each chunk reads up to CHUNK_SIZE items, processes them and writes them in one
        // transaction from the given manager. The cast to the raw SimpleStepBuilder lets the typed
        // reader, processor and writer be chained without item type arguments.
        // retry(Exception.class) makes every exception retryable within the limit of three. No
        // skip policy is set, so an item that still fails after that fails the step.
        return ((SimpleStepBuilder) new StepBuilder("splitLoadCurveWorkerStep")
            .repository(jobRepository)
            .transactionManager(transactionManager)
            .chunk(CHUNK_SIZE))
            .reader(reader)
            .processor(processor)
            .writer(writer)
            .faultTolerant()
            .retryLimit(3)
            .retry(Exception.class)
            .build();
    }

    // Worker R10 step (chunk oriented) run inside each partition.
    @Bean(name = "splitLoadCurveR10WorkerStep")
    public Step splitLoadCurveR10WorkerStep(
        JobRepository jobRepository,
        PlatformTransactionManager transactionManager,
        @Qualifier("splitLoadCurveR10Reader") SplitLoadingCurveItemReader reader,
        @Qualifier("splitLoadCurveR10Processor") SplitR10ItemProcessor processor,
        @Qualifier("splitLoadCurveR10Writer") SplitR10ItemWriter writer) {
        // Mirror of the R50 worker: the same reader class built for R10, paired with the
        // R10-specific processor and writer. Chunk size, transaction manager and retry rules are
        // the same values and calls as the R50 worker.
        return ((SimpleStepBuilder) new StepBuilder("splitLoadCurveR10WorkerStep")
            .repository(jobRepository)
            .transactionManager(transactionManager)
            .chunk(CHUNK_SIZE))
            .reader(reader)
            .processor(processor)
            .writer(writer)
            .faultTolerant()
            .retryLimit(3)
            .retry(Exception.class)
            .build();
    }

    @Bean(name = "splitLoadCurveTaskExecutor")
    public ThreadPoolTaskExecutor splitLoadCurveTaskExecutor() {
        // Core and maximum pool sizes both equal the grid size, so the pool holds exactly that
        // many threads and never grows; for example, 8 processors with grid-size 0 gives 8
        // threads.
        final int gridSize = resolveGridSize();
        ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
        taskExecutor.setThreadNamePrefix("split-load-");
        taskExecutor.setCorePoolSize(gridSize);
        taskExecutor.setMaxPoolSize(gridSize);
        // The queue holds at least 50 pending tasks, or four per thread when that is larger: grid
        // 8 gives max(50, 32) = 50, and grid 20 gives 80.
        taskExecutor.setQueueCapacity(Math.max(50, gridSize * 4));
        // When all threads are busy and the queue is full, the submitting thread runs the
        // partition itself instead of the task being rejected, so no partition is dropped.
        taskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // Builds the underlying thread pool now, so the returned executor accepts tasks
        // immediately.
        taskExecutor.initialize();
        return taskExecutor;
    }

    /**
     * Returns a positive grid-size property unchanged. Zero or a negative value falls through to
     * the CPU-based default.
     */
    private int resolveGridSize() {
        if (configuredGridSize > 0) {
            return configuredGridSize;
        }
        final int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Clamps the processor count into the range MIN_GRID_SIZE to MAX_GRID_SIZE: 1 processor
        // gives max(2, min(1, 8)) = 2, 4 gives 4, and 16 gives 8. Each master step and the
        // executor call this separately, and each call reads the processor count again.
        return Math.max(MIN_GRID_SIZE, Math.min(availableProcessors, MAX_GRID_SIZE));
    }

    /**
     * Clamps the partition-size property to at least 1: 0 or -5 become 1, and 50 stays 50.
     */
    private int resolvePartitionSize() {
        return Math.max(1, configuredPartitionSize);
    }

    /**
     * Step scope delays creation until the master step runs, so the job parameter expressions can
     * be resolved. cf_job_prm_id arrives as targetPod and cf_job_treatment_date as
     * treatmentDateParam, both as strings.
     */
    @Bean(name = "splitLoadCurvePartitioner")
    @StepScope
    public Partitioner splitLoadCurvePartitioner(
        @Value("#{jobParameters['cf_job_prm_id']}") String targetPod,
        @Value("#{jobParameters['cf_job_treatment_date']}") String treatmentDateParam,
        MarketMessageRepository marketMessageRepository,
        MacoProcessingOperationRepository macoProcessingOperationRepository) {
        // The R50 and R10 partitioners are the same class with the same repositories, job
        // parameters and partition size; they differ only in the contract type string passed
        // first.
        return new SplitLoadingCurvePodPartitioner(
            "R50",
            targetPod,
            treatmentDateParam,
            marketMessageRepository,
            macoProcessingOperationRepository,
            resolvePartitionSize()
        );
    }

    @Bean(name = "splitLoadCurveR10Partitioner")
    @StepScope
    public Partitioner splitLoadCurveR10Partitioner(
        @Value("#{jobParameters['cf_job_prm_id']}") String targetPod,
        @Value("#{jobParameters['cf_job_treatment_date']}") String treatmentDateParam,
        MarketMessageRepository marketMessageRepository,
        MacoProcessingOperationRepository macoProcessingOperationRepository) {
        return new SplitLoadingCurvePodPartitioner(
            "R10",
            targetPod,
            treatmentDateParam,
            marketMessageRepository,
            macoProcessingOperationRepository,
            resolvePartitionSize()
        );
    }

    /**
     * Step-scoped, so each partition's worker step execution gets its own reader instance rather
     * than one reader shared across the executor's threads.
     */
    @Bean(name = "splitLoadCurveR50Reader")
    @StepScope
    public SplitLoadingCurveItemReader splitLoadCurveR50Reader(EntityManager em) {
        return new SplitLoadingCurveItemReader("R50", em);
    }

    /**
     * Same reader class as R50, built with R10; the R10 worker step pairs it with the R10-specific
     * processor and writer.
     */
    @Bean(name = "splitLoadCurveR10Reader")
    @StepScope
    public SplitLoadingCurveItemReader splitLoadCurveR10Reader(EntityManager em) {
        return new SplitLoadingCurveItemReader("R10", em);
    }

    /**
     * Step-scoped like the readers, so each worker step execution gets its own processor. The R50
     * processor takes nine dependencies, including the meter reading and electricity profile
     * repositories that the R10 processor does not receive.
     */
    @Bean(name = "splitLoadCurveR50Processor")
    @StepScope
    public SplitLoadingCurveItemProcessor splitLoadCurveR50Processor(
            MarketMessageDetailsRepository marketMessageDetailsRepository,
            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
            MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
            MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository,
            MacoElecProfilePreparedRepository macoElecProfilePreparedRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            VetProfileService vetProfileService,
            MarketMessageRepository marketMessageRepository) {

        return new SplitLoadingCurveItemProcessor(
                marketMessageDetailsRepository,
                macoMeterReadingHeaderRepository,
                macoMeterReadingDetailRepository,
                macoElecProfileAdjustedNormalizedRepository,
                macoElecProfilePreparedRepository,
                macoPodMacoRepository,
                macoProcessingOperationRepository,
                vetProfileService,
                marketMessageRepository);
    }

    /**
     * Receives only four of the R50 processor's dependencies: the MarketMessageDetails,
     * MacoPodMaco and MarketMessage repositories, plus VetProfileService.
     */
    @Bean(name = "splitLoadCurveR10Processor")
    @StepScope
    public SplitR10ItemProcessor splitLoadCurveR10Processor(
            MarketMessageDetailsRepository marketMessageDetailsRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MarketMessageRepository marketMessageRepository,
            VetProfileService vetProfileService) {
        return new SplitR10ItemProcessor(
                marketMessageDetailsRepository,
                macoPodMacoRepository,
                marketMessageRepository,
                vetProfileService);
    }

    /**
     * Each worker step execution gets its own writer. The R50 and R10 writers are different
     * classes but are built from the same five dependencies in the same order.
     */
    @Bean(name = "splitLoadCurveR50Writer")
    @StepScope
    public SplitLoadingCurveItemWriter splitLoadCurveR50Writer(
            MacoCommonService macoCommonService,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            MarketMessageRepository marketMessageRepository,
            MacoPodMacoRepository macoPodMacoRepository) {
        return new SplitLoadingCurveItemWriter(
            macoCommonService,
            macoBillableConsumptionRepository,
            macoProcessingOperationRepository,
            marketMessageRepository,
            macoPodMacoRepository);
    }

    @Bean(name = "splitLoadCurveR10Writer")
    @StepScope
    public SplitR10ItemWriter splitLoadCurveR10Writer(
            MacoCommonService macoCommonService,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            MarketMessageRepository marketMessageRepository,
            MacoPodMacoRepository macoPodMacoRepository) {
        // Arguments follow the same order as the R50 writer above.
        return new SplitR10ItemWriter(
            macoCommonService,
            macoBillableConsumptionRepository,
            macoProcessingOperationRepository,
            marketMessageRepository,
            macoPodMacoRepository);
    }
}
