/*
 * Declares two Spring Batch jobs for R15 meter readings, one for integration and one for
 * verification. Each job first runs a shared step that executes RemoveSpringBatchHistoryTasklet,
 * then its own chunk step. The integration step reads meter readings grouped under a string key
 * and turns each group into header DTOs. The verification step reads stored reading headers
 * grouped the same way and writes headers back. Jobs find their steps through the bean names given
 * in @Qualifier, so renaming a bean breaks the wiring, while the factory method names play no
 * part.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.processors.R15ItemProcessor;
import com.dornedor.maco.processors.R15VerificationItemProcessor;
import com.dornedor.maco.readers.R15ItemReader;
import com.dornedor.maco.readers.R15VerificationItemReader;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.service.verification.MacoVerificationService;
import com.dornedor.maco.tasklet.RemoveSpringBatchHistoryTasklet;
import com.dornedor.maco.writers.R15ItemWriter;
import com.dornedor.maco.writers.R15VerificationItemWriter;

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
public class R15BatchConfiguration {
	
	/**
	 * This counts grouped map entries, not single readings, so a chunk of 100 entries may hold far
	 * more than 100 rows; both chunk steps share it.
	 */
	public static final int CHUNK_SIZE = 100;
	
	/*
	 * STEPS integration. 
	 */

    @Bean(name = "removeSpringBatchHistoryStep")
	public Step removeSpringBatchHistoryStep(
			JobRepository jobRepository,
			PlatformTransactionManager transactionManager,
			RemoveSpringBatchHistoryTasklet removeSpringBatchHistoryTasklet) {
		// A tasklet step runs the tasklet inside a transaction from transactionManager. Because
		// this is a single bean, the same step is the first step of both jobs.
		return new StepBuilder("removeSpringBatchHistoryStep")
				.repository(jobRepository)
				.transactionManager(transactionManager)
				.tasklet(removeSpringBatchHistoryTasklet)
				.build();
	}
    
	/*
	 * Jobs for integration.
	 */

	@Bean(name = "integrationR15Job")
	public Job integrationR15Job(
			JobRepository jobRepository,
			@Qualifier("removeSpringBatchHistoryStep") Step step1,
			@Qualifier("integrationR15Step1") Step step2) {
		// start/next builds a sequential job, so if the history cleanup step fails the job stops
		// and the integration step does not run. RunIdIncrementer gives each launch a new job
		// instance.
		return new JobBuilder("integrationR15Job")
				.repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.start(step1)
				.next(step2)
				.build();
	}

	/*
	 * STEPS for integration. 
	 */

    @Bean(name = "integrationR15Step1")
	public Step step1(
			JobRepository jobRepository,
			PlatformTransactionManager transactionManager,
			MacoIntegrationService macoIntegrationService,
			MacoDataMeterReadingRepository macoDataMeterReadingRepository,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
			MacoPodMacoRepository macoPodMacoRepository,
			MacoProcessingOperationRepository macoProcessingOperationRepository) {
		// The method name step1 is unrelated to the bean name integrationR15Step1 that the job's
		// qualifier matches. Each item is one key with its list of readings and yields a list of
		// header DTOs, so the writer receives a list of lists per chunk. Chunks run on parallel
		// threads, and the single reader instance is shared across them.
		return new StepBuilder("integrationR15Step1")
			.repository(jobRepository)
			.transactionManager(transactionManager)
			.<Map.Entry<String, List<MacoDataMeterReading>>, List<ElecMeterReadingHeaderDto>>chunk(CHUNK_SIZE)
			.reader(new R15ItemReader(macoDataMeterReadingRepository))
			.processor(new R15ItemProcessor(macoIntegrationService, macoPodMacoRepository, macoDataMeterReadingRepository, macoMeterReadingHeaderRepository))
			.writer(new R15ItemWriter(macoIntegrationService, macoPodMacoRepository, macoProcessingOperationRepository, macoDataMeterReadingRepository))	
			.taskExecutor(new SimpleAsyncTaskExecutor())
			.build();
	}
	
	/*
	 * Jobs for verification.
	 */
	

	@Bean(name = "verificationR15Job")
	public Job verificationR15Job(
			JobRepository jobRepository,
			@Qualifier("removeSpringBatchHistoryStep") Step step1,
			@Qualifier("verificationR15Step") Step step2) {
		// This job has the same shape as the integration job: cleanup runs first, then
		// verificationR15Step, and a failed cleanup ends the run before verification starts.
		return new JobBuilder("verificationR15Job")
				.repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.start(step1)
				.next(step2)
				.build();
	}

    /**
     * verificationR15Job's qualifier matches this bean name, not the method name step2.
     */
    @Bean(name = "verificationR15Step")
	public Step step2(
			JobRepository jobRepository,
			PlatformTransactionManager transactionManager,
			MacoIntegrationService macoIntegrationService,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository, 
			MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
			MacoPodMacoRepository macoPodMacoRepository,
			MacoProcessingOperationRepository macoProcessingOperationRepository,
			MacoVerificationService macoVerificationService) {
		// Each item is a key with its list of headers, and the processor emits one list of headers
		// per entry for the writer. Chunks of CHUNK_SIZE entries are committed one transaction
		// each and run concurrently on threads from SimpleAsyncTaskExecutor, which starts a new
		// thread per task without pooling.
		return new StepBuilder("verificationR15Step")
			.repository(jobRepository)
			.transactionManager(transactionManager)
			.<Map.Entry<String, List<MacoMeterReadingHeader>>, List<MacoMeterReadingHeader>>chunk(CHUNK_SIZE)
			.reader(new R15VerificationItemReader(macoMeterReadingHeaderRepository))
			.processor(new R15VerificationItemProcessor(macoMeterReadingHeaderRepository, macoMeterReadingDetailRepository, macoPodMacoRepository, macoVerificationService))
			.writer(new R15VerificationItemWriter(macoMeterReadingHeaderRepository))	
			.taskExecutor(new SimpleAsyncTaskExecutor())
			.build();
	}
	
}
