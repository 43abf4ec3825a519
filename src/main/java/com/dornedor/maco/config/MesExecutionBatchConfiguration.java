/*
 * Builds a one-step Spring Batch job. Its reader draws items from the execution service, its
 * processor works with the pod and meter reading header repositories and the same service, and its
 * writer uses the processing operation repository. Each item is its own chunk, and chunks run in
 * parallel on the executor named executionTaskExecutor.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.MesExecutionItemProcessor;
import com.dornedor.maco.readers.MesExecutionItemReader;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.MesExecutionItemWriter;

import javax.persistence.EntityManager;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.job.builder.FlowJobBuilder;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class MesExecutionBatchConfiguration {

    /**
     * With one item per chunk, each item commits in its own transaction, so a failure rolls back
     * only that item while earlier items stay written, at the cost of one commit per item.
     */
    public static final int CHUNK_SIZE = 1;

    @Bean(name = "mesExecutionStep1")
    public Step mesExecutionStep1(
            JobRepository jobRepository, PlatformTransactionManager transactionManager,
            MacoProcessingOperationRepository macoProcessingOperationRepository,
            MacoPodMacoRepository macoPodMacoRepository,
            MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
            MacoExecutionService macoExecutionService,
            EntityManager em,
            @Qualifier("executionTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {

        // The reader, processor and writer are built once here with new, so a single instance of
        // each is shared by every thread and every run of the job.
        return new StepBuilder("mesExecutionStep1")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(CHUNK_SIZE)    // chunk size
                .reader(new MesExecutionItemReader(
                        macoExecutionService))
                .processor((ItemProcessor) new MesExecutionItemProcessor(
                        macoPodMacoRepository,
                        macoMeterReadingHeaderRepository,
                        macoExecutionService))
                .writer((ItemWriter) new MesExecutionItemWriter(
                        macoProcessingOperationRepository))
                // Multi-thread
                .taskExecutor(taskExecutor)
                .throttleLimit(taskExecutor.getMaxPoolSize())
                .build();
    }

    @Bean(name = "mesExecutionJob")
    public Job mesExecutionJob(JobRepository jobRepository,
                               @Qualifier("mesExecutionStep1") Step step1) {

        // Wraps the step in a single-step flow; RunIdIncrementer lets repeated launches create new
        // job instances.
        return new JobBuilder("mesExecutionJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }
}
