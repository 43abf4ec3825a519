/*
 * Splits each row's combined profile value on underscores and looks up the electricity source
 * mapping for its first two segments. When a mapping exists, the row gets the bare profile, the
 * mapped sub-profile code, a generated id and a valid-from date, but only the first time that id
 * appears in the step. A set of seen ids, cleared before and after each step, detects repeats.
 * Errors are logged and attached to the step execution instead of thrown, so every row is
 * returned.
 */
package com.dornedor.maco.processors;

import com.google.common.collect.Sets;
import com.dornedor.maco.dto.ve.VetProfileDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfileAdjusted;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.ve.VetProfileService;

import java.util.Date;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class AdjustedCoefficientCsvItemProcessor implements ItemProcessor<MacoElecProfileAdjusted, MacoElecProfileAdjusted> {

	private static final String REGEX_UNDERSCORE = "_";
	private final Logger logger = LogManager.getLogger(AdjustedCoefficientCsvItemProcessor.class);
	private final VetProfileService vetProfileService;
	/**
	 * A concurrent set, so lookups and additions work while items are processed on several
	 * threads.
	 */
	private final Set<String> cacheIds = Sets.newConcurrentHashSet();
	private StepExecution stepExecution;

	public AdjustedCoefficientCsvItemProcessor(VetProfileService vetProfileService) {
		this.vetProfileService = vetProfileService;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
		// Clearing here stops ids from an earlier step execution from marking new rows as
		// duplicates.
		cacheIds.clear();
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		cacheIds.clear();
	}

	@Override
	public MacoElecProfileAdjusted process(MacoElecProfileAdjusted row) throws Exception {

		try {

			String profilePair = row.getProfile();
			// For "A_B", profile is "A" and subProfile is "B". A value without an underscore makes
			// index 1 throw, and the catch below handles that.
			String profile = profilePair.split(REGEX_UNDERSCORE)[0];
			String subProfile = profilePair.split(REGEX_UNDERSCORE)[1];

			VetProfileDto profileSource = vetProfileService.findByProfileAndSubProfileSource(profile, subProfile,
					"ELEC");

			if (profileSource != null) {
				row.setProfile(profile);
				// The id below is built from the looked-up sub-profile code, not from the raw
				// second segment.
				row.setSubProfile(profileSource.getSubProfileCode());
				String id = MacoCommonService.generateIdForElecProfile(row.getProfile(), row.getSubProfile(),
						row.getHorodate(), row.getCategory());
				if (!cacheIds.contains(id)) {
					row.setId(id);
					row.setValidFrom(new Date());
					cacheIds.add(id);
				} else {
					logger.warn("Duplicate id {} for this line {}", id, row);
				}
			} else {
				logger.error("No data found in vet profiles with {}, {}", profile, subProfile);
			}

		} catch (Exception e) {
			logger.error("unable to process {} ==> {}", row, e.getMessage());
			// The error is recorded on the step execution and the row is still returned.
			stepExecution.addFailureException(new ValidationException(e.getMessage()));
			logger.trace(e.getMessage(), e);

		}

		return row;
	}

}
