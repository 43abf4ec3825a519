/*
 * Sets up the Spring Batch beans that turn pod rows into billable consumption. The step bean
 * builds three parts: a reader over the pod repository, a processor that uses meter-reading,
 * daily-reading, execution-service, processing-operation, pod and billable repositories, and a
 * writer that saves through the billable consumption, meter-reading header and daily reading
 * header repositories. The job bean takes that step by qualifier and runs it as its only flow. The
 * step is a default singleton bean, so its reader, processor and writer are built once, when the
 * container creates it.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.processors.CalculConsumptionItemProcessor;
import com.dornedor.maco.readers.CalculConsumptionItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.writers.CalculConsumptionItemWriter;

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
 * Defines the consumption calculation job: a single step reads MacoPodMaco rows and turns each one
 * into a MacoBillableConsumption.
 */
@Configuration
@EnableBatchProcessing
public class CalculConsumptionBatchConfiguration {

  @Bean(name = "calculConsumptionStep1")
  public Step calculConsumptionStep1(JobRepository jobRepository,
      PlatformTransactionManager transactionManager,
      MacoProcessingOperationRepository macoProcessingOperationRepository,
      MacoPodMacoRepository macoPodMacoRepository,
      MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
      MacoExecutionService macoExecutionService, EntityManager em,
      MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
      MacoBillableConsumptionRepository macoBillableConsumptionRepository,
      MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
      MacoMeterReadingDetailRepository macoMeterReadingDetailRepository) {
    // Chunks of 100 items are committed per transaction. SimpleAsyncTaskExecutor starts a new
    // thread for each task and has no pool bound. Chunks therefore run concurrently, and the
    // reader, processor and writer are shared across those threads.
    return new StepBuilder("calculConsumptionStep1").repository(jobRepository).transactionManager(transactionManager).<MacoPodMaco, List<MacoBillableConsumption>>chunk(100)
        .reader(new CalculConsumptionItemReader(
            macoPodMacoRepository))
        .processor(new CalculConsumptionItemProcessor(
            macoMeterReadingHeaderRepository, macoDailyMeterReadyHeaderRepository, macoExecutionService,
            macoDailyMeterReadyRepository, macoMeterReadingDetailRepository,
            macoProcessingOperationRepository, macoPodMacoRepository, macoBillableConsumptionRepository)).writer(
            new CalculConsumptionItemWriter(macoBillableConsumptionRepository,
                macoMeterReadingHeaderRepository,
                macoDailyMeterReadyHeaderRepository))
        .taskExecutor(new SimpleAsyncTaskExecutor()).build();
  }

  /**
   * The qualifier is needed because two Step beans exist in the context; without it the Step
   * parameter would match both. flow(step1).end() wraps the step in a single-step flow, so the
   * job's outcome follows this step's status.
   */
  @Bean(name = "calculConsumptionJob")
  public Job calculConsumptionJob(JobRepository jobRepository,
      @Qualifier("calculConsumptionStep1") Step step1) {
    // RunIdIncrementer adds a new run.id, so identical parameters still start a new job instance.
    // The job holds this one step only.
    return new JobBuilder("calculConsumptionJob").repository(jobRepository).incrementer(
        new RunIdIncrementer()).flow(step1).end().build();
  }
}
