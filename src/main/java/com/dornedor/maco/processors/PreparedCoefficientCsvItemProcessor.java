/*
 * Checks prepared electricity profile rows against vet profiles and gives each accepted row a
 * generated id. process splits the profile column on an underscore and looks up the matching ELEC
 * vet profile. It sets the profile and sub-profile code, then builds the id from them, the
 * timestamp and the category. cacheIds, cleared before and after each step, rejects a second row
 * with the same id in the same step. Every row is returned, so rejected rows reach the writer with
 * valid set to false.
 */
package com.dornedor.maco.processors;

import com.google.common.collect.Sets;
import com.dornedor.maco.dto.ve.VetProfileDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfilePrepared;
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

/**
 * Validates prepared elec profile rows against vet profiles and assigns their ids
 *
 */
@StepScope
public class PreparedCoefficientCsvItemProcessor implements ItemProcessor<MacoElecProfilePrepared, MacoElecProfilePrepared> {

    private static final String REGEX_UNDERSCORE = "_";
    private final Logger logger = LogManager.getLogger(PreparedCoefficientCsvItemProcessor.class);
    private final VetProfileService vetProfileService;
    private StepExecution stepExecution;
    /**
     * A concurrent set, so rows processed in parallel within the step share one view of the ids
     * seen so far.
     */
    private final Set<String> cacheIds = Sets.newConcurrentHashSet();

    public PreparedCoefficientCsvItemProcessor(VetProfileService vetProfileService) {
        this.vetProfileService = vetProfileService;
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        this.cacheIds.clear();
    }

    @AfterStep
    public void afterStep(final StepExecution stepExecution) {
        this.cacheIds.clear();
    }

    @Override
    public MacoElecProfilePrepared process(MacoElecProfilePrepared row) throws Exception {
        try {

            final String profilePair = row.getProfile();

            //Data sample for column 1 : E18M_80
            //should be converted to profile=E18M & subProfile=80

            final String profile = profilePair.split(REGEX_UNDERSCORE)[0];
            // A value with no underscore, such as "E18M", splits to one element and throws here,
            // which the catch turns into an invalid row. Parts after a second underscore are
            // ignored.
            final String subProfile = profilePair.split(REGEX_UNDERSCORE)[1];

            // Set to false before the lookup, so only the new-id branch below can leave the row
            // valid.
            row.setValid(false);
            //Get profile details from vet profiles
            final VetProfileDto profileSource = vetProfileService.findByProfileAndSubProfileSource(profile, subProfile, "ELEC");
            if (profileSource != null) {
                row.setProfile(profile);
                // The sub-profile stored on the row is the vet profile's code, not the text parsed
                // from the column, and the id is built from that code.
                row.setSubProfile(profileSource.getSubProfileCode());

                final String id = MacoCommonService.generateIdForElecProfile(row.getProfile(), row.getSubProfile(), row.getHorodate(),
                        row.getCategory());
                if (!cacheIds.contains(id)) {
                    row.setId(id);
                    row.setValidFrom(new Date());
                    row.setValid(true);
                    cacheIds.add(id);
                } else {
                    // The duplicate keeps valid false and gets no id, while the first row with
                    // that id stays valid.
                    logger.warn("Duplicate id {} for this line {}", id, row);
                }
            } else {
                logger.error("No data found in vet profiles with {}, {}", profile, subProfile);
            }

            // Runs on every path that does not throw, including invalid rows, and overwrites the
            // date set in the valid branch.
            row.setValidFrom(new Date());

        } catch (Exception e) {
            logger.error("unable to process {} ==> {}", row, e.getMessage());
            // Records the error on the step execution without rethrowing, so the step goes on with
            // the next row.
            stepExecution.addFailureException(new ValidationException(e.getMessage()));
            logger.trace(e.getMessage(), e);
            row.setValid(false);
        }

        return row;
    }

}
