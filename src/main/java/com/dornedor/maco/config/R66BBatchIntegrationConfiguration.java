/*
 * Defines two parallel jobs for the R66 flux, integrationR66BJob and integrationR66Job, built like
 * the R64B job. In each job, a first step reads data daily-meter-ready records with a null reader
 * argument, checks POD existence and writes with the data writer. A second step then reads with
 * "TO_TREAT", processes, and writes through the header and data repositories. Both jobs use the
 * R66B reader, POD processor and writer classes but hold their own step-scoped beans under r66b-
 * and r66-prefixed names; only the step 2 processor class differs, R66BItemProcessor in the first
 * job and R66ItemProcessor in the second. Every component takes the cp_flux_name job parameter.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.processors.R66BItemProcessor;
import com.dornedor.maco.processors.R66BPodExistenceItemProcessor;
import com.dornedor.maco.processors.R66ItemProcessor;
import com.dornedor.maco.readers.R66BItemReader;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.R66BDataItemWriter;
import com.dornedor.maco.writers.R66BItemWriter;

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
public class R66BBatchIntegrationConfiguration {

	/**
	 * Shared by all four steps: 230 items commit as chunks of 100, 100 and 30, each in its own
	 * transaction.
	 */
	public static final int CHUNK_SIZE = 100;


	/**
	 * r66bStep2 starts only after r66bStep1 completes; a failed step 1 fails the job.
	 */
	@Bean(name = "integrationR66BJob")
	public Job integrationR66BJob(JobRepository jobRepository,
								  @Qualifier("r66bStep1") Step r66bStep1,
								  @Qualifier("r66bStep2") Step r66bStep2) {

		return new JobBuilder("integrationR66BJob").repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.flow(r66bStep1).next(r66bStep2).end()
				.build();
	}

	/**
	 * Every parameter carries a qualifier because each R66B component type is registered twice,
	 * once per job; injection by type alone would be ambiguous.
	 */
	@Bean(name = "r66bStep1")
	public Step r66bStep1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
							@Qualifier("r66bItemReader") R66BItemReader r66bItemReader,
						  	@Qualifier("r66bPodExistenceItemProcessor") R66BPodExistenceItemProcessor r66bPodExistenceItemProcessor,
							@Qualifier("r66bDataItemWriter") R66BDataItemWriter r66bDataItemWriter) {

		// raw chunk builder so the typed reader, processor and writer can be plugged in
		return ((SimpleStepBuilder) new StepBuilder("r66bStep1").repository(jobRepository).transactionManager(transactionManager)
		.chunk(CHUNK_SIZE))
		.reader(r66bItemReader).processor(r66bPodExistenceItemProcessor)
		.writer(r66bDataItemWriter)
		.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	/**
	 * SimpleAsyncTaskExecutor gives each chunk a new thread under the builder's default throttle
	 * limit, so the to-treat reader and the writer are called from several threads at once.
	 */
	@Bean(name = "r66bStep2")
	public Step r66bStep2(JobRepository jobRepository, PlatformTransactionManager transactionManager,
							@Qualifier("r66bToTreatItemReader") R66BItemReader r66bToTreatItemReader,
							@Qualifier("r66bItemProcessor") R66BItemProcessor r66bItemProcessor,
							@Qualifier("r66bItemWriter") R66BItemWriter r66bItemWriter) {

		return ((SimpleStepBuilder) new StepBuilder("r66bStep2").repository(jobRepository).transactionManager(transactionManager)
				.chunk(CHUNK_SIZE))
				.reader(r66bToTreatItemReader).processor(r66bItemProcessor)
				.writer(r66bItemWriter)
				.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}


	/**
	 * Step scope lets the jobParameters expression resolve for each step execution; a missing
	 * cp_flux_name resolves to null.
	 */
	@Bean(name = "r66bItemReader")
	@StepScope
	public R66BItemReader r66bItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
			 										@Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// The null second argument distinguishes this reader from r66bToTreatItemReader, which
		// passes "TO_TREAT".
		return new R66BItemReader(macoDataDailyMeterReadyRepository, null, fluxName);
	}

	@Bean(name = "r66bToTreatItemReader")
	@StepScope
	public R66BItemReader r66bToTreatItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
											 	@Value("#{jobParameters['cp_flux_name']}")  String fluxName) {
		// Same repository and flux name as r66bItemReader; only the "TO_TREAT" argument differs.
		return new R66BItemReader(macoDataDailyMeterReadyRepository, "TO_TREAT", fluxName);
	}

	@Bean(name = "r66bPodExistenceItemProcessor")
	@StepScope
	public R66BPodExistenceItemProcessor r66bPodExistenceItemProcessor(MacoIntegrationService macoIntegrationService,
																	   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// Step 1's processor gets only the integration service and flux name.
		return new R66BPodExistenceItemProcessor(macoIntegrationService, fluxName);
	}

	@Bean(name = "r66bDataItemWriter")
	@StepScope
	public R66BDataItemWriter r66bDataItemWriter(MacoIntegrationService macoIntegrationService,
												 @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		// The data writer gets no repository; it works through the integration service alone.
		return new R66BDataItemWriter(macoIntegrationService, fluxName);
	}

	@Bean(name = "r66bItemProcessor")
	@StepScope
	public R66BItemProcessor r66bItemProcessor(MacoIntegrationService macoIntegrationService,
											   MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository,
											   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		// The step 2 processor is the component that also receives the unit-measure conversion
		// repository.
		return new R66BItemProcessor(macoIntegrationService, macoUnitMeasureConversionRepository, fluxName);
	}

	@Bean(name = "r66bItemWriter")
	@StepScope
	public R66BItemWriter r66bItemWriter(MacoIntegrationService macoIntegrationService,
										 MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
										 MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
										 @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		// Unlike the R64B writer, this writer is not given the daily-meter-ready repository, only
		// the header and data repositories.
		return new R66BItemWriter(macoIntegrationService, macoDailyMeterReadyHeaderRepository, macoDataDailyMeterReadyRepository, fluxName);
	}

	/**
	 * Same flow shape as integrationR66BJob but wired to the r66-prefixed beans, so the two jobs
	 * never share reader, processor or writer beans.
	 */
	@Bean(name = "integrationR66Job")
	public Job integrationR66Job(JobRepository jobRepository,
								  @Qualifier("r66Step1") Step r66Step1,
								  @Qualifier("r66Step2") Step r66Step2) {

		return new JobBuilder("integrationR66Job").repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.flow(r66Step1).next(r66Step2).end()
				.build();
	}

	/**
	 * Qualifiers select the r66-prefixed beans; without them Spring could not choose between these
	 * and the r66b beans of the same types.
	 */
	@Bean(name = "r66Step1")
	public Step r66Step1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
						  @Qualifier("r66ItemReader") R66BItemReader r66ItemReader,
						  @Qualifier("r66PodExistenceItemProcessor") R66BPodExistenceItemProcessor r66PodExistenceItemProcessor,
						  @Qualifier("r66DataItemWriter") R66BDataItemWriter r66DataItemWriter) {

		// Identical step configuration to r66bStep1, including chunk size and an unpooled async
		// executor.
		return ((SimpleStepBuilder) new StepBuilder("r66Step1").repository(jobRepository).transactionManager(transactionManager)
				.chunk(CHUNK_SIZE))
				.reader(r66ItemReader).processor(r66PodExistenceItemProcessor)
				.writer(r66DataItemWriter)
				.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	/**
	 * The only step whose processor class differs from its r66b counterpart: R66ItemProcessor,
	 * while the reader and writer remain R66B types.
	 */
	@Bean(name = "r66Step2")
	public Step r66Step2(JobRepository jobRepository, PlatformTransactionManager transactionManager,
						  @Qualifier("r66ToTreatItemReader") R66BItemReader r66ToTreatItemReader,
						  @Qualifier("r66ItemProcessor") R66ItemProcessor r66ItemProcessor,
						  @Qualifier("r66ItemWriter") R66BItemWriter r66ItemWriter) {

		// Same chunk size and executor as the other steps, so up to the default throttle limit of
		// chunks run in parallel.
		return ((SimpleStepBuilder) new StepBuilder("r66Step2").repository(jobRepository).transactionManager(transactionManager)
				.chunk(CHUNK_SIZE))
				.reader(r66ToTreatItemReader).processor(r66ItemProcessor)
				.writer(r66ItemWriter)
				.taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}


	/**
	 * Built exactly like r66bItemReader; the separate name lets r66Step1 resolve its own instance.
	 */
	@Bean(name = "r66ItemReader")
	@StepScope
	public R66BItemReader r66ItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
												   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		// The null second argument marks this as the step 1 reader, mirroring r66bItemReader.
		return new R66BItemReader(macoDataDailyMeterReadyRepository, null, fluxName);
	}

	/**
	 * Built like r66bToTreatItemReader, passing "TO_TREAT" for step 2 of integrationR66Job.
	 */
	@Bean(name = "r66ToTreatItemReader")
	@StepScope
	public R66BItemReader r66ToTreatItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
													  @Value("#{jobParameters['cp_flux_name']}")  String fluxName) {
		return new R66BItemReader(macoDataDailyMeterReadyRepository, "TO_TREAT", fluxName);
	}

	/**
	 * Same class and arguments as r66bPodExistenceItemProcessor, under a separate bean name.
	 */
	@Bean(name = "r66PodExistenceItemProcessor")
	@StepScope
	public R66BPodExistenceItemProcessor r66PodExistenceItemProcessor(MacoIntegrationService macoIntegrationService,
																				  @Value("#{jobParameters['cp_flux_name']}") String fluxName) {
		return new R66BPodExistenceItemProcessor(macoIntegrationService, fluxName);
	}

	/**
	 * Same class and arguments as r66bDataItemWriter, under a separate bean name.
	 */
	@Bean(name = "r66DataItemWriter")
	@StepScope
	public R66BDataItemWriter r66DataItemWriter(MacoIntegrationService macoIntegrationService,
														   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		return new R66BDataItemWriter(macoIntegrationService, fluxName);
	}

	/**
	 * This is the one component whose class differs from integrationR66BJob, though it takes the
	 * same three inputs as R66BItemProcessor.
	 */
	@Bean(name = "r66ItemProcessor")
	@StepScope
	public R66ItemProcessor r66ItemProcessor(MacoIntegrationService macoIntegrationService,
											   MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository,
											   @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		return new R66ItemProcessor(macoIntegrationService, macoUnitMeasureConversionRepository, fluxName);
	}

	/**
	 * Same writer class and arguments as r66bItemWriter, so both jobs write step 2 results the
	 * same way.
	 */
	@Bean(name = "r66ItemWriter")
	@StepScope
	public R66BItemWriter r66ItemWriter(MacoIntegrationService macoIntegrationService,
										 MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
										 MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
										  @Value("#{jobParameters['cp_flux_name']}") String fluxName) {

		return new R66BItemWriter(macoIntegrationService, macoDailyMeterReadyHeaderRepository, macoDataDailyMeterReadyRepository, fluxName);
	}
}
