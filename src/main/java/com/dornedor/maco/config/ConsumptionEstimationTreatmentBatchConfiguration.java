/*
 * Declares a Spring Batch job with a single multithreaded chunk step that works on consumption
 * estimations. The reader yields one map entry per String key, each holding a list of
 * ConsumptionEstimationTreatmentDto. The processor turns each entry into one list of the same DTO
 * type, and the writer receives those lists in groups. The repositories, JdbcTemplate and common
 * service are injected into the step bean method and passed by constructor into the reader,
 * processor and writer, which are created here with new rather than registered as Spring beans.
 * The job locates its step by bean name.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.ConsumptionEstimationTreatmentDto;
import com.dornedor.maco.processors.ConsumptionEstimationTreatmentItemProcessor;
import com.dornedor.maco.readers.ConsumptionEstimationTreatmentItemReader;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.writers.ConsumptionEstimationTreatmentItemWriter;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Wires the consumption-estimation job as one chunked step. The step reads the hourly estimations
 * of a POD grouped by date and turns each group into the estimated consumptions to write.
 */
@Configuration
@EnableBatchProcessing
public class ConsumptionEstimationTreatmentBatchConfiguration {

    /**
     * The qualifier must match the step bean name declared below, because the other configurations
     * also register Step beans and Spring cannot choose among them by type alone.
     */
    @Bean(name = "consumptionEstimationTreatmentJob")
    public Job consumptionEstimationTreatmentJob(JobRepository jobRepository, @Qualifier("consumptionEstimationTreatmentStep") Step step1) {
        // RunIdIncrementer supplies a run.id one higher than the previous run whenever the
        // launcher asks for the next parameters, so each such launch becomes a new job instance.
        // flow(step1).end() builds a flow containing just this one step.
        return new JobBuilder("consumptionEstimationTreatmentJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

    /**
     * The bean name is what the job's qualifier refers to, so renaming it means updating the job
     * too. The JdbcTemplate parameter is injected but not passed to any of the three components
     * built below.
     */
    @Bean(name = "consumptionEstimationTreatmentStep")
    public Step consumptionEstimationTreatmentStep(JobRepository jobRepository, PlatformTransactionManager transactionManager,
                                                   MacoPodMacoRepository macoPodMacoRepository,
                                                   MacoCommonService macoCommonService,
                                                   MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                                   JdbcTemplate jdbcTemplate,
                                                   MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository,
                                                   MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository,
                                                   MacoProcessingOperationRepository macoProcessingOperationRepository) {
        // chunk(200) reads and processes up to 200 entries and then calls the writer once with the
        // resulting lists, all inside one transaction, so a failed write rolls back the whole
        // chunk; a processor returning null drops that entry from the chunk. Under
        // SimpleAsyncTaskExecutor, chunks run concurrently on newly created threads with no pool.
        // The single reader, processor and writer instances are shared by those threads, up to the
        // builder's default throttle limit, since none is set here.
        return new StepBuilder("consumptionEstimationTreatmentStep").repository(jobRepository).transactionManager(transactionManager)
                .<Map.Entry<String, List<ConsumptionEstimationTreatmentDto>>, List<ConsumptionEstimationTreatmentDto>>chunk(200)
                .reader(new ConsumptionEstimationTreatmentItemReader(macoPodMacoRepository, macoBillableConsumptionRepository,
                        macoCommonService))
                .processor(new ConsumptionEstimationTreatmentItemProcessor(macoElecProfileAdjustedNormalizedRepository,
                        macoElecProfileNormalizedRepository))
                .writer(new ConsumptionEstimationTreatmentItemWriter(macoCommonService, macoBillableConsumptionRepository,
                        macoProcessingOperationRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()).build();
    }
}
