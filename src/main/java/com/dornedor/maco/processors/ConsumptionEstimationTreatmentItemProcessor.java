/*
 * Estimates consumption for each date-keyed group of DTOs by multiplying a summed profile
 * coefficient by the DTO's value. The adjusted and plain normalized coefficient rows for the date
 * are loaded once, then filtered in memory for each DTO by profile, subProfile and hour. Adjusted
 * rows take precedence, and plain rows are used only when no adjusted row matches. The
 * StepExecution captured in beforeStep is shared state: process dereferences it, so beforeStep
 * must run first. A DTO without coefficients records a failure there, and once any failure exists
 * the remaining DTOs are skipped.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.ConsumptionEstimationTreatmentDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Estimates consumption from the elec profile coefficients
 */
@StepScope
public class ConsumptionEstimationTreatmentItemProcessor implements ItemProcessor<Map.Entry<String, List<ConsumptionEstimationTreatmentDto>>, List<ConsumptionEstimationTreatmentDto>> {

	/**
	 * Used both to format the hour in error messages and as the precision passed to compareDate
	 * when matching coefficient rows to a DTO's start date.
	 */
	private static final String DATE_HOUR_PATTERN = "yyyy-MM-dd HH";
	private final MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository;
	private final MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository;
	private final Logger log = LogManager.getLogger(ConsumptionEstimationTreatmentItemProcessor.class);

	/**
	 * Reads and writes failure exceptions for the whole step, so a failure from an earlier item
	 * also stops later items.
	 */
	private StepExecution stepExecution;

	public ConsumptionEstimationTreatmentItemProcessor(MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository,
													   MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository) {
		this.macoElecProfileAdjustedNormalizedRepository = macoElecProfileAdjustedNormalizedRepository;
		this.macoElecProfileNormalizedRepository = macoElecProfileNormalizedRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
	}

	/**
	 * Groups rows by the id built from profile, subProfile, horodate and category, and keeps the
	 * row with the greatest validFrom in each group. For example, two rows with the same key and
	 * validFrom v1 < v2 leave only the v2 row. A null validFrom would make the comparator throw.
	 */
	private List<MacoElecProfileNormalized> filterRowsByMaxValidFrom(List<MacoElecProfileNormalized> rows) {
		Map<String, Optional<MacoElecProfileNormalized>> map = rows.stream()
				.collect(Collectors.groupingBy(r -> MacoCommonService.generateIdForElecProfile(
								r.getProfile(), r.getSubProfile(), r.getHorodate(), r.getCategory()),
						Collectors.maxBy(Comparator.comparing(MacoElecProfileNormalized::getValidFrom))));
		return map.values().stream().filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
	}

	@Override
	public List<ConsumptionEstimationTreatmentDto> process(Map.Entry<String, List<ConsumptionEstimationTreatmentDto>> entry) throws Exception {
		List<ConsumptionEstimationTreatmentDto> dtoList = new CopyOnWriteArrayList<>();
		String date = entry.getKey();
		// Both queries run once per entry rather than once per DTO, and the per-DTO lookups below
		// only filter these lists.
		List<MacoElecProfileAdjustedNormalized> adjustedNormalizedList = macoElecProfileAdjustedNormalizedRepository.findByDate(date);
		List<MacoElecProfileNormalized> normalizedList = macoElecProfileNormalizedRepository.findByDate(date);
		entry.getValue().forEach(dto -> {
			// Skipped DTOs are never added to dtoList, so after the first failure the result holds
			// only the DTOs processed before it.
			if (!stepExecution.getFailureExceptions().isEmpty()) {
				return;
			}
			String profile = dto.getProfile();
			String subProfile = dto.getSubProfile();
			String horodate = MacoUtils.formatDate(DATE_HOUR_PATTERN, dto.getStartDate());

			BigDecimal coefficientValue = null;
			List<MacoElecProfileAdjustedNormalized> adjustedNormalized = findAdjustedByProfileSubProfileAndHour(adjustedNormalizedList, profile, subProfile, dto.getStartDate());
			if (adjustedNormalized.isEmpty()) {
				List<MacoElecProfileNormalized> normalized = findNormalizedByProfileSubProfileAndHour(normalizedList, profile, subProfile, dto.getStartDate());
				if(!normalized.isEmpty()) {
					// Sums the deduplicated rows across categories. For example, category rows of
					// 0.2 and 0.3 give a coefficient of 0.5.
					coefficientValue = filterRowsByMaxValidFrom(normalized)
							.stream()
							.map(MacoElecProfileNormalized::getCoefficientValue)
							.reduce(BigDecimal.ZERO, BigDecimal::add);

					log.trace("found Normalized CoefficientValue {} for {}", coefficientValue, dto);
				} else {
					String msg = String.format("no adjustedNormalized/normalized Coefficient found for profile %s, subProfile %s, date %s", profile, subProfile, horodate);
					log.error(msg);
					// The failure is recorded instead of thrown, so the loop continues. Because
					// coefficientValue stays null, this DTO is left out of the result.
					stepExecution.addFailureException(new ValidationException(msg));
				}
			} else {
				// Adjusted rows are summed as found, with no validFrom deduplication.
				coefficientValue = adjustedNormalized.stream()
						.map(MacoElecProfileAdjustedNormalized::getCoefficientValue)
						.reduce(BigDecimal.ZERO, BigDecimal::add);

				log.trace("found AdjustedNormalized CoefficientValue {} for {}", coefficientValue, dto);
			}

			if (coefficientValue != null) {
				// intValue drops the fractional part of the DTO value. For example, coefficient
				// 0.5 and value 3.9 give 0.5 × 3 = 1.5, stored as 1.500000000000 at scale 12.
				BigDecimal consumption = coefficientValue.multiply(BigDecimal.valueOf(dto.getValue().intValue())).setScale(12, RoundingMode.HALF_UP);
				dto.setConsumption(consumption);

				dtoList.add(dto);
			}

		});

		return dtoList;
	}

	/**
	 * Profile and subProfile match with null-safe equality. The hour matches when compareDate
	 * returns 0 for the row's horodate and the DTO's start date under DATE_HOUR_PATTERN.
	 */
	private List<MacoElecProfileAdjustedNormalized> findAdjustedByProfileSubProfileAndHour(List<MacoElecProfileAdjustedNormalized> coeffList,
																						   String profile, String subProfile, Date horodate) {
		return coeffList.stream()
				.filter(d ->
						Objects.equals(d.getProfile(), profile)
								&& Objects.equals(d.getSubProfile(), subProfile)
								&& MacoUtils.compareDate(MacoUtils.asDate(d.getHorodate()), horodate, DATE_HOUR_PATTERN) == 0
				).collect(Collectors.toList());
	}

	private List<MacoElecProfileNormalized> findNormalizedByProfileSubProfileAndHour(List<MacoElecProfileNormalized> coeffList,
																						   String profile, String subProfile, Date horodate) {
		return coeffList.stream()
				.filter(d ->
						Objects.equals(d.getProfile(), profile)
								&& Objects.equals(d.getSubProfile(), subProfile)
								&& MacoUtils.compareDate(MacoUtils.asDate(d.getHorodate()), horodate, DATE_HOUR_PATTERN) == 0
				).collect(Collectors.toList());
	}

}
