package com.dornedor.maco.config;

import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.processors.R151ItemProcessor;
import com.dornedor.maco.processors.R151PodExistenceItemProcessor;
import com.dornedor.maco.readers.R151ItemReader;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.R151DataItemWriter;
import com.dornedor.maco.writers.R151ItemWriter;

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

/**
 * R151 daily measurements batch configuration.
 *
 */
@Configuration
@EnableBatchProcessing
public class R151BatchIntegrationConfiguration {

	/** The Constant CHUNK_SIZE. */
	public final static int CHUNK_SIZE = 100;

	/**
	 * R151 integration job configuration.
	 *
	 * @param jobRepository    the job repository
	 * @param step1            the step 1
	 * @param step2            the step 2
	 * @return the job
	 */
	@Bean(name = "integrationR151Job")
	public Job integrationR151Job(JobRepository jobRepository, @Qualifier("r151Step1") Step step1,
			@Qualifier("r151Step2") Step step2) {
		// Step 2 starts only after step 1 ends COMPLETED. If step 1 fails, the job ends failed
		// without running step 2, so the daily checks never run on a set whose pod check did not
		// finish.
		return new JobBuilder("integrationR151Job").repository(jobRepository).incrementer(new RunIdIncrementer())
				.flow(step1).next(step2).end().build();
	}

	/**
	 * Step 1 in charged of checking that all pods exists.
	 *
	 * @param jobRepository                      the job repository
	 * @param transactionManager                 the transaction manager 
	 * @param macoIntegrationService             the maco integration service
	 * @param marketMessageDailyProfileRepository the market message daily profile repository
	 * @param macoDataDailyMeterReadyRepository   the maco data daily meter ready repository
	 * @param macoUnitMeasureConversionRepository the maco unit measure conversion repository
	 * @param macoDailyMeterReadyHeaderRepository the maco daily meter ready header repository
	 * @param macoDailyMeterReadyRepository       the maco daily meter ready repository
	 * @return the step
	 */
	@Bean(name = "r151Step1")
	public Step step1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
			MacoIntegrationService macoIntegrationService,
			MarketMessageDailyProfileRepository marketMessageDailyProfileRepository,
			MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
			MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository,
			MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
			MacoDailyMeterReadyRepository macoDailyMeterReadyRepository) {
		// The reader gets null as its second argument here, while step 2 passes "TO_TREAT". The
		// two steps therefore read the same repository under different arguments, and what step 1
		// picks up rests on how R151ItemReader treats null. Chunks of CHUNK_SIZE (100) items each
		// commit in their own transaction, on threads from SimpleAsyncTaskExecutor.
		return new StepBuilder("r151Step1").repository(jobRepository).transactionManager(transactionManager)
				.<MacoDataDailyMeterReady, MacoDataDailyMeterReady>chunk(CHUNK_SIZE)
				.reader(new R151ItemReader(macoDataDailyMeterReadyRepository, null))
				.processor(new R151PodExistenceItemProcessor(macoIntegrationService))
				.writer(new R151DataItemWriter(macoIntegrationService))
				.taskExecutor(new SimpleAsyncTaskExecutor())
				.build();
	}

	/**
	 * Step 2 in charged of check daily measurements.
	 *
	 * @param jobRepository                      the job repository
	 * @param transactionManager                 the transaction manager
	 * @param macoIntegrationService             the maco integration service
	 * @param marketMessageDailyProfileRepository the market message daily profile repository
	 * @param macoDataDailyMeterReadyRepository the maco data daily meter ready repository
	 * @param macoUnitMeasureConversionRepository the maco unit measure conversion repository
	 * @param macoDailyMeterReadyHeaderRepository the maco daily meter ready header repository
	 * @param macoDailyMeterReadyRepository the maco daily meter ready repository
	 * @return the step
	 */
	@Bean(name = "r151Step2")
	public Step step2(JobRepository jobRepository, PlatformTransactionManager transactionManager,
			MacoIntegrationService macoIntegrationService,
			MarketMessageDailyProfileRepository marketMessageDailyProfileRepository,
			MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository,
			MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository,
			MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
			MacoDailyMeterReadyRepository macoDailyMeterReadyRepository) {
		// This step reads with "TO_TREAT" and runs only after step 1 has completed. Units go
		// through the conversion repository in the processor. The writer receives the header,
		// daily and data repositories, so one chunk's writes to all three share that chunk's
		// transaction and roll back together.
		return new StepBuilder("r151Step2").repository(jobRepository).transactionManager(transactionManager)
				.<MacoDataDailyMeterReady, ElecMeterReadingHeaderDto>chunk(CHUNK_SIZE)
				.reader(new R151ItemReader(macoDataDailyMeterReadyRepository, "TO_TREAT"))
				.processor(new R151ItemProcessor(macoIntegrationService, macoUnitMeasureConversionRepository))
				.writer(new R151ItemWriter(macoIntegrationService, macoDailyMeterReadyHeaderRepository, macoDailyMeterReadyRepository, macoDataDailyMeterReadyRepository))
				.taskExecutor(new SimpleAsyncTaskExecutor())
				.build();
	}


}
