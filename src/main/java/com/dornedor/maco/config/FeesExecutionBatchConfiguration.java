/*
 * Defines a single-step Spring Batch job that runs fee execution over processing operations
 * grouped under string keys. The reader gets its groups from the execution service and hands them
 * out one map entry at a time. The processor turns each entry into a list of
 * MacoProcessingOperation, using the POD repository, the fee repository and the execution service.
 * The writer then stores the resulting lists through the processing-operation repository. The job
 * is built from the step bean that it looks up by qualified name.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.processors.FeeExecutionItemProcessor;
import com.dornedor.maco.readers.FeeExecutionItemReader;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.FeeExecutionItemWriter;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class FeesExecutionBatchConfiguration {

    /**
     * Commits after every 100 grouped entries, the same value as CHUNK_SIZE in the F15D
     * configuration, though it is written out here as a literal.
     */
    @Bean(name = "feeExecutionStep1")
    public Step feeExecutionStep1(JobRepository jobRepository, PlatformTransactionManager transactionManager, MacoProcessingOperationRepository macoProcessingOperationRepository, MacoPodMacoRepository macoPodMacoRepository, MacoFeeRepository macoFeeRepository, MacoExecutionService macoExecutionService, EntityManager em) {
        return new StepBuilder("feeExecutionStep1").repository(jobRepository).transactionManager(transactionManager)
                .<Map.Entry<String, List<MacoProcessingOperation>>, List<MacoProcessingOperation>>chunk(100)
                .reader(new FeeExecutionItemReader(macoExecutionService))
                .processor(new FeeExecutionItemProcessor(macoPodMacoRepository, macoFeeRepository, macoExecutionService))
                .writer(new FeeExecutionItemWriter(macoProcessingOperationRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor())
                .build();
    }

    /**
     * Declaring this after the step bean does not matter, because Spring resolves the qualified
     * Step parameter by bean name.
     */
    @Bean(name = "feeExecutionJob")
    public Job feeExecutionJob(JobRepository jobRepository, @Qualifier("feeExecutionStep1") Step step1) {
        // RunIdIncrementer gives each launch a fresh run id, so the job can be started again with
        // otherwise identical parameters.
        return new JobBuilder("feeExecutionJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

}
