/*
 * Declares a job with one multithreaded chunk step: each item is a Date, and the output for each
 * date is a map from String keys to lists of Strings. The reader draws its dates from two profile
 * repositories. The processor turns each date into such a map using an injected RestTemplate, the
 * profile service and a configurable base URL. The writer is built with no dependencies.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.LoadCoefficientApiItemProcessor;
import com.dornedor.maco.readers.LoadCoefficientApiItemReader;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.service.ve.VetProfileService;
import com.dornedor.maco.writers.LoadCoefficientApiItemWriter;

import java.util.Date;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.client.RestTemplate;

/**
 * Single-step job for coefficient dates. They are read from the adjusted and prepared
 * repositories, then handed to a processor that holds the RestTemplate and the profile service.
 */
@Configuration
@EnableBatchProcessing
public class LoadingCoefficientApiBatchConfiguration {

    /**
     * The qualifier must equal the step's bean name, loadCoefficientApiStep, since other
     * configurations also define Step beans.
     */
    @Bean(name = "loadCoefficientApiJob")
    public Job loadCoefficientApiJob(JobRepository jobRepository, @Qualifier("loadCoefficientApiStep") Step step1) {
        // RunIdIncrementer provides the next run.id when the launcher requests new parameters, so
        // repeated launches create separate job instances.
        return new JobBuilder("loadCoefficientApiJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

    /**
     * The base URL comes from the maco.coefficient-api.url property and falls back to the default
     * written in the annotation when that property is unset. Spring can only create this step if
     * the context provides a RestTemplate bean.
     */
    @Bean(name = "loadCoefficientApiStep")
    public Step loadCoefficientApiStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,
                                                  RestTemplate restTemplate,
                                                    MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository,
                                                    VetProfileService vetProfileService,
                                                    MacoElecProfilePreparedRepository macoElecProfilePreparedRepository,
                                                    @Value("${maco.coefficient-api.url:https://opendata.enedis.fr}") String coefficientApiUrl) {

        // chunk(10) processes up to ten dates and then calls the writer once with up to ten maps,
        // in a single transaction, so one failure rolls back all ten. With
        // SimpleAsyncTaskExecutor, several chunks can run at the same time, so the shared
        // processor may issue RestTemplate calls concurrently.
        return new StepBuilder("loadCoefficientApiStep").repository(jobRepository).transactionManager(transactionManager)
                .<Date, Map<String, List<String>>>chunk(10)
                .reader(new LoadCoefficientApiItemReader(macoElecProfileAdjustedRepository, macoElecProfilePreparedRepository))
                .processor(new LoadCoefficientApiItemProcessor(restTemplate,vetProfileService,coefficientApiUrl))
                .writer(new LoadCoefficientApiItemWriter())
                .taskExecutor(new SimpleAsyncTaskExecutor()).build();
    }

}
