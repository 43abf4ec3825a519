/*
 * Turns the prepared electricity profile coefficients of one year into normalized coefficients by
 * dividing each value by the yearly total of its profile and sub-profile. beforeStep sums the
 * prepared table per year, profile and sub-profile with plain SQL, keeping only groups whose count
 * reaches the threshold. It then queues the requested year's prepared rows, and read converts one
 * row per call using sumByYear. afterStep clears both the sums and the queue.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.PreparedSumDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.model.MacoElecProfilePrepared;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@StepScope
public class NormalizedCoefficientItemReader implements ItemReader<MacoElecProfileNormalized> {

	public static final String UNDERSCORE_DELIMITER = "_";

	/**
	 * Groups with fewer non-null coefficient values than the HAVING threshold are left out, so
	 * their key is absent from sumByYear.
	 */
	private static final String SUM_PREPARED_BY_YEAR = "SELECT DATE_PART('Year', horodate) as year, profile, sub_profile as subProfile , sum(coefficient_value) as sumCoefficientValue "
			+ "FROM maco_d_elec_profile_prepared group by DATE_PART('Year', horodate), profile, sub_profile "
			+ "having count(coefficient_value) >= 17518";

	private final Queue<MacoElecProfilePrepared> queue = new ConcurrentLinkedQueue<>();
	
	private final Logger log = LogManager.getLogger(NormalizedCoefficientItemReader.class);

	private final JdbcTemplate jdbcTemplate;
	
	private final MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;
	
	/**
	 * Keyed by year, profile and sub-profile joined with UNDERSCORE_DELIMITER; beforeStep and read
	 * build the key through the same MacoUtils.concat call so lookups line up.
	 */
	private Map<String, BigDecimal> sumByYear;

	public NormalizedCoefficientItemReader(JdbcTemplate jdbcTemplate, MacoElecProfilePreparedRepository macoElecProfilePreparedRepository) {
		this.jdbcTemplate = jdbcTemplate;
		this.macoElecProfilePreparedRepository = macoElecProfilePreparedRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		String yearToNormalize = stepExecution.getJobParameters().getString("cf_year_to_normalize");
		int year = LocalDate.now().getYear();
		// A blank or absent cf_year_to_normalize falls back to the current year; a non-numeric
		// value makes parseInt throw NumberFormatException.
		year = Optional.ofNullable(yearToNormalize)
										.filter(StringUtils::isNotBlank)
										.map(Integer::parseInt)
										.orElse(year);
		List<PreparedSumDto> query = jdbcTemplate.query(SUM_PREPARED_BY_YEAR, new BeanPropertyRowMapper<>(PreparedSumDto.class));
		// Collectors.toMap throws IllegalStateException if two rows produce the same key.
		sumByYear = query.stream().collect(Collectors.toMap(p -> MacoUtils.concat(UNDERSCORE_DELIMITER, p.getYear(), p.getProfile(), p.getSubProfile()), PreparedSumDto::getSumCoefficientValue));
		// The check covers the whole map: the requested year's rows are queued when any group of
		// any year passed the threshold, and rows whose group has no sum are caught one by one in
		// read.
		if (!sumByYear.isEmpty()) {
			// find all coef_prepared for the year
			List<MacoElecProfilePrepared> resultByYear = macoElecProfilePreparedRepository.findAllByYear(year);
			queue.addAll(resultByYear);
		} else {
			log.info("Loading of normalized aborted : coefficients préparés incomplets pour l'année {} ", year);
			stepExecution.addFailureException(new ValidationException("Aborted : Coefficients préparés incomplets pour l'année ".concat(year + "")));
			// Besides recording the failure, the exit status is forced to FAILED; the queue stays
			// empty so read returns null at once.
			stepExecution.setExitStatus(ExitStatus.FAILED);
		}

		log.info("Number of NormalizedCoefficientPrepared to process : {} for {}", queue.size(), year);

	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		sumByYear.clear();
		queue.clear();
	}

	@Override
	public MacoElecProfileNormalized read() throws Exception {
		MacoElecProfilePrepared profilePrepared = queue.poll();
		if (profilePrepared == null) {
			return null;
		}

		final MacoElecProfileNormalized row = new MacoElecProfileNormalized();
		row.setValid(true);
		String key = MacoUtils.concat(UNDERSCORE_DELIMITER, profilePrepared.getHorodate().getYear(), profilePrepared.getProfile(), profilePrepared.getSubProfile());
		BigDecimal sumCoefficientByProfileAndSubProfile = sumByYear.getOrDefault(key, BigDecimal.ZERO);

		// A missing key maps to zero, which also keeps the division below from running on zero;
		// such rows come back flagged invalid with no other field set.
		if(BigDecimal.ZERO.compareTo(sumCoefficientByProfileAndSubProfile) == 0) {
			log.warn("{} has not a whole year values", key);
			row.setValid(false);
			return row;
		}
		
		// The coefficient is then divided at scale 9 with HALF_UP, so a value of 2 over a yearly
		// sum of 3 gives 0.666666667.
		row.setProfile(profilePrepared.getProfile());
		row.setSubProfile(profilePrepared.getSubProfile());
		row.setCategory(profilePrepared.getCategory());
		row.setHorodate(profilePrepared.getHorodate());
		row.setValidFrom(profilePrepared.getValidFrom());
		// calculate normalized coefficient
		row.setCoefficientValue(profilePrepared.getCoefficientValue().divide(sumCoefficientByProfileAndSubProfile, 9, RoundingMode.HALF_UP));
		return row;
	}

}
