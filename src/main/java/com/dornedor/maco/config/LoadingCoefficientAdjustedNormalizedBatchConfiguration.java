/*
 * Wires a one-step Spring Batch job for adjusted normalized coefficients. The reader gets both the
 * adjusted-profile repository and a JdbcTemplate, and produces MacoElecProfileAdjustedNormalized
 * items. Each item goes through a processor built without dependencies, which keeps the same type,
 * and is then saved through the adjusted-normalized repository. Chunks run on threads from a
 * SimpleAsyncTaskExecutor.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.processors.AdjustedNormalizedCoefficientItemProcessor;
import com.dornedor.maco.readers.AdjustedNormalizedCoefficientItemReader;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
import com.dornedor.maco.writers.AdjustedNormalizedCoefficientItemWriter;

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
public class LoadingCoefficientAdjustedNormalizedBatchConfiguration {


    /**
     * The step is injected by the "adjustedNormalizedCoefficientStep" qualifier, which must match
     * the step bean name below.
     */
    @Bean(name = "adjustedNormalizedCoefficientJob")
    public Job adjustedNormalizedCoefficientJob(JobRepository jobRepository,
                                                @Qualifier("adjustedNormalizedCoefficientStep") Step step1 ) {
        // Each launch gets a new run id from RunIdIncrementer, so the job can be launched again
        // with identical parameters.
        return new JobBuilder("adjustedNormalizedCoefficientJob")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }

    @Bean(name = "adjustedNormalizedCoefficientStep")
    public Step adjustedNormalizedCoefficientStep(
            JobRepository jobRepository,
            PlatformTransactionManager transactionManager,
            JdbcTemplate jdbcTemplate,
            MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository,
            MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository) {
        // Input and output share one type, so the processor can change or filter an item but not
        // convert it. The chunk size is 100 items per write and transaction, written here as a
        // literal rather than a constant. The three components are single instances used by all
        // concurrent chunk threads.
        return new StepBuilder("adjustedNormalizedCoefficientStep")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .<MacoElecProfileAdjustedNormalized, MacoElecProfileAdjustedNormalized>
                        chunk(100)
                .reader(new AdjustedNormalizedCoefficientItemReader(macoElecProfileAdjustedRepository, jdbcTemplate))
                .processor(new AdjustedNormalizedCoefficientItemProcessor())
                .writer(new AdjustedNormalizedCoefficientItemWriter(macoElecProfileAdjustedNormalizedRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()) // enable async task executor
                .build();
    }

}
