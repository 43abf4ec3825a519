/*
 * Defines two single-step Spring Batch jobs for prepared coefficients, built the same way as the
 * adjusted ones. The first reads the comma-separated file named by the 'file' job parameter and
 * maps each row to a MacoElecProfilePrepared using the prepared coefficient column. Each item then
 * goes through PreparedCoefficientCsvItemProcessor, which is given VetProfileService, and is
 * stored by PreparedCoefficientCsvItemWriter. The second job reads through
 * NormalizedCoefficientItemReader, built on a JdbcTemplate and the prepared repository, and
 * normalizes the items before writing them to the normalized repository. Both steps run chunks
 * concurrently on a SimpleAsyncTaskExecutor.
 */
package com.dornedor.maco.config;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.model.MacoElecProfilePrepared;
import com.dornedor.maco.processors.NormalizedCoefficientItemProcessor;
import com.dornedor.maco.processors.PreparedCoefficientCsvItemProcessor;
import com.dornedor.maco.readers.NormalizedCoefficientItemReader;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.loading.MacoLoadingService;
import com.dornedor.maco.service.ve.VetProfileService;
import com.dornedor.maco.writers.NormalizedCoefficientItemWriter;
import com.dornedor.maco.writers.PreparedCoefficientCsvItemWriter;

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
public class LoadingCoefficientPreparedBatchConfiguration {

	@Bean(name = "csvPreparedCoefficientJob")
	public Job csvPreparedCoefficientJob(JobRepository jobRepository, @Qualifier("csvPreparedCoefficientStep") Step step1) {
		// With RunIdIncrementer, each launch that applies the incrementer is a new job instance,
		// so reloading a file with the same path is not refused.
		return new JobBuilder("csvPreparedCoefficientJob").repository(jobRepository).incrementer(new RunIdIncrementer()).flow(step1).end().build();
	}

	@Bean(name = "csvPreparedCoefficientStep")
	public Step csvPreparedCoefficientStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, MacoElecProfilePreparedRepository macoElecProfilePreparedRepository,
			MacoCommonService macoCommonService, MacoLoadingService macoLoadingService,
			@Qualifier("csvPreparedFlatFileItemReader") FlatFileItemReader<MacoElecProfilePrepared> csvPreparedFlatFileItemReader, VetProfileService vetProfileService) {
		// Chunks of 100 items commit one transaction each and run on separate threads. The
		// synchronized wrapper serializes reads of the single file reader so no line is read
		// twice, but write order across threads is not the file order.
		return new StepBuilder("csvPreparedCoefficientStep").repository(jobRepository).transactionManager(transactionManager).<MacoElecProfilePrepared, MacoElecProfilePrepared>chunk(100)
				.reader(new SynchronizedItemStreamReaderBuilder<MacoElecProfilePrepared>().delegate(csvPreparedFlatFileItemReader).build()).processor(new PreparedCoefficientCsvItemProcessor(vetProfileService))
				.writer(new PreparedCoefficientCsvItemWriter(macoElecProfilePreparedRepository)).taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}

	@Bean(name = "csvPreparedFlatFileItemReader")
	@StepScope
	public FlatFileItemReader<MacoElecProfilePrepared> csvPreparedFlatFileItemReader(@Value("#{jobParameters['file']}") String file) {
		File csvFile = new File(file);
		// The header line is skipped, and saveState(false) stores no read position because it
		// cannot be tracked reliably across threads; a restart begins again at the first data
		// line.
		return new FlatFileItemReaderBuilder<MacoElecProfilePrepared>().name("csvPreparedFlatFileItemReader").resource(new FileSystemResource(csvFile)).lineMapper(createProfilePreparedLineMapper())
				.linesToSkip(1).saveState(false).build();
	}

	private DefaultLineMapper<MacoElecProfilePrepared> createProfilePreparedLineMapper() {
		DefaultLineMapper<MacoElecProfilePrepared> defaultLineMapper = new DefaultLineMapper<MacoElecProfilePrepared>();
		DelimitedLineTokenizer lineTokenizer = new DelimitedLineTokenizer(",");
		// The column layout is the same eight-column file as the adjusted loader; with strict
		// tokenizing, a line with a different column count is rejected.
		lineTokenizer.setNames(new String[] { "HORODATE", "SOUS_PROFIL", "CATEGORIE", "COEFFICIENT_PREPARE", "COEFFICIENT_AJUSTE", "COEFFICIENT_DYNAMIQUE", "INDIC_DISPERS_POIDS_DYN", "INDIC_PRECISION_DYN" });
		lineTokenizer.setQuoteCharacter('\"');
		defaultLineMapper.setLineTokenizer(lineTokenizer);
		defaultLineMapper.setFieldSetMapper(createProfilePreparedFieldSetMapper());
		return defaultLineMapper;
	}

	private FieldSetMapper<MacoElecProfilePrepared> createProfilePreparedFieldSetMapper() {
		// Columns 0, 1, 2 and 3 are used: for the row t,P1,C,0.5,0.7,,, the item gets profile P1,
		// category C and coefficient 0.5 from COEFFICIENT_PREPARE, while the adjusted value 0.7 is
		// ignored.
		return fieldSet -> {
			MacoElecProfilePrepared prepared = new MacoElecProfilePrepared();
			String horodate = fieldSet.readString(0);
			prepared.setHorodate(MacoUtils.asLocalDateTime(MacoUtils.parseIsoDate(horodate)));
			String sousProfil = fieldSet.readString(1);
			prepared.setProfile(sousProfil);
			prepared.setCategory(fieldSet.readString(2));
			// A non-numeric value here makes readBigDecimal throw and fails the line.
			prepared.setCoefficientValue(fieldSet.readBigDecimal(3));
			return prepared;
		};
	}

	@Bean(name = "normalizedCoefficientJob")
	public Job normalizedCoefficientJob(JobRepository jobRepository, @Qualifier("normalizedCoefficientStep") Step step1) {
		return new JobBuilder("normalizedCoefficientJob").repository(jobRepository).incrementer(new RunIdIncrementer()).flow(step1).end().build();
	}

	@Bean(name = "normalizedCoefficientStep")
	public Step normalizedCoefficientStep(JobRepository jobRepository, PlatformTransactionManager transactionManager, JdbcTemplate jdbcTemplate,
			MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository, MacoElecProfilePreparedRepository macoElecProfilePreparedRepository) {
		// Each chunk holds up to 10000 items in one transaction, a hundred times the file step's
		// chunk, so a failure in a thread rolls back up to that many items of its chunk. The
		// reader takes its input through the prepared repository that the CSV step fills, together
		// with a JdbcTemplate.
		return new StepBuilder("normalizedCoefficientStep").repository(jobRepository).transactionManager(transactionManager).<MacoElecProfileNormalized, MacoElecProfileNormalized>chunk(10000)
				.reader(new NormalizedCoefficientItemReader(jdbcTemplate, macoElecProfilePreparedRepository)).processor(new NormalizedCoefficientItemProcessor())
				.writer(new NormalizedCoefficientItemWriter(macoElecProfileNormalizedRepository)).taskExecutor(new SimpleAsyncTaskExecutor()).build();
	}
}
