/*
 * Selects simulated processing operations that are due for treatment and serves them one per read
 * call from an in-memory queue. beforeStep empties the queue and reads the job parameters. It runs
 * queryForTreatment only when treatment_type is TRAITEMENT or CREATION_TRAITEMENT, ignoring case;
 * any other value leaves the queue empty, so the step reads nothing. queryForTreatment assembles
 * JPQL text with an optional date clause and an optional prmId clause, then binds matching
 * parameters and an optional row limit. afterStep empties the queue again.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoProcessingOperation;

import java.util.Date;
import java.util.List;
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

/**
 * Battch Item Reader for simulate treatment.
 */
@StepScope
public class SimulatedTreatmentItemReader implements ItemReader<MacoProcessingOperation> {

    private final Queue<MacoProcessingOperation> queue = new ConcurrentLinkedQueue<>();
    private final EntityManager entityManager;

    private JobParameters jobParameters;

    private final Logger log = LogManager.getLogger(SimulatedTreatmentItemReader.class);

    /**
     * Constructor.
     *
     * @param entityManager the entity manager
     */
    public SimulatedTreatmentItemReader(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        queue.clear();

        jobParameters = stepExecution.getJobParameters();
        // A missing treatment_type gives null, and equalsIgnoreCase(null) is false, so no query
        // runs.
        String treatmentType = Optional.ofNullable(jobParameters.getString("treatment_type")).orElse(null);
        if ("TRAITEMENT".equalsIgnoreCase(treatmentType) || "CREATION_TRAITEMENT".equalsIgnoreCase(treatmentType)) {
            queryForTreatment();
        }
        log.info("Number of simulated operations to process : {}", queue.size());

    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    private void queryForTreatment() {

        // The base filter keeps operations whose status is REJECTED or TO_TREAT and whose type is
        // SIMULEE; each appended clause starts with a space and "and" so the text stays valid.
        StringBuilder qlString = new StringBuilder("SELECT po from MacoProcessingOperation po where po.statusCode.code in ('REJECTED', 'TO_TREAT') " +
                " and po.operationType.code = 'SIMULEE' ");

        String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).orElse(null);

        // With cf_job_treatment_date set, endDate is compared to that parsed date; otherwise it is
        // compared to the database's current_date.
        if (StringUtils.isNotBlank(jobTreatmentDate)) {
            qlString.append("  and  po.endDate  <= :treatmentDate ");
        } else {
            qlString.append(" and  po.endDate <= current_date ");
        }
        String jobPrmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).orElse(null);

        if (StringUtils.isNotBlank(jobPrmId)) {
            qlString.append("  and po.prmId = :prmId ");
        }
        // An absent nb_line gives 0, meaning no limit; a non-numeric value throws
        // NumberFormatException.
        int nbLine = Optional.ofNullable(jobParameters.getString("nb_line")).map(Integer::parseInt).orElse(0);

        String sqlString = qlString.toString();

        TypedQuery<MacoProcessingOperation> query = entityManager.createQuery(sqlString, MacoProcessingOperation.class);

        // The binding conditions must match the append conditions exactly, because binding a name
        // absent from the text, or leaving a named parameter unbound, makes the query fail.
        if (StringUtils.isNotBlank(jobTreatmentDate)) {
            Date treatmentDate = MacoUtils.parseIsoDate(jobTreatmentDate);
            query.setParameter("treatmentDate", treatmentDate);
        }
        if (StringUtils.isNotBlank(jobPrmId)) {
            query.setParameter("prmId", jobPrmId);
        }

        if (nbLine > 0) {
            // For example, nb_line=50 returns at most 50 rows, while 0 or a negative value leaves
            // the result unlimited.
            query = query.setMaxResults(nbLine);
        }

        List<MacoProcessingOperation> resultList = query.getResultList();
        queue.addAll(resultList);

        log.trace("Job creation resultList : {} for query {} ", resultList.size(), sqlString);
    }

    @Override
    public synchronized MacoProcessingOperation read() throws Exception {
        // Returns null once the queue is empty, which ends the step.
        return queue.poll();
    }
}
