/*
 * Wires a one-step Spring Batch job. Items come from a reader backed by the execution service and
 * pass through a processor that uses the pod, meter-reading, billable and processing-operation
 * repositories. They then go to a writer over the processing-operation repository. Chunks run
 * concurrently on the injected "executionTaskExecutor" pool.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.ResExecutionItemProcessor;
import com.dornedor.maco.readers.ResExecutionItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.ResExecutionItemWriter;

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
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@EnableBatchProcessing
@Configuration
public class ResExecutionBatchConfiguration {

    /**
     * One item per chunk means each item is read, processed and written in its own transaction.
     * When an item fails, items already written stay committed and only that item's work is rolled
     * back. The step itself still fails, because it is not fault tolerant.
     */
    public static final int CHUNK_SIZE = 1;

    /**
     * All worker threads share the single reader, processor and writer built here, so their read,
     * process and write calls may run at the same time. The throttle limit equals the pool's
     * maximum size. With a maximum of 10 threads, up to 10 one-item chunks are in flight at once
     * instead of the builder's default of 4.
     */
    @Bean(name = "resExecutionStep1")
    public Step resExecutionStep1(JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
            MacoExecutionService macoExecutionService,
            EntityManager em,
            MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
            MacoBillableConsumptionRepository macoBillableConsumptionRepository,
            @Qualifier("executionTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {
        // Raw builder: the item types are set by the reader, processor and writer
        return ((SimpleStepBuilder) new StepBuilder("resExecutionStep1")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CHUNK_SIZE))
                .reader(new ResExecutionItemReader(macoExecutionService))
                .processor(new ResExecutionItemProcessor(macoPodMacoRepository, macoMeterReadingHeaderRepository,
                        macoExecutionService, macoBillableSubscriptionRepository, macoBillableConsumptionRepository,
                        macoProcessingOperationRepository))
                .writer(new ResExecutionItemWriter(macoProcessingOperationRepository))
                .taskExecutor(taskExecutor)
                .throttleLimit(taskExecutor.getMaxPoolSize())
                .build();
    }

    /**
     * The job runs the step as a one-state flow. RunIdIncrementer supplies a new run.id when the
     * launcher asks for the next parameters, so repeated launches create new job instances instead
     * of restarting a completed one.
     */
    @Bean(name = "resExecutionJob")
    public Job resExecutionJob(JobRepository jobRepository,
            @Qualifier("resExecutionStep1") Step step1) {
        return new JobBuilder("resExecutionJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }
}
