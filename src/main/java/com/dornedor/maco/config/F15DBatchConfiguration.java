/*
 * Defines two independent jobs, each with one multithreaded chunk step, and both steps use
 * CHUNK_SIZE. The integration job reads String-keyed lists of MacoDataFee and passes each list
 * through a processor that holds the integration service and four fee repositories. It then hands
 * the results to a writer using the integration service and the data fee repository. The
 * verification job has the same shape with FeesDto lists: they are read and written through the
 * fee repository and processed with the POD repository and common service. Jobs find their steps
 * by bean name, which differs from the method names.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.processors.F15DItemProcessor;
import com.dornedor.maco.processors.F15DVerificationItemProcessor;
import com.dornedor.maco.readers.F15DItemReader;
import com.dornedor.maco.readers.F15DVerificationItemReader;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.writers.F15DItemWriter;
import com.dornedor.maco.writers.F15DVerificationItemWriter;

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

/**
 * Both steps run chunks on a SimpleAsyncTaskExecutor, so within each step the one reader,
 * processor and writer instance is used by several threads at once.
 */
@Configuration
@EnableBatchProcessing
public class F15DBatchConfiguration {

    /**
     * This is the commit interval for both steps: up to 100 String-keyed entries are read and
     * processed, then written together in one transaction. It is public, so its value is visible
     * outside this class.
     */
    public static final int CHUNK_SIZE = 100;

    /**
     * The qualifier targets the bean name F15DStep1, which is registered by the method step1.
     */
    @Bean(name = "integrationF15DJob")
    public Job integrationF15DJob(JobRepository jobRepository, @Qualifier("F15DStep1") Step step1) {
        // RunIdIncrementer gives each launch that requests next parameters a fresh run.id, and
        // with it a new job instance. The flow holds only the integration step.
        return new JobBuilder("integrationF15DJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

    /**
     * Bean names, not method names, tie steps to jobs: this method is step1 but is registered as
     * F15DStep1, and the method step2 below is registered as verifF15DStep1.
     */
    @Bean(name = "F15DStep1")
    public Step step1(JobRepository jobRepository, PlatformTransactionManager transactionManager,
                      MacoIntegrationService macoIntegrationService, MacoDataFeeRepository macoDataFeeRepository,
                      MacoFeeRepository macoFeeRepository,MacoFeeHrpmRepository macoFeeHrpmRepository,
                      MacoFeeLateInterestRepository macoFeeLateInterestRepository) {
        // Each item is one key with its MacoDataFee list, and the processor returns one list per
        // key, so the writer gets up to CHUNK_SIZE lists per call. The processor and writer share
        // the same integration service and MacoDataFeeRepository beans within a chunk's
        // transaction.
        return new StepBuilder("F15DStep1").repository(jobRepository).transactionManager(transactionManager)
                .<Map.Entry<String, List<MacoDataFee>>, List<MacoDataFee>> chunk(CHUNK_SIZE)
                .reader(new F15DItemReader(macoDataFeeRepository))
                .processor(new F15DItemProcessor(macoIntegrationService, macoDataFeeRepository, macoFeeRepository, macoFeeHrpmRepository,macoFeeLateInterestRepository))
                .writer(new F15DItemWriter(macoIntegrationService, macoDataFeeRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()).build();
    }


    /**
     * Launched separately from the integration job. Its qualifier must match verifF15DStep1, the
     * name given to the method step2.
     */
    @Bean(name = "verifF15DJob")
    public Job verifF15DJob(JobRepository jobRepository, @Qualifier("verifF15DStep1") Step step1) {
        return new JobBuilder("verifF15DJob").repository(jobRepository).incrementer(new RunIdIncrementer())
                .flow(step1).end().build();
    }

    @Bean(name = "verifF15DStep1")
    public Step step2(JobRepository jobRepository, PlatformTransactionManager transactionManager,
                      MacoFeeRepository macoFeeRepository,MacoPodMacoRepository macoPodMacoRepository, MacoCommonService macoCommonService) {
        // The same MacoFeeRepository bean is given to the reader, processor and writer, so all
        // three work with fee data through one repository. A failed write rolls back every entry
        // of that chunk.
        return new StepBuilder("verifF15DStep1").repository(jobRepository).transactionManager(transactionManager)
                .<Map.Entry<String, List<FeesDto>>, List<FeesDto>> chunk(CHUNK_SIZE)
                .reader(new F15DVerificationItemReader(macoFeeRepository))
                .processor(new F15DVerificationItemProcessor(macoFeeRepository,macoPodMacoRepository, macoCommonService))
                .writer(new F15DVerificationItemWriter(macoFeeRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()).build();
    }
}
