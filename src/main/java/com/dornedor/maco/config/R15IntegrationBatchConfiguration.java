/*
 * Defines the Spring Batch job that integrates R15 meter readings. The reader groups
 * MacoDataMeterReading rows from the data meter reading repository into entries that map a string
 * key to a list of readings. The processor uses the integration service and the pod, reading and
 * header repositories to turn each entry into a list of ElecMeterReadingHeaderDto. The writer
 * takes those lists with the integration service and the pod, processing operation and reading
 * repositories. The job and step are linked by the "integrationR15Step1" qualifier, and chunks run
 * concurrently on a SimpleAsyncTaskExecutor.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.processors.R15ItemProcessor;
import com.dornedor.maco.readers.R15ItemReader;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.R15ItemWriter;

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
public class R15IntegrationBatchConfiguration {

    /**
     * Number of reader entries gathered per chunk before one writer call and transaction; 230
     * entries become chunks of 100, 100 and 30.
     */
    public static final int CHUNK_SIZE = 100;


    /**
     *
     * @param jobRepository jobRepository
     * @param step1 step1
     * @return integrationR15Job
     */
    @Bean(name = "integrationR15Job")
    public Job integrationR15Job(JobRepository jobRepository,
                           @Qualifier("integrationR15Step1") Step step1) {
        // RunIdIncrementer adds a new run id on each launch, so the same parameters still start a
        // new instance; the flow holds only step1.
        return new JobBuilder("integrationR15Job")
                .repository(jobRepository)
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .end()
                .build();
    }

    /**
     *
     * @param jobRepository jobRepository
     * @param transactionManager transactionManager
     * @param macoIntegrationService macoIntegrationService
     * @param macoDataMeterReadingRepository macoDataMeterReadingRepository
     * @param macoMeterReadingHeaderRepository macoMeterReadingHeaderRepository
     * @param macoPodMacoRepository macoPodMacoRepository
     * @param macoProcessingOperationRepository macoProcessingOperationRepository
     * @return integrationR15Step1
     */
    @Bean(name = "integrationR15Step1")
    public Step step1(JobRepository jobRepository,
                      PlatformTransactionManager transactionManager,
                      MacoIntegrationService macoIntegrationService,
                      MacoDataMeterReadingRepository macoDataMeterReadingRepository,
                      MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
                      MacoPodMacoRepository macoPodMacoRepository,
                      MacoProcessingOperationRepository macoProcessingOperationRepository) {

        // The type parameters mark the shift from grouped readings, keyed by string, to lists of
        // header DTOs, so the writer receives a list of lists per chunk. Both processor and writer
        // receive the reading and pod repositories. The component instances are created once and
        // shared across the executor's threads.
        return new StepBuilder("integrationR15Step1")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .<Map.Entry<String, List<MacoDataMeterReading>>, List<ElecMeterReadingHeaderDto>> chunk(CHUNK_SIZE)
                .reader(new R15ItemReader(macoDataMeterReadingRepository))
                .processor(new R15ItemProcessor(macoIntegrationService,macoPodMacoRepository,macoDataMeterReadingRepository,macoMeterReadingHeaderRepository))
                .writer(new R15ItemWriter(macoIntegrationService,macoPodMacoRepository,macoProcessingOperationRepository,macoDataMeterReadingRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()) // enable async task executor
                .build();
    }


}
