/*
 * Defines two single-step Spring Batch jobs, each with a read-process-write step that commits in
 * chunks of 100 items on concurrent threads. The creation job takes SimulatedDto items from a
 * reader built on the EntityManager. It passes them through a processor backed by the billable
 * consumption and processing operation repositories, and its writer hands them to the execution
 * service. The execution job reads MacoProcessingOperation items and runs them through a processor
 * that uses meter reading, subscription and pod repositories plus the execution service. Its
 * writer stores them through the processing operation repository. Each job bean is wired to its
 * step by bean name.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.SimulatedDto;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.processors.SimulatedCreationItemProcessor;
import com.dornedor.maco.processors.SimulatedTreatmentItemProcessor;
import com.dornedor.maco.readers.SimulatedCreationItemReader;
import com.dornedor.maco.readers.SimulatedTreatmentItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.SimulatedCreationItemWriter;
import com.dornedor.maco.writers.SimulatedTreatmentItemWriter;

import javax.persistence.EntityManager;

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
public class SimulatedBatchConfiguration {



	/**
	 * Each chunk reads, processes and writes up to 100 items in one transaction.
	 * SimpleAsyncTaskExecutor runs each chunk on a newly created thread, so the single reader,
	 * processor and writer instances are called from several threads at once and the order of
	 * items is not fixed.
	 */
	@Bean(name = "simulatedCreationStep1")
	public Step simulatedCreationStep1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
									   EntityManager em,MacoBillableConsumptionRepository macoBillableConsumptionRepository,
									   MacoProcessingOperationRepository macoProcessingOperationRepository,
									   MacoExecutionService macoExecutionService) {
		// The reader, processor and writer are created here with new rather than as beans, so this
		// Step bean holds its own instances of them.
		return new StepBuilder("simulatedCreationStep1")
				.repository(jobRepository)
				.transactionManager(transactionManager)
				.<SimulatedDto, SimulatedDto>chunk(100)
				.reader(new SimulatedCreationItemReader(em))
				.processor(new SimulatedCreationItemProcessor(macoBillableConsumptionRepository,macoProcessingOperationRepository))
				.writer(new SimulatedCreationItemWriter(macoExecutionService))
				.taskExecutor(new SimpleAsyncTaskExecutor())
				.build();
	}

	/**
	 * The qualifier is needed because this class declares two Step beans of the same type; it
	 * selects the creation step by its bean name.
	 */
	@Bean(name = "simulatedCreationJob")
	public Job simulatedCreationJob(JobRepository jobRepository, @Qualifier("simulatedCreationStep1") Step step1) {
		// RunIdIncrementer lets launchers that use the job's incrementer derive parameters whose
		// run.id is one above the previous run's, so each such launch is a new job instance.
		// flow(step1).end() builds a flow-based job that runs only this step.
		return new JobBuilder("simulatedCreationJob")
				.repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.flow(step1).end().build();
	}

	@Bean(name = "simulatedExecutionStep1")
	public Step simulatedExecutionStep1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
			EntityManager em, MacoBillableConsumptionRepository macoBillableConsumptionRepository,
			MacoProcessingOperationRepository macoProcessingOperationRepository,
			MacoPodMacoRepository macoPodMacoRepository,
			MacoCommonService macoCommonService,
			MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
			MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
			MacoExecutionService macoExecutionService,
			MacoBillableSubscriptionRepository macoBillableSubscriptionRepository) {
		// This step uses the same per-chunk threading as the creation step. Items keep their type
		// through the processor, so the writer receives the processed operations.
		return new StepBuilder("simulatedExecutionStep1")
				.repository(jobRepository)
				.transactionManager(transactionManager)
				.<MacoProcessingOperation, MacoProcessingOperation>chunk(100)
				.reader(new SimulatedTreatmentItemReader(em))
				.processor(new SimulatedTreatmentItemProcessor(macoBillableConsumptionRepository,
						macoBillableSubscriptionRepository,
						macoPodMacoRepository, macoMeterReadingDetailRepository, macoMeterReadingHeaderRepository,
						macoDailyMeterReadyHeaderRepository, macoExecutionService))
				.writer(new SimulatedTreatmentItemWriter(macoProcessingOperationRepository))
				.taskExecutor(new SimpleAsyncTaskExecutor())
				.build();
	}

	/**
	 * Selects the execution step by bean name, for the same reason as the creation job.
	 */
	@Bean(name = "simulatedExecutionJob")
	public Job simulatedExecutionJob(JobRepository jobRepository, @Qualifier("simulatedExecutionStep1") Step step1) {
		// Unlike the creation job, start(step1) builds a simple step-sequence job; with a single
		// step, both forms run it once per launch.
		return new JobBuilder("simulatedExecutionJob")
				.repository(jobRepository)
				.incrementer(new RunIdIncrementer())
				.start(step1).build();
	}

}
