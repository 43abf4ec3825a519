/*
 * Builds a Spring Batch job with a single chunk-oriented step for F15D verification. The reader
 * pulls map entries that pair a string key with a list of FeesDto from the fee repository. The
 * processor turns each entry into a list of FeesDto using the fee and pod repositories and the
 * common service, and the writer hands each chunk back to the fee repository. The job finds its
 * step through the "verifF15DStep1" qualifier, so the step bean name and the qualifier must stay
 * identical.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.processors.F15DVerificationItemProcessor;
import com.dornedor.maco.readers.F15DVerificationItemReader;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;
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

@Configuration
@EnableBatchProcessing
public class F15DVerificationBatchConfiguration {

    /**
     * Number of entries read and processed before the writer is called once in a single
     * transaction; 250 entries give chunks of 100, 100 and 50.
     */
    public static final int CHUNK_SIZE = 100;


    /**
     *
     * @param jobRepository jobRepository
     * @param step1 step1
     * @return verifF15DJob
     */
    @Bean(name = "verifF15DJob")
    public Job verifF15DJob(JobRepository jobRepository,
                           @Qualifier("verifF15DStep1") Step step1) {
        // RunIdIncrementer adds a new run id on each launch, so relaunching with the same
        // parameters starts a new job instance instead of finding a completed one;
        // flow(step1).end() makes a flow of just this step.
        return new JobBuilder("verifF15DJob")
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
     * @param macoFeeRepository macoFeeRepository
     * @param macoCommonService macoCommonService
     * @param macoPodMacoRepository macoPodMacoRepository
     * @param macoFeeCodeRepository macoFeeCodeRepository
     * @return verifF15DStep1
     */
    @Bean(name = "verifF15DStep1")
    public Step step1(JobRepository jobRepository,
                          PlatformTransactionManager transactionManager,
                          MacoFeeRepository macoFeeRepository,
                          MacoCommonService macoCommonService,
                          MacoPodMacoRepository macoPodMacoRepository,
                          MacoFeeCodeRepository macoFeeCodeRepository) {

        // The reader, processor and writer are created once here and shared by every chunk thread
        // that the SimpleAsyncTaskExecutor starts, since it opens a new thread per task. The
        // writer receives a list whose elements are themselves lists of FeesDto.
        return new StepBuilder("verifF15DStep1")
                .repository(jobRepository)
                .transactionManager(transactionManager)
                .<Map.Entry<String, List<FeesDto>>, List<FeesDto>> chunk(CHUNK_SIZE)
                .reader(new F15DVerificationItemReader(macoFeeRepository))
                .processor(new F15DVerificationItemProcessor(macoFeeRepository,macoPodMacoRepository,macoCommonService))
                .writer(new F15DVerificationItemWriter(macoFeeRepository))
                .taskExecutor(new SimpleAsyncTaskExecutor()) // enable async task executor
                .build();
    }

}
