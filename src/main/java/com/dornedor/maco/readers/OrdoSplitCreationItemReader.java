/*
 * Selects the electricity points of delivery due for treatment and passes them one by one to the
 * step. beforeStep builds a JPQL query whose filters depend on which job parameters are present,
 * loads the whole result into a concurrent queue, and read polls that queue; afterStep clears it.
 * Nothing is loaded unless the cp_ord_ignore_estimee parameter exists and the job type is blank or
 * includes SPLIT.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class OrdoSplitCreationItemReader implements ItemReader<MacoPodMaco> {

    private final Queue<MacoPodMaco> queue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(OrdoSplitCreationItemReader.class);
    private final EntityManager entityManager;

    public OrdoSplitCreationItemReader(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {

        queue.clear();
        JobParameters jobParameters = stepExecution.getJobParameters();
        String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).filter(StringUtils::isNotBlank).orElse(null);
        String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).filter(StringUtils::isNotBlank).orElse(null);
        String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client")).filter(StringUtils::isNotBlank).orElse(null);
        String jobType = Optional.ofNullable(jobParameters.getString("cf_job_type")).filter(StringUtils::isNotBlank).orElse(null);
        // Any present value, even "abc", maps to a Boolean, so the check below tests only that the
        // parameter exists, not whether it is true.
        Boolean ignoreEstimation = Optional.ofNullable(jobParameters.getString("cp_ord_ignore_estimee")).map(Boolean::parseBoolean).orElse(null);

        if (ignoreEstimation != null && (StringUtils.isBlank(jobType) || BatchHelper.containsValue(log, "SPLIT", jobType))) {

            log.trace("===> creating SPLIT operations for prmId {} jobTreatmentDate {}  catClient {}", prmId, jobTreatmentDate, catClient);

            // coalesce makes a null treatmentLock count as unlocked, so only rows whose lock is
            // true are left out.
            StringBuilder qlString = new StringBuilder("SELECT pod from MacoPodMaco pod where coalesce(pod.treatmentLock, false) = false ");
            // Each optional clause must be paired with the matching setParameter below, because
            // JPA rejects a named parameter that is absent from the query or left unbound.
            if (StringUtils.isNotBlank(catClient)) {
                qlString.append(" and pod.catClient = :catClient ");
            }
            if (StringUtils.isNotBlank(prmId)) {
                qlString.append(" and pod.extId = :prmId ");
            }
            qlString.append(" and pod.energyType = 'ELEC'");
            qlString.append(" and pod.plannedTreatmentDate <= :date");

            Date date = MacoUtils.parseIsoDate(jobTreatmentDate);
            // A missing or unparsed treatment date falls back to the current time, and the cutoff
            // passes through CustomDateUtils.getEndOfDay before being compared with
            // plannedTreatmentDate.
            TypedQuery<MacoPodMaco> query = entityManager.createQuery(qlString.toString(), MacoPodMaco.class)
                    .setParameter("date", CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(date, Date::new)));
            // Example: with catClient "C1" and no prmId, only the catClient clause and the
            // catClient parameter are added, so the query binds date and catClient.
            if (StringUtils.isNotBlank(catClient)) {
                query.setParameter("catClient", catClient);
            }
            if (StringUtils.isNotBlank(prmId)) {
                query.setParameter("prmId", prmId);
            }
            List<MacoPodMaco> resultList = query.getResultList();

            queue.addAll(resultList);

            // Logs the queue size, which equals the number of rows returned, because the queue was
            // cleared at the start of beforeStep.
            log.info("creation of SPLIT operations for {}", queue.size());

        }
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public MacoPodMaco read() throws Exception {
        // Null after the last row ends the step.
        return queue.poll();
    }

}
