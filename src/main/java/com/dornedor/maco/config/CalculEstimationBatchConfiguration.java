/*
 * Sets up the Spring Batch beans that produce estimated billable consumption for pod rows. The
 * step reads MacoPodMaco through its own reader over the pod repository. A processor then builds a
 * list of estimates per pod, drawing on billable consumption, processing-operation, reference
 * consumption and execution-service collaborators. A writer saves the estimates through the
 * billable consumption repository alone. The job bean picks this step by qualifier and runs it as
 * a one-step flow, with the same layout as the consumption job.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.processors.CalculEstimationItemProcessor;
import com.dornedor.maco.readers.CalculEstimationItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoReferenceConsumptionRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.CalculEstimationItemWriter;

import java.util.List;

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

/**
 * Defines the estimation job: a single step reads MacoPodMaco rows and produces
 * MacoBillableConsumption estimates.
 */
@Configuration
@EnableBatchProcessing
public class CalculEstimationBatchConfiguration {

  @Bean(name = "calculEstimationStep1")
  public Step calculEstimationStep1(JobRepository jobRepository,
      PlatformTransactionManager transactionManager,
      MacoProcessingOperationRepository macoProcessingOperationRepository,
      MacoPodMacoRepository macoPodMacoRepository,
      MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
      MacoExecutionService macoExecutionService, EntityManager em,
      MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
      MacoBillableConsumptionRepository macoBillableEstimationRepository,
      MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
      MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
      MacoReferenceConsumptionRepository macoReferenceConsumptionRepository) {
    // The estimation repository is a MacoBillableConsumptionRepository, so estimates go to the
    // same store as calculated consumption. SimpleAsyncTaskExecutor opens a new thread per task
    // with no pool bound, so 100-item chunks run concurrently.
    return new StepBuilder("calculEstimationStep1").repository(jobRepository).transactionManager(transactionManager).<MacoPodMaco, List<MacoBillableConsumption>>chunk(100)
        .reader(new CalculEstimationItemReader(macoPodMacoRepository))
        .processor(
            new CalculEstimationItemProcessor(macoBillableEstimationRepository, macoProcessingOperationRepository,
                macoReferenceConsumptionRepository, macoExecutionService))
        .writer(new CalculEstimationItemWriter(macoBillableEstimationRepository))
        .taskExecutor(new SimpleAsyncTaskExecutor()).build();
  }

  /**
   * The qualifier selects calculEstimationStep1 from the two Step beans in the context.
   * flow(step1).end() wraps the step in a single-step flow, so the job's outcome follows this
   * step's status.
   */
  @Bean(name = "calculEstimationJob")
  public Job calculEstimationJob(JobRepository jobRepository,
      @Qualifier("calculEstimationStep1") Step step1) {
    // RunIdIncrementer adds a new run.id, so identical parameters still start a new job instance.
    // The job holds this one step only.
    return new JobBuilder("calculEstimationJob").repository(jobRepository).incrementer(
        new RunIdIncrementer()).flow(step1).end().build();
  }
}
