/*
 * Defines two single-step Spring Batch jobs for adjusted coefficients. The first reads a
 * comma-separated file named by the 'file' job parameter and turns each data row into a
 * MacoElecProfileAdjusted holding its timestamp, sub-profile, category and adjusted coefficient.
 * It then passes the item through AdjustedCoefficientCsvItemProcessor and stores it through
 * AdjustedCoefficientCsvItemWriter. The second job builds MacoElecProfileAdjustedNormalized items
 * with a reader given the adjusted repository and a JdbcTemplate, then processes them and writes
 * them to the normalized repository. Both steps process chunks on several threads, and each job
 * gets its step by bean name through @Qualifier.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoElecProfileAdjusted;
import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.processors.AdjustedCoefficientCsvItemProcessor;
import com.dornedor.maco.processors.AdjustedNormalizedCoefficientItemProcessor;
import com.dornedor.maco.readers.AdjustedNormalizedCoefficientItemReader;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.loading.MacoLoadingService;
import com.dornedor.maco.service.ve.VetProfileService;
import com.dornedor.maco.writers.AdjustedCoefficientCsvItemWriter;
import com.dornedor.maco.writers.AdjustedNormalizedCoefficientItemWriter;

import java.io.File;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.builder.FlatFileItemReaderBuilder;
import org.springframework.batch.item.file.mapping.DefaultLineMapper;
import org.springframework.batch.item.file.mapping.FieldSetMapper;
import org.springframework.batch.item.file.transform.DelimitedLineTokenizer;
import org.springframework.batch.item.support.builder.SynchronizedItemStreamReaderBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableBatchProcessing
public class LoadingCoefficientAdjustedBatchConfiguration {

	@Bean(name = "csvAdjustedCoefficientJob")
	public Job csvAdjustedCoefficientJob(JobRepository jobRepository, @Qualifier("csvAdjustedCoefficientStep") Step step1) {
		// RunIdIncrementer adds a new run id when the launcher applies the incrementer, so the
		// same file path can be loaded again as a new job instance instead of being refused as
		// already complete.
		return new JobBuilder("csvAdjustedCoefficientJob").repository(jobRepository).incrementer(new RunIdIncrementer()).flow(step1).end().build();
	}

	@Bean(name = "csvAdjustedCoefficientStep")
	public Step csvAdjustedCoefficientStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository,
			MacoCommonService macoCommonService, MacoLoadingService macoLoadingService, @Qualifier("csvAdjustedFlatFileItemReader") FlatFileItemReader<MacoElecProfileAdjusted> csvAdjustedFlatFileItemReader,
			VetProfileService vetProfileService) {
		// Each chunk of up to 500 items is committed in one transaction, and
		// SimpleAsyncTaskExecutor runs chunks on separate threads. The file reader is shared by
		// those threads, so it is wrapped in a synchronized reader that hands each line to exactly
		// one thread. Rows may therefore reach the writer in a different order than in the file.
		return new StepBuilder("csvAdjustedCoefficientStep").repository(jobRepository).transactionManager(transactionManager).<MacoElecProfileAdjusted, MacoElecProfileAdjusted>chunk(500)
				.reader(new SynchronizedItemStreamReaderBuilder<MacoElecProfileAdjusted>().delegate(csvAdjustedFlatFileItemReader).build()).processor(new AdjustedCoefficientCsvItemProcessor(vetProfileService))
				.writer(new AdjustedCoefficientCsvItemWriter(macoElecProfileAdjustedRepository)).taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	@Bean(name = "csvAdjustedFlatFileItemReader")
	@StepScope
	public FlatFileItemReader<MacoElecProfileAdjusted> csvAdjustedFlatFileItemReader(@Value("#{jobParameters['file']}") String file) {
		File csvFile = new File(file);
		// The first line is skipped as a header. saveState(false) keeps no read position in the
		// execution context, because with several threads that position would not match what was
		// committed; a restarted run reads from the top of the file.
		return new FlatFileItemReaderBuilder<MacoElecProfileAdjusted>().name("csvAdjustedFlatFileItemReader").resource(new FileSystemResource(csvFile)).lineMapper(createProfileAdjustedLineMapper()).linesToSkip(1).saveState(false).build();
	}

	private DefaultLineMapper<MacoElecProfileAdjusted> createProfileAdjustedLineMapper() {
		DefaultLineMapper<MacoElecProfileAdjusted> defaultLineMapper = new DefaultLineMapper<MacoElecProfileAdjusted>();
		DelimitedLineTokenizer lineTokenizer = new DelimitedLineTokenizer(",");
		// Eight names with the tokenizer's default strict mode mean a line with any other number
		// of columns fails to tokenize; the quote character lets a quoted field contain commas.
		lineTokenizer.setNames(new String[] { "HORODATE", "SOUS_PROFIL", "CATEGORIE", "COEFFICIENT_PREPARE", "COEFFICIENT_AJUSTE", "COEFFICIENT_DYNAMIQUE", "INDIC_DISPERS_POIDS_DYN", "INDIC_PRECISION_DYN" });
		lineTokenizer.setQuoteCharacter('\"');
		defaultLineMapper.setLineTokenizer(lineTokenizer);
		defaultLineMapper.setFieldSetMapper(createProfileAdjustedFieldSetMapper());
		return defaultLineMapper;
	}

	private FieldSetMapper<MacoElecProfileAdjusted> createProfileAdjustedFieldSetMapper() {
		// Only columns 0, 1, 2 and 4 are read: for the row t,P1,C,0.5,0.7,,, the item gets profile
		// P1, category C and coefficient 0.7 from COEFFICIENT_AJUSTE, while the prepared value 0.5
		// and the three dynamic columns are dropped.
		return fieldSet -> {
			MacoElecProfileAdjusted adjusted = new MacoElecProfileAdjusted();
			String horodate = fieldSet.readString(0);
			adjusted.setHorodate(MacoUtils.asLocalDateTime(MacoUtils.parseIsoDate(horodate)));
			String sousProfil = fieldSet.readString(1);
			adjusted.setProfile(sousProfil);
			adjusted.setCategory(fieldSet.readString(2));
			// readBigDecimal parses the column as a decimal, so non-numeric text raises an
			// exception for this line.
			adjusted.setCoefficientValue(fieldSet.readBigDecimal(4));
			return adjusted;
		};
	}

	@Bean(name = "adjustedNormalizedCoefficientJob")
	public Job adjustedNormalizedCoefficientJob(JobRepository jobRepository, @Qualifier("adjustedNormalizedCoefficientStep") Step step1) {
		return new JobBuilder("adjustedNormalizedCoefficientJob").repository(jobRepository).incrementer(new RunIdIncrementer()).flow(step1).end().build();
	}

	/**
	 * Input comes from a reader built on the same adjusted repository the CSV step writes through,
	 * plus a JdbcTemplate; processed items are saved through the normalized repository.
	 */
	@Bean(name = "adjustedNormalizedCoefficientStep")
	public Step adjustedNormalizedCoefficientStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, JdbcTemplate jdbcTemplate,
			MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository, MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository) {
		// Chunks of 100 run concurrently on separate threads.
		return new StepBuilder("adjustedNormalizedCoefficientStep").repository(jobRepository).transactionManager(transactionManager).<MacoElecProfileAdjustedNormalized, MacoElecProfileAdjustedNormalized>chunk(100)
				.reader(new AdjustedNormalizedCoefficientItemReader(macoElecProfileAdjustedRepository, jdbcTemplate)).processor(new AdjustedNormalizedCoefficientItemProcessor())
				.writer(new AdjustedNormalizedCoefficientItemWriter(macoElecProfileAdjustedNormalizedRepository)).taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}
}
