/*
 * Builds the Spring Batch job that creates operations of several kinds, plus the chunk-oriented
 * steps it runs and a final cleanup step. Each creation step pairs a reader, a processor and a
 * writer from the project's own packages, with shared services, repositories and the EntityManager
 * passed in as bean arguments. The job first runs the MES flow, the RES-then-PLANNED flow and the
 * FEE flow side by side in one split, then the ESTIMATION step, then the history-removal step. The
 * SPLIT step is defined as a bean but is not wired into the job built here.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.dto.PlannedPodDto;
import com.dornedor.maco.processors.OrdoEstimationCreationItemProcessor;
import com.dornedor.maco.processors.OrdoFeeCreationItemProcessor;
import com.dornedor.maco.processors.OrdoMesCreationItemProcessor;
import com.dornedor.maco.processors.OrdoPlannedCreationItemProcessor;
import com.dornedor.maco.processors.OrdoResCreationItemProcessor;
import com.dornedor.maco.processors.OrdoSplitCreationItemProcessor;
import com.dornedor.maco.readers.OrdoEstimationCreationItemReader;
import com.dornedor.maco.readers.OrdoFeeCreationItemReader;
import com.dornedor.maco.readers.OrdoMesCreationItemReader;
import com.dornedor.maco.readers.OrdoPlannedCreationItemReader;
import com.dornedor.maco.readers.OrdoResCreationItemReader;
import com.dornedor.maco.readers.OrdoSplitCreationItemReader;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.tasklet.RemoveSpringBatchHistoryTasklet;
import com.dornedor.maco.writers.OrdoEstimationCreationItemWriter;
import com.dornedor.maco.writers.OrdoFeeCreationItemWriter;
import com.dornedor.maco.writers.OrdoMesCreationItemWriter;
import com.dornedor.maco.writers.OrdoPlannedCreationItemWriter;
import com.dornedor.maco.writers.OrdoResCreationItemWriter;
import com.dornedor.maco.writers.OrdoSplitCreationItemWriter;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.job.builder.FlowBuilder;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.job.flow.Flow;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.concurrent.ConcurrentTaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Batch job to create new Operations; to set up what kind of operations being
 * created.
 *
 */
@Configuration
@EnableBatchProcessing
public class OperationCreationBatchConfiguration {

	/**
	 * define the chunk size for this job
	 */
	public static final int CHUNK_SIZE = 100;

