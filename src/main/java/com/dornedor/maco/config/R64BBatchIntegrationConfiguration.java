/*
 * Defines a two-step Spring Batch job for the R64B flux. Step 1 reads records through the data
 * daily-meter-ready repository with null as the second reader argument, runs each through a
 * POD-existence processor and writes it with the data writer. Step 2 reads with the "TO_TREAT"
 * argument, processes with the unit-measure conversion repository available, and writes through
 * the header, daily and data repositories. Every reader, processor and writer is step-scoped and
 * receives the cp_flux_name job parameter, so each step execution gets fresh instances bound to
 * that launch's flux name.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.R64BItemProcessor;
import com.dornedor.maco.processors.R64BPodExistenceItemProcessor;
import com.dornedor.maco.readers.R64BItemReader;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.R64BDataItemWriter;
import com.dornedor.maco.writers.R64BItemWriter;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.SimpleStepBuilder;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class R64BBatchIntegrationConfiguration {

	/**
	 * Commit interval for both steps: 250 read items are written in chunks of 100, 100 and 50,
	 * each in its own transaction.
	 */
	public static final int CHUNK_SIZE = 100;

	/**
	 * next() runs step 2 only after step 1 completes; if step 1 fails, the job ends failed and
	 * step 2 never reads.
	 */
	@Bean(name = "integrationR64BJob")
	public Job integrationR64BJob(JobRepository jobRepository,
								  @Qualifier("r64bStep1") Step step1,
								  @Qualifier("r64bStep2") Step step2) {

		return new JobBuilder("integrationR64BJob").repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.flow(step1).next(step2)
				.end().build();
	}

	/**
	 * SimpleAsyncTaskExecutor starts a new thread for each chunk with no pool behind it. Since no
	 * throttle limit is set, the builder's default caps how many chunks run at once, and the
	 * step-scoped reader is called from those threads concurrently.
	 */
	@Bean(name = "r64bStep1")
	public Step step1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
					  @Qualifier("r64bItemReader") R64BItemReader r64bItemReader,
					  R64BPodExistenceItemProcessor r64bPodExistenceItemProcessor,
					  R64BDataItemWriter r64bDataItemWriter) {

		// raw chunk builder so the typed reader, processor and writer can be plugged in
		return ((SimpleStepBuilder) new StepBuilder("r64bStep1").repository(jobRepository).transactionManager(transactionManager)
				.chunk(CHUNK_SIZE))
				.reader(r64bItemReader).processor(r64bPodExistenceItemProcessor)
				.writer(r64bDataItemWriter)
				.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	/**
	 * Same shape as step 1, but the qualifier picks the "TO_TREAT" reader, which is needed because
	 * two R64BItemReader beans exist.
	 */
	@Bean(name = "r64bStep2")
	public Step step2(JobRepository jobRepository, PlatformTransactionManager transactionManager,
					  @Qualifier("r64bToTreatItemReader") R64BItemReader r64bToTreatItemReader,
					  R64BItemProcessor r64bItemProcessor, R64BItemWriter r64bItemWriter) {

		return ((SimpleStepBuilder) new StepBuilder("r64bStep2").repository(jobRepository).transactionManager(transactionManager)
				.chunk(CHUNK_SIZE))
				.reader(r64bToTreatItemReader).processor(r64bItemProcessor)
				.writer(r64bItemWriter)
				.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	/**
	 * Step scope delays creation until the step runs, so the late-bound jobParameters expression
	 * can be resolved; if cp_flux_name is absent, the expression yields null.
	 */
	@Bean(name = "r64bItemReader")
	@StepScope
	public R64BItemReader r64bItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
													@Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// The null second argument is the only thing that sets this reader apart from
		// r64bToTreatItemReader.
		return new R64BItemReader(macoDataDailyMeterReadyRepository, null, fluxName);
	}

	@Bean(name = "r64bToTreatItemReader")
	@StepScope
	public R64BItemReader r64bToTreatItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
												 @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// "TO_TREAT" here versus null in r64bItemReader; the two readers otherwise get the same
		// repository and flux name.
		return new R64BItemReader(macoDataDailyMeterReadyRepository, "TO_TREAT", fluxName);
	}

	/**
	 * Unnamed, so the bean takes the method name; step 1 still finds it by type because only one
	 * bean of this type is defined.
	 */
	@Bean
	@StepScope
	public R64BPodExistenceItemProcessor r64bPodExistenceItemProcessor(MacoIntegrationService macoIntegrationService,
																		  @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		return new R64BPodExistenceItemProcessor(macoIntegrationService, fluxName);
	}

	@Bean
	@StepScope
	public R64BDataItemWriter r64bDataItemWriter(MacoIntegrationService macoIntegrationService,
														@Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// Step 1's writer gets only the integration service and flux name, no repositories.
		return new R64BDataItemWriter(macoIntegrationService, fluxName);
	}

	@Bean
	@StepScope
	public R64BItemProcessor r64bItemProcessor(MacoIntegrationService macoIntegrationService,
											   MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository,
											   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// The unit-measure conversion repository is handed only to the step 2 processor, not to
		// step 1's POD-existence processor.
		return new R64BItemProcessor(macoIntegrationService, macoUnitMeasureConversionRepository, fluxName);
	}

	@Bean
	@StepScope
	public R64BItemWriter r64bItemWriter(MacoIntegrationService macoIntegrationService,
										 MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
										 MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
										 MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
										 @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		// The writer receives the header and daily repositories in addition to the data repository
		// that the readers also use.
		return new R64BItemWriter(macoIntegrationService, macoDailyMeterReadyHeaderRepository, macoDailyMeterReadyRepository,
				macoDataDailyMeterReadyRepository, fluxName);
	}
}
