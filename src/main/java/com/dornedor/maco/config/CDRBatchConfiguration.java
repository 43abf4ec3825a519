package com.dornedor.maco.config;

import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.dto.PrmCdrGroup;
import com.dornedor.maco.dto.PrmCsvFile;
import com.dornedor.maco.model.dto.BillableConsumptionCdrDto;
import com.dornedor.maco.model.dto.BillableFeeCdrDto;
import com.dornedor.maco.model.dto.BillableServiceCdrDto;
import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.processors.CdrConsumptionItemProcessor;
import com.dornedor.maco.processors.CdrCsvGenerationItemProcessor;
import com.dornedor.maco.processors.CdrFeeItemProcessor;
import com.dornedor.maco.processors.CdrServiceItemProcessor;
import com.dornedor.maco.processors.CdrSubscriptionItemProcessor;
import com.dornedor.maco.readers.CdrConsumptionItemReader;
import com.dornedor.maco.readers.CdrCsvGenerationItemReader;
import com.dornedor.maco.readers.CdrFeeItemReader;
import com.dornedor.maco.readers.CdrServiceItemReader;
import com.dornedor.maco.readers.CdrSubscriptionItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
import com.dornedor.maco.repository.MacoBillableServiceRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoCdrRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.writers.CdrConsumptionItemWriter;
import com.dornedor.maco.writers.CdrFeeItemWriter;
import com.dornedor.maco.writers.CdrPrmFileWriter;
import com.dornedor.maco.writers.CdrServiceItemWriter;
import com.dornedor.maco.writers.CdrSubscriptionItemWriter;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.job.builder.FlowBuilder;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.job.flow.Flow;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * CDR Batch Configuration.
 * <p>
 * The consumption, subscription, fee and service steps each run in their own flow,
 * and the four flows run concurrently in cdrSplitFlow. Each step has a private
 * CDR collector shared by its processor and writer.
 * <p>
 * After the split flow completes, cdrCsvGenerationStep writes the CSV files,
 * with its writing done on the dedicated csvTaskExecutor.
 */
@Configuration
@EnableBatchProcessing
public class CDRBatchConfiguration {

    /** Commit interval for the data steps of the split flow. */
    public static final int CHUNK_SIZE = 500;

    /** Commit interval for consumption processing. */
    public static final int CONSO_CHUNK_SIZE = CHUNK_SIZE;

    /** Commit interval for cdrCsvGenerationStep (CSV write). */
    public static final int CDR_CHUNK_SIZE = CHUNK_SIZE;

    // ── CDR task executor (for the parallel split flow) ───────────────────────

    /**
     * Thread pool running the flows of the CDR split flow.
     * <p>
     * When the queue is full, the submitting thread runs the task itself.
     */
    @Bean
    public TaskExecutor taskExecutor() {
        // Four threads, one per flow of cdrSplitFlow, so all four data steps run at the same time.
        // Core equals max, so the pool never grows beyond four. Spring initializes the executor as
        // a bean.
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(4);
        executor.setQueueCapacity(8);
        // When all threads are busy and the queue of 8 is full, the submitting thread runs the
        // task itself. No task is dropped, but the submitter blocks until the task finishes.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // The prefix tells split-flow threads apart from CdrCsvWriter- threads in logs.
        executor.setThreadNamePrefix("CdrBatchFlow-");
        return executor;
    }

