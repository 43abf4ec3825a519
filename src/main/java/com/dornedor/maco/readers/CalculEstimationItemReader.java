/*
 * Spring Batch reader that selects pod records once before the step runs and then hands them out
 * one per read call. beforeStep builds a JPA Specification from job parameters (simulated pods,
 * valid at the current instant, energy type ELEC, optional extId, billing reference day bound) and
 * fills an in-memory queue with every match. read drains that queue, and afterStep empties it, so
 * beforeStep must run before any read.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.jpa.domain.Specification;

@StepScope
public class CalculEstimationItemReader implements ItemReader<MacoPodMaco> {

    /**
     * Concurrent queue whose poll returns null once empty, which is how read signals the end of
     * input.
     */
    private final Queue<MacoPodMaco> queue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(CalculEstimationItemReader.class);

    private final MacoPodMacoRepository macoPodMacoRepository;

    public CalculEstimationItemReader(MacoPodMacoRepository macoPodMacoRepository) {
        this.macoPodMacoRepository = macoPodMacoRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) throws ValidationException {
        // Clearing first keeps items from an earlier execution of this instance from being read
        // again.
        queue.clear();

        JobParameters jobParameters = stepExecution.getJobParameters();

        try {
            String dayToEstimate = jobParameters.getString("cf_day_to_estimate");
            // A missing estimation type defaults to ESTIM; here it is only logged.
            String estimationType = Optional.ofNullable(jobParameters.getString("ve_estimation_type"))
                    .orElse("ESTIM");
            String prmId = jobParameters.getString("cf_job_prm_id");
            log.debug("===> executing estimation calculation with parameters : dayToEstimate={}, estimationType={},prmId={}, simulated = true", dayToEstimate, estimationType, prmId);

            // les points simulés seulement (simulated = true)
            // les points actifs seulement (when startdate <= now and endate >= now)
            // les points associées à l'energy type = ELEC
            Specification<MacoPodMaco> specs =
                    BatchHelper.isEqual("simulated", true);

            // Captured once so both validity bounds test the same instant; both bounds are
            // inclusive.
            Date now = new Date();
            // The intersection cast makes the lambda Serializable as well as a Specification.
            Specification<MacoPodMaco> podIsValid = (Serializable & Specification<MacoPodMaco>) (root,
                    criteriaQuery, builder) -> builder.and(
                    builder.lessThanOrEqualTo(root.get("validityStartDate"), now),
                    builder.greaterThanOrEqualTo(root.get("validityEndDate"), now));
            specs = specs.and(podIsValid);

            specs = specs.and(BatchHelper.isEqual("energyType", "ELEC"));

            // Filter on PRM
            if (StringUtils.isNotBlank(prmId)) {
                // Only applied when the PRM id is non-blank; otherwise every pod matching the
                // other filters is loaded.
                Specification<MacoPodMaco> prmIs = BatchHelper.isEqual("extId", prmId);
                specs = specs.and(prmIs);
            }


            // billingReferenceDay <= reference day derived from the day to estimate
            String billingReferenceDay = BatchHelper.getBillingReferenceDay(dayToEstimate);

            // Inclusive bound comparing the stored billingReferenceDay with the value derived from
            // cf_day_to_estimate.
            Specification<MacoPodMaco> dateSpec =
                    (Serializable & Specification<MacoPodMaco>) (root, query, builder) -> builder.lessThanOrEqualTo(root.get("billingReferenceDay"), billingReferenceDay);

            specs = specs.and(dateSpec);

            // The whole result set is loaded into memory at once, not paged.
            List<MacoPodMaco> results = macoPodMacoRepository.findAll(specs);

            queue.addAll(results);

            log.info("Number of pod to process : {}", results.size());

        } catch (ValidationException e) {
            log.error(e.getMessage(), e);
            // Rethrown after logging so the step fails instead of running with an empty queue.
            throw e;
        }
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        // Drops any unread items so they are not kept after the step ends.
        queue.clear();
    }

    @Override
    public MacoPodMaco read() throws Exception {
        return queue.poll();
    }

}
