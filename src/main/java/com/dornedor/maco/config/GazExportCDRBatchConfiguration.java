/*
 * Builds a Spring Batch job that runs two chunk steps in sequence: first the regular reader,
 * processor and writer, then their one-shot counterparts. Each pair is the same class, built with
 * its boolean constructor flag set to false or true, and all of them use the same CDR repository.
 * Both steps take their chunk size from one field and share one executor, so several chunks of a
 * step run on parallel threads.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.listeners.GazExportCDRJobListener;
import com.dornedor.maco.processors.GazExportCDRItemProcessor;
import com.dornedor.maco.readers.GazExportCDRItemReader;
import com.dornedor.maco.repository.MacoCdrRepository;
import com.dornedor.maco.writers.GazExportCDRItemWriter;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class GazExportCDRBatchConfiguration {

    /**
     * Number of items per transaction in both steps; with the default of 50, each commit covers up
     * to 50 read items.
     */
    @Value("${maco.gaz-cdr-export.batch.chunk-size:50}")
    private int chunkSize;

    @Value("${maco.gaz-cdr-export.batch.thread-pool-size:4}")
    private int threadPoolSize;

    @Bean(name = "gazExportCDRTaskExecutor")
    public TaskExecutor gazExportCDRTaskExecutor() {
        // SimpleAsyncTaskExecutor starts a new thread for each task instead of reusing a pool. The
        // concurrency limit blocks further submissions until a running task ends, so at most
        // threadPoolSize chunks (4 by default) run at once, on threads named with this prefix.
        SimpleAsyncTaskExecutor executor = new SimpleAsyncTaskExecutor("gaz-cdr-export-");
        executor.setConcurrencyLimit(threadPoolSize);

        return executor;
    }

    // Readers
    @Bean(name = "gazExportCDRRegularReader")
    @StepScope
    public GazExportCDRItemReader gazExportCDRRegularReader(MacoCdrRepository cdrRepository) {
        // Step scope builds a new reader for each step execution, so any state the reader keeps
        // starts over on every job run.
        return new GazExportCDRItemReader(cdrRepository, false); // isOneShot = false
    }

    @Bean(name = "gazExportCDROneShotReader")
    @StepScope
    public GazExportCDRItemReader gazExportCDROneShotReader(MacoCdrRepository cdrRepository) {
        return new GazExportCDRItemReader(cdrRepository, true); // isOneShot = true
    }

    // Processors
    @Bean(name = "gazExportCDRRegularProcessor")
    @StepScope
    public GazExportCDRItemProcessor gazExportCDRRegularProcessor() {
        return new GazExportCDRItemProcessor(false); // isOneShot = false
    }

    @Bean(name = "gazExportCDROneShotProcessor")
    @StepScope
    public GazExportCDRItemProcessor gazExportCDROneShotProcessor() {
        return new GazExportCDRItemProcessor(true); // isOneShot = true
    }

    // Writers
    @Bean(name = "gazExportCDRRegularWriter")
    @StepScope
    public GazExportCDRItemWriter gazExportCDRRegularWriter(MacoCdrRepository cdrRepository) {
        return new GazExportCDRItemWriter(cdrRepository, false); // isOneShot = false
    }

    @Bean(name = "gazExportCDROneShotWriter")
    @StepScope
    public GazExportCDRItemWriter gazExportCDROneShotWriter(MacoCdrRepository cdrRepository) {
        return new GazExportCDRItemWriter(cdrRepository, true); // isOneShot = true
    }

    // Steps
    @Bean(name = "gazExportCDRRegularStep")
    public Step gazExportCDRRegularStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, @Qualifier("gazExportCDRRegularReader") GazExportCDRItemReader reader, @Qualifier("gazExportCDRRegularProcessor") GazExportCDRItemProcessor processor, @Qualifier("gazExportCDRRegularWriter") GazExportCDRItemWriter writer, @Qualifier("gazExportCDRTaskExecutor") TaskExecutor taskExecutor) {

        // The raw casts let the typed processor and writer fit a builder whose item types were
        // inferred as Object, so the compiler does not check that the three item types agree.
        // Because a task executor is set, whole chunks are handed to several threads, and these
        // same reader, processor and writer instances are called from all of them.
        return new StepBuilder("gazExportCDRRegularStep").repository(jobRepository).transactionManager(transactionManager).chunk(chunkSize).reader(reader).processor((ItemProcessor) processor).writer((ItemWriter) writer).taskExecutor(taskExecutor).build();
    }

    @Bean(name = "gazExportCDROneShotStep")
    public Step gazExportCDROneShotStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, @Qualifier("gazExportCDROneShotReader") GazExportCDRItemReader reader, @Qualifier("gazExportCDROneShotProcessor") GazExportCDRItemProcessor processor, @Qualifier("gazExportCDROneShotWriter") GazExportCDRItemWriter writer, @Qualifier("gazExportCDRTaskExecutor") TaskExecutor taskExecutor) {

        return new StepBuilder("gazExportCDROneShotStep").repository(jobRepository).transactionManager(transactionManager).chunk(chunkSize).reader(reader).processor((ItemProcessor) processor).writer((ItemWriter) writer).taskExecutor(taskExecutor).build();
    }

    // Job
    @Bean(name = "gazExportCDRJob")
    public Job gazExportCDRJob(JobRepository jobRepository, @Qualifier("gazExportCDRRegularStep") Step gazExportCDRRegularStep, @Qualifier("gazExportCDROneShotStep") Step gazExportCDROneShotStep) {
        // start/next runs the one-shot step only after the regular step completes; if the regular
        // step fails, the job ends as failed and the one-shot step never runs. RunIdIncrementer
        // gives each launch a new run.id, so repeated parameters still create a new job instance.
        return new JobBuilder("gazExportCDRJob").repository(jobRepository).incrementer(new RunIdIncrementer()).listener(new GazExportCDRJobListener()).start(gazExportCDRRegularStep).next(gazExportCDROneShotStep).build();
    }
}
