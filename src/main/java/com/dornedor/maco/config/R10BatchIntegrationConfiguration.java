/*
 * Defines the single-step Spring Batch job that reads each stored MarketMessage paired with an R10
 * Corps object, turns the pair into a MarketMessage and writes it back. The job bean finds its
 * step through the bean name integrationR10Step1 in @Qualifier. The step builds its reader,
 * processor and writer from the repositories and integration service that Spring injects.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.xsd.r10.Corps;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.processors.R10ItemProcessor;
import com.dornedor.maco.readers.R10ItemReader;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.MarketMessageItemWriter;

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
import org.springframework.data.util.Pair;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Both beans are singletons, so the reader, processor and writer built inside the step method are
 * created once and reused by every run of the job.
 */
@Configuration
@EnableBatchProcessing
public class R10BatchIntegrationConfiguration {

	/*
	 * JOBS.    
	 */
	
    @Bean(name = "integrationR10Job")
    public Job integrationR10Job(
    		JobRepository jobRepository,
			@Qualifier("integrationR10Step1") Step step1) {
		// RunIdIncrementer bumps the run.id parameter when the launcher asks for the next
		// parameters, so each launch gets a fresh job instance and a repeat run is not rejected as
		// already complete; flow(...).end() wraps the lone step in a flow job.
		return new JobBuilder("integrationR10Job")
				.repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.flow(step1)
				.end()
				.build();
    }
    
	/*
	 * STEPS. 
	 */

    @Bean(name = "integrationR10Step1")
	public Step integrationR10Step1(
			JobRepository jobRepository,
			PlatformTransactionManager transactionManager,
			MarketMessageRepository marketMessageRepository,
			MacoIntegrationService macoIntegrationService,
			MarketMessageDailyProfileRepository marketMessageDailyProfileRepository) {
		// Each chunk reads up to 100 pairs, processes each into one MarketMessage (a null from the
		// processor drops that item) and writes the list in one transaction. With
		// SimpleAsyncTaskExecutor several chunks run on separate threads at once, so the reader,
		// processor and writer are called concurrently and items are not written in read order.
		return new StepBuilder("integrationR10Step1")
			.repository(jobRepository)
			.transactionManager(transactionManager)
			.<Pair<MarketMessage, Corps>, MarketMessage>chunk(100) 
			.reader(new R10ItemReader(marketMessageRepository, macoIntegrationService))
			.processor(new R10ItemProcessor(marketMessageDailyProfileRepository, macoIntegrationService))
			.writer(new MarketMessageItemWriter(macoIntegrationService))
			.taskExecutor(new SimpleAsyncTaskExecutor())
			.build();
	}
}
