/*
 * Defines a single-step Spring Batch job that loads fee data grouped under string keys and runs it
 * through the F15D reader, processor and writer. The reader hands out one map entry at a time, a
 * key with its list of MacoDataFee rows. The processor turns each entry into a list of
 * MacoDataFee, using the integration service and the four fee repositories. The writer receives
 * those lists together with the integration service and the data-fee repository. The job bean
 * depends on the step bean by qualified name.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.processors.F15DItemProcessor;
import com.dornedor.maco.readers.F15DItemReader;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.F15DItemWriter;

import java.util.List;
import java.util.Map;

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
public class F15DIntegrationBatchConfiguration {

    /**
     * Counts reader items per transaction, and each item is a whole keyed group, so 100 entries
     * holding 5 fees each means 500 fees in one commit.
     */
    public static final int CHUNK_SIZE = 100;

    /**
     * The RunIdIncrementer adds an incremented run id parameter, so every launch starts a new job
     * instance rather than hitting one that already completed.
     */
    @Bean(name = "integrationF15DJob")
    public Job integrationF15DJob(JobRepository jobRepository, @Qualifier("F15DStep1") Step step1) {
        return new JobBuilder("integrationF15DJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

    /**
     * The reader, processor and writer are built here once and shared by every chunk of the step.
     */
    @Bean(name = "F15DStep1")
    public Step step1(JobRepository jobRepository, PlatformTransactionManager transactionManager, MacoIntegrationService macoIntegrationService, MacoDataFeeRepository macoDataFeeRepository, MacoFeeRepository macoFeeRepository, MacoFeeHrpmRepository macoFeeHrpmRepository, MacoFeeLateInterestRepository macoFeeLateInterestRepository) {
        return new StepBuilder("F15DStep1").repository(jobRepository).transactionManager(transactionManager)
                .<Map.Entry<String, List<MacoDataFee>>, List<MacoDataFee>>chunk(CHUNK_SIZE).reader(new F15DItemReader(macoDataFeeRepository))
                .processor(new F15DItemProcessor(macoIntegrationService, macoDataFeeRepository, macoFeeRepository, macoFeeHrpmRepository, macoFeeLateInterestRepository)).writer(new F15DItemWriter(macoIntegrationService, macoDataFeeRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()).build();
    }

}