	// ===========================================
	/**
	 * Step to create MES Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoMesCreationStep")
	public Step ordoMesCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			EntityManagerFactory entityManagerFactory, MacoCommonService macoCommonService,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
			MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
		// Reader and processor both take MacoMeterReadingHeader, and the processor's output is the
		// same type, so what the writer stores through the header repository is the processed
		// header rather than a new operation row. Each transaction covers at most CHUNK_SIZE (100)
		// items, so 250 headers commit as chunks of 100, 100 and 50. Setting a task executor makes
		// the framework run chunks on the executor's threads instead of the launching thread.
		return new StepBuilder("ordoMesCreationStep").repository(jobRepository).transactionManager(transactionManager)
				.<MacoMeterReadingHeader, MacoMeterReadingHeader>chunk(CHUNK_SIZE)
				.reader(new OrdoMesCreationItemReader(macoCommonService))
				.processor(new OrdoMesCreationItemProcessor(macoCommonService, macoProcessingOperationRepository, em))
				.writer(new OrdoMesCreationItemWriter(macoMeterReadingHeaderRepository)).taskExecutor(new ConcurrentTaskExecutor())
				.build();
	}

	// ===========================================
	/**
	 * Step to create PLANNED MES Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoPlannedCreationStep")
	public Step ordoPlannedCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			MacoProcessingOperationRepository macoProcessingOperationRepository,
			MacoPodMacoRepository macoPodMacoRepository, MacoCommonService macoCommonService, TaskExecutor taskExecutor,
			EntityManager entityManager, MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
		// Input items are PlannedPodDto records read through the EntityManager, and the processor
		// turns each into a MacoProcessingOperation, which the writer saves through the operation
		// repository. The processor also gets the meter reading header repository, which it can
		// use to look up headers. In the job, this step runs only after ordoResCreationStep has
		// completed successfully.
		return new StepBuilder("ordoPlannedCreationStep").repository(jobRepository)
				.transactionManager(transactionManager)
				.<PlannedPodDto, MacoProcessingOperation>chunk(CHUNK_SIZE)
				.reader(new OrdoPlannedCreationItemReader(entityManager))
				.processor(new OrdoPlannedCreationItemProcessor(macoCommonService,
						macoProcessingOperationRepository, macoMeterReadingHeaderRepository))
				.writer(new OrdoPlannedCreationItemWriter(macoProcessingOperationRepository))
				.taskExecutor(new ConcurrentTaskExecutor()).build();

	}

	// ===========================================
	/**
	 * Step to create RES Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoResCreationStep")
	public Step ordoResCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			EntityManagerFactory entityManagerFactory, MacoCommonService macoCommonService,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
			MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
		// The reader takes MacoMeterReadingHeader items from MacoCommonService, and the writer goes
		// through the meter reading header repository rather than the operation repository.
		return new StepBuilder("ordoResCreationStep").repository(jobRepository).transactionManager(transactionManager)
				.<MacoMeterReadingHeader, MacoMeterReadingHeader>chunk(CHUNK_SIZE)
				.reader(new OrdoResCreationItemReader(macoCommonService))
				.processor(new OrdoResCreationItemProcessor(macoCommonService, macoProcessingOperationRepository, em))
				.writer(new OrdoResCreationItemWriter(macoMeterReadingHeaderRepository)).taskExecutor(new ConcurrentTaskExecutor())
				.build();
	}

	// ===========================================
	/**
	 * Step to create FEE Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoFeeCreationStep")
	public Step ordoFeeCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			EntityManagerFactory entityManagerFactory, MacoCommonService macoCommonService,
			MacoFeeRepository macoFeeRepository, MacoProcessingOperationRepository macoProcessingOperationRepository,
			EntityManager em) {
		// The reader takes MacoFee groups through the EntityManager, and the writer goes through
		// the fee repository rather than the operation repository.
		return new StepBuilder("ordoFeeCreationStep").repository(jobRepository).transactionManager(transactionManager)

				.<Map.Entry<Pair<String, String>, List<MacoFee>>, List<MacoFee>>chunk(CHUNK_SIZE).reader(new OrdoFeeCreationItemReader(em))
				.processor(new OrdoFeeCreationItemProcessor(macoCommonService, macoProcessingOperationRepository, em))
				.writer(new OrdoFeeCreationItemWriter(macoFeeRepository)).taskExecutor(new ConcurrentTaskExecutor()).build();
	}

	// ===========================================
	/**
	 * Step to create SPLIT Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoSplitCreationStep")
	public Step ordoSplitCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			EntityManagerFactory entityManagerFactory, MacoCommonService macoCommonService,
			MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
		// The reader pulls MacoPodMaco entities through the EntityManager, and the processor maps
		// each to a MacoProcessingOperation that the writer saves in chunks of up to 100. By
		// Spring Batch's chunk contract, an item for which the processor returns null is dropped
		// and never reaches the writer. This step bean is not passed to ordoCreationJob, so it
		// runs only if some other job uses it.
		return new StepBuilder("ordoSplitCreationStep").repository(jobRepository).transactionManager(transactionManager)

				.<MacoPodMaco, MacoProcessingOperation>chunk(CHUNK_SIZE).reader(new OrdoSplitCreationItemReader(em))
				.processor(new OrdoSplitCreationItemProcessor(macoCommonService, macoProcessingOperationRepository))
				.writer(new OrdoSplitCreationItemWriter(macoProcessingOperationRepository)).taskExecutor(new ConcurrentTaskExecutor())
				.build();
	}

	// ===========================================
	/**
	 * Step to create ESTIMATION Operation
	 * 
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "ordoEstimationCreationStep")
	public Step ordoEstimationCreationStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,

			EntityManagerFactory entityManagerFactory, MacoCommonService macoCommonService,
			MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
		// Same input and output types as the SPLIT step, MacoPodMaco in and
		// MacoProcessingOperation out, but with its own reader, processor and writer. The
		// processor's constructor takes the repository before the service, the reverse of the
		// SPLIT processor. In the job this step runs only after all three flows of the billing
		// split have finished successfully.
		return new StepBuilder("ordEstimationCreationStep").repository(jobRepository)
				.transactionManager(transactionManager).<MacoPodMaco, MacoProcessingOperation>chunk(CHUNK_SIZE)
				.reader(new OrdoEstimationCreationItemReader(em))
				.processor(new OrdoEstimationCreationItemProcessor(macoProcessingOperationRepository, macoCommonService))
				.writer(new OrdoEstimationCreationItemWriter(macoProcessingOperationRepository))
				.taskExecutor(new ConcurrentTaskExecutor()).build();
	}

	// ===========================================
	/**
	 * Job which has different steps to create different kinds of operations
	 * 
	 * @return Job
	 */
	// ===========================================
	@Bean(name = "ordoCreationJob")
	public Job ordoCreationJob(JobRepository jobRepository,
			@Qualifier("ordoMesCreationStep") Step ordoMesCreationStep,
			@Qualifier("ordoPlannedCreationStep") Step ordoPlannedCreationStep,
			@Qualifier("ordoResCreationStep") Step ordoResCreationStep,
			@Qualifier("ordoFeeCreationStep") Step ordoFeeCreationStep,
			@Qualifier("ordoSplitCreationStep") Step ordoSplitCreationStep,
			@Qualifier("ordoEstimationCreationStep") Step ordoEstimationCreationStep,
			@Qualifier("removeSpringBatchHistoryStep") Step removeSpringBatchHistoryStep) {

		// A single step is wrapped in a Flow so that it can take part in the split below, which
		// accepts flows rather than steps.
		Flow ordoMesFlow = new FlowBuilder<Flow>("ordoMesFlow").start(ordoMesCreationStep).end();
		// RES and PLANNED are chained in one flow so that PLANNED starts only after RES completes
		// successfully. With FlowBuilder.next, any other outcome of the RES step ends this flow
		// without running PLANNED.
		Flow ordoResBeforePlannedFlow = new FlowBuilder<Flow>("ordoResBeforePlannedFlow").start(ordoResCreationStep)
				.next(ordoPlannedCreationStep).end();
		// Like ordoMesFlow, this wraps the FEE step in a Flow so that it can join the split. Its
		// reader supplies map entries keyed by a pair of strings, each holding a list of MacoFee.
		// For each entry, the processor returns a list of fees, so every chunk the writer receives
		// is a list of lists.
		Flow ordoFeeFlow = new FlowBuilder<Flow>("ordoFeeFlow").start(ordoFeeCreationStep).end();

		// The split submits the three flows to the executor and finishes only when all of them
		// have ended. Its resulting status is the aggregate of the three flows, so a failure in
		// any one of them stops the job before the estimation step. The MES, RES/PLANNED and FEE
		// work may therefore interleave in time.
		Flow ordoBillingFlow = new FlowBuilder<Flow>("ordoBillingFlow").split(new ConcurrentTaskExecutor())
				.add(ordoMesFlow, ordoResBeforePlannedFlow, ordoFeeFlow).build();

		// The order is: billing split, then ESTIMATION, then history removal. Each next link is
		// taken only on successful completion, so the cleanup step runs only when everything
		// before it succeeded. RunIdIncrementer adds an incremented run.id parameter on each
		// launch that asks for the next parameters, giving each run a new job instance instead of
		// colliding with a completed one.
		return new JobBuilder("ordoCreationJob").repository(jobRepository).incrementer(new RunIdIncrementer())
				.start(ordoBillingFlow).next(ordoEstimationCreationStep).next(removeSpringBatchHistoryStep).end()
				.build();
	}

	// ===========================================
	/**
	 * Step to remove all the records left by Spring Batch.
	 * 
	 * @param jobRepository
	 * @param transactionManager
	 * @param removeSpringBatchHistoryTasklet
	 * @return Step
	 */
	// ===========================================
	@Bean(name = "removeSpringBatchHistoryStep")
	public Step removeSpringBatchHistoryStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,
			RemoveSpringBatchHistoryTasklet removeSpringBatchHistoryTasklet) {
		// A tasklet step instead of a chunk step: the framework calls the injected tasklet inside
		// a transaction from transactionManager, repeating while the tasklet reports that it can
		// continue. No task executor is set, so it runs on the job's thread, and it is last in
		// ordoCreationJob.
		return new StepBuilder("removeSpringBatchHistoryStep").repository(jobRepository)
				.transactionManager(transactionManager).tasklet(removeSpringBatchHistoryTasklet).build();
	}

}
