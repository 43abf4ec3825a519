/*
 * Builds a Spring Batch job whose single chunk step takes items from a reader backed by the
 * execution service. Each item then goes through a processor that is given the repositories, the
 * entity manager and the execution service, and on to a writer that uses the processing-operation
 * repository. Chunks run in parallel on the injected "executionTaskExecutor" pool, and the job
 * wraps that step in a one-step flow.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.PlannedExecutionItemProcessor;
import com.dornedor.maco.readers.PlannedExecutionItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.PlannedExecutionItemWriter;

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

@Configuration
@EnableBatchProcessing
public class PlannedExecutionBatchConfiguration {

    /**
     * With one item per chunk, each item is read, processed and written in its own transaction, so
     * items committed before a failure stay committed and a rollback covers just the failing item.
     */
    public static final int CHUNK_SIZE = 1;

    /**
     * The reader, processor and writer are created once here, not as step-scoped beans, so the
     * same three instances serve every worker thread and every launch of this step; any state they
     * keep is shared across threads and runs. The throttle limit is tied to the pool's maximum
     * size: with a pool of 8 threads, up to 8 one-item chunks are in flight at once instead of the
     * builder's default limit.
     */
    @Bean(name = "plannedExecutionStep1")
    public Step plannedExecutionStep1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
                                      EntityManager entityManager, MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                      MacoProcessingOperationRepository macoProcessingOperationRepository, MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
                                      MacoPodMacoRepository macoPodMacoRepository,MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
                                      MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository, MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
                                      MacoExecutionService macoExecutionService, EntityManager em,
                                      MacoFeeRepository macoFeeRepository, MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
                                      @Qualifier("executionTaskExecutor") ThreadPoolTaskExecutor taskExecutor) {
        // raw chunk builder so the typed reader, processor and writer can be plugged in
        return ((SimpleStepBuilder) new StepBuilder("plannedExecutionStep1").repository(jobRepository).transactionManager(transactionManager).chunk(CHUNK_SIZE))
                .reader(new PlannedExecutionItemReader(macoExecutionService))
                .processor(new PlannedExecutionItemProcessor(macoBillableConsumptionRepository, macoBillableSubscriptionRepository, macoPodMacoRepository,
                							macoMeterReadingDetailRepository, macoMeterReadingHeaderRepository, macoDailyMeterReadyHeaderRepository,
                							macoExecutionService, macoDailyMeterReadyRepository, entityManager, macoProcessingOperationRepository))
                .writer(new PlannedExecutionItemWriter(macoProcessingOperationRepository))
                .taskExecutor(taskExecutor).throttleLimit(taskExecutor.getMaxPoolSize())
                .build();
    }

    /**
     * RunIdIncrementer raises the run.id parameter when the launcher asks for the next parameters,
     * so repeated launches create new job instances instead of restarting a finished one; the flow
     * holds only step 1 and ends when it ends.
     */
    @Bean(name = "plannedExecutionJob")
    public Job plannedExecutionJob(JobRepository jobRepository, @Qualifier("plannedExecutionStep1") Step step1) {
        return new JobBuilder("plannedExecutionJob").repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end().build();
    }

}
