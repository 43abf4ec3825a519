/*
 * Builds a one-step Spring Batch job. The reader uses the processing operation repository, an
 * EntityManager and the execution service. The processor uses the fee, fee code, pod, status and
 * processing code repositories, and the writer uses the billable fee and operation repositories.
 * Chunk size and thread count come from properties, and chunks run in parallel on the executor
 * defined here.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.GazFraisSeulItemProcessor;
import com.dornedor.maco.readers.GazFraisSeulItemReader;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.GazFraisSeulItemWriter;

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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class GazFraisSeulBatchConfiguration {

    /**
     * Number of items per commit: a chunk of up to 50 items by default is read, processed and
     * written in one transaction.
     */
    @Value("${maco.gaz-frais-seul.batch.chunk-size:50}")
    private int chunkSize;

    @Value("${maco.gaz-frais-seul.batch.thread-pool-size:4}")
    private int threadPoolSize;

    @Bean(name = "gazFraisSeulTaskExecutor")
    public TaskExecutor gazFraisSeulTaskExecutor() {
        SimpleAsyncTaskExecutor executor = new SimpleAsyncTaskExecutor("gaz-frais-seul-");
        // Once threadPoolSize tasks are running, further submissions wait, so by default at most 4
        // chunks run together, each on a new thread named with this prefix.
        executor.setConcurrencyLimit(threadPoolSize);
        return executor;
    }

    @Bean(name = "gazFraisSeulStep")
    public Step gazFraisSeulStep(JobRepository jobRepository,
                                 PlatformTransactionManager transactionManager,
                                 MacoProcessingOperationRepository operationRepository,
                                 MacoFeeRepository feeRepository,
                                 EntityManager entityManager,
                                 MacoFeeCodeRepository feeCodeRepository,
                                 MacoPodMacoRepository podRepository,
                                 MacoStatusRepository statusRepository,
                                 MacoProcessingCodeRepository processingCodeRepository,
                                 MacoBillableFeeRepository billableFeeRepository,
                                 @Qualifier("gazFraisSeulTaskExecutor") TaskExecutor taskExecutor,
    		                     MacoExecutionService macoExecutionService
    ) {
        // The reader, processor and writer are created with new here rather than as step-scoped
        // beans. A single instance of each therefore lives as long as this step bean, is reused by
        // every run of the job and is shared by all executor threads.
        return new StepBuilder("gazFraisSeulStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .chunk(chunkSize)
                .reader(new GazFraisSeulItemReader(operationRepository, entityManager, macoExecutionService))
                .processor((ItemProcessor) new GazFraisSeulItemProcessor(feeRepository, feeCodeRepository, podRepository, statusRepository, processingCodeRepository))
                .writer((ItemWriter) new GazFraisSeulItemWriter(billableFeeRepository, operationRepository))
                .taskExecutor(taskExecutor)
                .build();
    }

    @Bean(name = "gazFraisSeulJob")
    public Job gazFraisSeulJob(JobRepository jobRepository, @Qualifier("gazFraisSeulStep") Step gazFraisSeulStep) {
        // flow(...).end() wraps the single step in a flow job, whose outcome follows the step's
        // status; RunIdIncrementer lets repeated launches create new job instances.
        return new JobBuilder("gazFraisSeulJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(gazFraisSeulStep)
                .end()
                .build();
    }
}
