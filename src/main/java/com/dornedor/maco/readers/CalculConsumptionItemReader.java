/*
 * Loads the valid electricity delivery points for a consumption calculation once per step and
 * hands them to the batch step one at a time. Before the step, beforeStep builds a JPA
 * Specification from the job parameters: energy type ELEC, a validity window containing the
 * current time, an optional extId filter, and either a planned treatment date or a billing
 * reference day bound. It runs that specification through the repository and fills the queue. read
 * then polls the queue, and afterStep empties it. The queue is the only state shared between these
 * methods, so beforeStep must run before read.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.util.Date;
import java.util.List;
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
public class CalculConsumptionItemReader implements ItemReader<MacoPodMaco> {

    /**
     * Holds the pods loaded by beforeStep; a concurrent queue lets several threads poll it without
     * extra locking.
     */
    private final Queue<MacoPodMaco> queue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(CalculConsumptionItemReader.class);
    private final MacoPodMacoRepository macoPodMacoRepository;


    public CalculConsumptionItemReader(MacoPodMacoRepository macoPodMacoRepository) {
        this.macoPodMacoRepository = macoPodMacoRepository;
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        // Starts from an empty queue so only pods matched by this execution's parameters are read.
        queue.clear();

        final JobParameters jobParameters = stepExecution.getJobParameters();

        final String dayToEstimate = jobParameters.getString("cf_day_to_estimate");
        final String prmId = jobParameters.getString("cf_job_prm_id");
        final String date = jobParameters.getString("cf_job_treatment_date");
        try {
            log.debug("===> executing consumption calculation using params prmId={}, dayToEstimate={}, treatmentDate {} ", prmId, dayToEstimate, date);
            
            //treat only ELEC
            Specification<MacoPodMaco> specs = BatchHelper.isEqual("energyType", "ELEC");

            //add valid date
            final Date now = new Date();
            // Both bounds are inclusive, so a pod whose validityEndDate equals now still matches.
            Specification<MacoPodMaco> podIsValid = (root, criteriaQuery, builder) -> builder.and(
                    builder.lessThanOrEqualTo(root.get("validityStartDate"), now),
                    builder.greaterThanOrEqualTo(root.get("validityEndDate"), now)
            );
            specs = specs.and(podIsValid);

            //add specific prm filter if any
            if (StringUtils.isNotBlank(prmId)) {
                // Narrows the query to pods whose extId equals the prmId job parameter; a blank
                // prmId leaves all matching pods in.
                Specification<MacoPodMaco> prmIs = BatchHelper.isEqual("extId", prmId);
                specs = specs.and(prmIs);
            }

            //add day to estimate filter
            String billingReferenceDay = BatchHelper.getBillingReferenceDay(dayToEstimate);
            // A treatment date replaces the billing reference day bound. billingReferenceDay is
            // still computed above because the empty-result log below prints it.
            if (StringUtils.isNotBlank(date)) {
                //filter pods planned for treatment on or before the given date
                Date treatmentDate = MacoUtils.parseIsoDate(date);
                Specification<MacoPodMaco> dateIsLower = (root, criteriaQuery, builder) -> builder.lessThanOrEqualTo(root.get("plannedTreatmentDate"), treatmentDate);
                specs = specs.and(dateIsLower);
            } else {
                //filter pods whose billing reference day is lower or equal
                Specification<MacoPodMaco> dateSpec = (root, query, builder) -> builder.lessThanOrEqualTo(root.get("billingReferenceDay"), billingReferenceDay);
                specs = specs.and(dateSpec);
            }

            List<MacoPodMaco> results = macoPodMacoRepository.findAll(specs);
            // An empty result is only logged: the queue stays empty, the first read returns null,
            // and the step ends with no items instead of failing.
            if (results.isEmpty()) {
                log.error("No results found energyType='ELEC', prmId={}, dayToEstimate<={}", prmId, billingReferenceDay);
            } else {
                queue.addAll(results);
                log.info("Number of pod to process : {}", results.size());
            }
        } catch (Exception e) {
            // Errors are logged and rethrown, so the step fails instead of reading nothing.
            log.error(e.getMessage(), e);
            throw new IllegalStateException("Unable to load pods for consumption calculation", e);
        }
    }

    @AfterStep
    public void afterStep(final StepExecution stepExecution) {
        // Drops any pods left unread so they are not kept after the step ends.
        queue.clear();
    }

    @Override
    public MacoPodMaco read() throws Exception {
        // poll returns null once the queue is drained, which Spring Batch takes as the end of
        // input.
        return queue.poll();
    }
}
