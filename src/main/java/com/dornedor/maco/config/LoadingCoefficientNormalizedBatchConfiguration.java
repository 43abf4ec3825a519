/*
 * Wires a one-step Spring Batch job that loads normalized coefficients. The reader takes rows
 * through a JdbcTemplate and the prepared-profile repository and yields MacoElecProfileNormalized
 * items. These pass through a processor built without dependencies and are saved through the
 * normalized-profile repository. The job reaches the step through its qualifier, and chunks run
 * concurrently on a SimpleAsyncTaskExecutor.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.processors.NormalizedCoefficientItemProcessor;
import com.dornedor.maco.readers.NormalizedCoefficientItemReader;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.writers.NormalizedCoefficientItemWriter;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class LoadingCoefficientNormalizedBatchConfiguration {


    /**
     * The qualifier "normalizedCoefficientStep" must equal the step bean name, and
     * RunIdIncrementer gives every launch a new run id.
     */
    @Bean(name = "normalizedCoefficientJob")
    public Job normalizedCoefficientJob(JobRepository jobRepository,
                                        @Qualifier("normalizedCoefficientStep") Step step1) {
        return new JobBuilder("normalizedCoefficientJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }

    @Bean(name = "normalizedCoefficientStep")
    public Step normalizedCoefficientStep(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            JdbcTemplate jdbcTemplate,
            MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository,
            MacoElecProfilePreparedRepository macoElecProfilePreparedRepository) {
        // Chunks of 10000 items mean each writer call and transaction covers up to 10000 rows;
        // 25000 items are written as 10000, 10000 and 5000. Input and output share one type, so
        // the processor works on items in place or filters them. The single reader, processor and
        // writer instances are shared across the executor's threads.
        return new StepBuilder("normalizedCoefficientStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .<MacoElecProfileNormalized, MacoElecProfileNormalized>chunk(10000)
                .reader(new NormalizedCoefficientItemReader(jdbcTemplate, macoElecProfilePreparedRepository))
                .processor(new NormalizedCoefficientItemProcessor())
                .writer(new NormalizedCoefficientItemWriter(macoElecProfileNormalizedRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()) // enable async task executor
                .build();
    }

}