    /**
     * Dedicated thread pool for the CSV generation step.
     * <p>
     * Separate from taskExecutor. When the queue is full, the submitting thread runs the task itself.
     */
    @Bean(name = "csvTaskExecutor")
    public TaskExecutor csvTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Eight threads for the chunks of cdrCsvGenerationStep. This pool is separate from
        // taskExecutor, so sizing one does not affect the other.
        executor.setCorePoolSize(8);
        executor.setMaxPoolSize(8);
        // Past 16 queued chunks, CallerRunsPolicy runs the chunk on the submitting thread, which
        // adds one more concurrent chunk to the eight.
        executor.setQueueCapacity(16);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.setThreadNamePrefix("CdrCsvWriter-");
        return executor;
    }

    // ── Collectors (4, one per step) ──────────────────────────────────────────

    /**
     * CDR collector for CONSO flow, shared by the processor and writer of {@code cdrStepConso}.
     */
    @Bean(name = "cdrConsoCollector")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrCollector cdrConsoCollector(MacoCdrRepository macoCdrRepository) {
        // @StepScope injects a proxy, so each execution of cdrStepConso gets a new collector and
        // pending CDRs never carry over between runs.
        return new CdrCollector(macoCdrRepository);
    }

    /** CDR collector for ABO (subscription) flow — used by cdrStepAbo. */
    @Bean(name = "cdrAboCollector")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrCollector cdrAboCollector(MacoCdrRepository macoCdrRepository) {
        // A collector per step keeps each pending list apart, since the four steps run
        // concurrently and the list is not synchronized.
        return new CdrCollector(macoCdrRepository);
    }

    /** CDR collector for FEES flow — used by cdrStepFees. */
    @Bean(name = "cdrFeeCollector")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrCollector cdrFeeCollector(MacoCdrRepository macoCdrRepository) {
        return new CdrCollector(macoCdrRepository);
    }

    /** CDR collector for SERVICE flow — used by cdrStepServices. */
    @Bean(name = "cdrServiceCollector")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrCollector cdrServiceCollector(MacoCdrRepository macoCdrRepository) {
        return new CdrCollector(macoCdrRepository);
    }

    // ── STEP 1: Consumptions ─────────────────────────────────────────────────

    /**
     * CDR Step 1: CONSO
     */
    @Bean(name = "cdrStepConso")
    public Step cdrStepConso(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoCdrRepository macoCdrRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            TaskExecutor taskExecutor,
            @Qualifier("cdrConsoCollector") CdrCollector cdrConsoCollector) {

        // The same collector goes to the processor and the writer, so both see one pending list
        // within a step execution. No task executor is set here, so every chunk runs on the thread
        // that runs this step's flow.
        return new StepBuilder("cdrStepConso").repository(jobRepository)
            .transactionManager(transactionManager)
            .<BillableConsumptionCdrDto, BillableConsumptionCdrDto>chunk(CHUNK_SIZE)
            .reader(new CdrConsumptionItemReader(macoBillableConsumptionRepository))
            .processor(new CdrConsumptionItemProcessor(cdrConsoCollector,
                macoBillableConsumptionRepository, macoPodMacoRepository))
            .writer(new CdrConsumptionItemWriter(macoBillableConsumptionRepository, cdrConsoCollector))
            .build();
    }

    // ── STEP 2: Subscriptions ────────────────────────────────────────────────

    /**
     * CDR Step 2: ABO (Subscriptions)
     */
    @Bean(name = "cdrStepAbo")
    public Step cdrStepAbo(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
            MacoCdrRepository macoCdrRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoCommonService macoCommonService,
            TaskExecutor taskExecutor,
            @Qualifier("cdrAboCollector") CdrCollector cdrAboCollector) {

        // Built like cdrStepConso, with its own collector shared by processor and writer.
        return new StepBuilder("cdrStepAbo").repository(jobRepository)
            .transactionManager(transactionManager)
            .<BillableSubscriptionCdrDto, BillableSubscriptionCdrDto>chunk(CHUNK_SIZE)
            .reader(new CdrSubscriptionItemReader(macoBillableSubscriptionRepository))
            .processor(new CdrSubscriptionItemProcessor(macoBillableConsumptionRepository, cdrAboCollector, macoPodMacoRepository))
            .writer(new CdrSubscriptionItemWriter(macoBillableSubscriptionRepository, cdrAboCollector))
            .build();
    }

    // ── STEP 3: Fees ─────────────────────────────────────────────────────────

    /**
     * CDR Step 3: FEES
     */
    @Bean(name = "cdrStepFees")
    public Step cdrStepFees(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoBillableFeeRepository macoBillableFeeRepository,
            MacoCdrRepository macoCdrRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoCommonService macoCommonService,
            TaskExecutor taskExecutor,
            @Qualifier("cdrFeeCollector") CdrCollector cdrFeeCollector) {

        return new StepBuilder("cdrStepFees").repository(jobRepository)
            .transactionManager(transactionManager)
            .<BillableFeeCdrDto, BillableFeeCdrDto>chunk(CHUNK_SIZE)
            .reader(new CdrFeeItemReader(macoBillableFeeRepository))
            .processor(new CdrFeeItemProcessor(cdrFeeCollector, macoPodMacoRepository))
            .writer(new CdrFeeItemWriter(macoBillableFeeRepository, cdrFeeCollector))
            .build();
    }

    // ── STEP 4: Services ─────────────────────────────────────────────────────

    /**
     * CDR Step 4: SERVICES
     */
    @Bean(name = "cdrStepServices")
    public Step cdrStepServices(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            MacoBillableServiceRepository macoBillableServiceRepository,
            MacoCdrRepository macoCdrRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoCommonService macoCommonService,
            TaskExecutor taskExecutor,
            @Qualifier("cdrServiceCollector") CdrCollector cdrServiceCollector) {

        return new StepBuilder("cdrStepServices").repository(jobRepository)
            .transactionManager(transactionManager)
            .<BillableServiceCdrDto, BillableServiceCdrDto>chunk(CHUNK_SIZE)
            .reader(new CdrServiceItemReader(macoBillableServiceRepository))
            .processor(new CdrServiceItemProcessor(cdrServiceCollector, macoPodMacoRepository))
            .writer(new CdrServiceItemWriter(macoBillableServiceRepository, cdrServiceCollector))
            .build();
    }

    // ── STEP 5: CSV Generation (after all data steps) ────────────────────────

    /**
     * CDR Step 5: CSV GENERATION
     *
     * Runs after the split flow of data steps completes; chunks are processed
     * on csvTaskExecutor.
     */
    @Bean(name = "cdrCsvGenerationStep")
    public Step cdrCsvGenerationStep(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoCdrRepository macoCdrRepository,
            @Qualifier("cdrCsvGenerationItemReader") CdrCsvGenerationItemReader cdrCsvGenerationItemReader,
            @Qualifier("cdrPrmFileWriter") CdrPrmFileWriter cdrPrmFileWriter,
            @Qualifier("csvTaskExecutor")  TaskExecutor      csvTaskExecutor) {

        // With a task executor, each chunk's read, process and write run on a csvTaskExecutor
        // thread, so several chunks use one reader, processor and writer at once. All three must
        // tolerate concurrent calls, and items reach the writer in no guaranteed order.
        return new StepBuilder("cdrCsvGenerationStep").repository(jobRepository)
            .transactionManager(transactionManager)
            .<PrmCdrGroup, PrmCsvFile>chunk(CDR_CHUNK_SIZE)
            .reader(cdrCsvGenerationItemReader)
            .processor(new CdrCsvGenerationItemProcessor(macoCdrRepository))
            .writer(cdrPrmFileWriter)
            .taskExecutor(csvTaskExecutor)
            .build();
    }

    /**
     * Step-scoped reader for the CSV generation step.
     */
    @Bean(name = "cdrCsvGenerationItemReader")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrCsvGenerationItemReader cdrCsvGenerationItemReader(
            MacoCdrRepository macoCdrRepository) {
        // Step-scoped, so each execution of cdrCsvGenerationStep gets a new reader instead of one
        // left over from a previous run.
        return new CdrCsvGenerationItemReader(macoCdrRepository);
    }

    /**
     * Step-scoped writer for the CSV generation step.
     *
     * The output directory and file name come from the job parameters
     * {@code csv_dir} and {@code csv_cdr_name}.
     */
    @Bean(name = "cdrPrmFileWriter")
    @org.springframework.batch.core.configuration.annotation.StepScope
    public CdrPrmFileWriter cdrPrmFileWriter(
            @org.springframework.beans.factory.annotation.Value("#{jobParameters['csv_dir']}") String csvDir,
        @org.springframework.beans.factory.annotation.Value("#{jobParameters['csv_cdr_name']}") String csvName) {
        // Job parameters are bound when the step starts, which needs step scope. A missing
        // parameter is passed as null.
        return new CdrPrmFileWriter(csvDir, csvName);
    }

    // ── CDR JOB ──────────────────────────────────────────────────────────────

    /**
     * CDR Batch Job:
     * <ol>
     *   <li>cdrSplitFlow: four flows executed concurrently on taskExecutor
     *       (cdrStepConso, cdrStepAbo, cdrStepFees, cdrStepServices)</li>
     *   <li>cdrCsvGenerationStep: generates the CSV files once the split flow completes</li>
     * </ol>
     */
    @Bean(name = "cdrJob")
    public Job cdrJob(
            JobRepository jobRepository,
            @Qualifier("cdrStepConso") Step stepConso,
            @Qualifier("cdrStepAbo") Step stepAbo,
            @Qualifier("cdrStepFees") Step stepFees,
            @Qualifier("cdrStepServices") Step stepServices,
            @Qualifier("cdrCsvGenerationStep") Step cdrCsvGenerationStep,
            TaskExecutor taskExecutor) {

        // Parallel split flow: 4 separate flows (Conso, Abo, Fees, Services)
        // Each flow runs in its own thread of taskExecutor
        Flow cdrFlowConso = new FlowBuilder<Flow>("cdrFlowConso")
            .start(stepConso)
            .end();

        // Each step is wrapped in its own flow because a split runs flows, not steps, in parallel.
        Flow cdrFlowAbo = new FlowBuilder<Flow>("cdrFlowAbo")
            .start(stepAbo)
            .end();

        Flow cdrFlowFees = new FlowBuilder<Flow>("cdrFlowFees")
            .start(stepFees)
            .end();

        // The split waits for all four flows. If any flow fails, the job stops with a failure
        // status and cdrCsvGenerationStep does not run.
        Flow cdrFlowServices = new FlowBuilder<Flow>("cdrFlowServices")
            .start(stepServices)
            .end();

        // Split flow: 4 flows execute concurrently with each other (1 thread per flow)
        Flow splitFlow = new FlowBuilder<Flow>("cdrSplitFlow")
            .split(taskExecutor)
            .add(cdrFlowConso, cdrFlowAbo, cdrFlowFees, cdrFlowServices)
            .build();

        // CSV generation step runs AFTER all data generation steps complete
        return new JobBuilder("cdrJob").repository(jobRepository)
            .incrementer(new RunIdIncrementer())
            .start(splitFlow)                // Parallel: 4 flows execute simultaneously
            .next(cdrCsvGenerationStep)      // After split flow: CSV generation step
            .end()
            .build();
    }
}
