/*
 * Loads, once before the step runs, every electricity pod whose treatment lock is off and whose
 * planned treatment date is on or before the end of the treatment day, then hands them out one at
 * a time. beforeStep builds and runs a JPQL query from the job parameters and fills the queue,
 * read polls it, and afterStep empties it. The step gets no items unless the ignore-estimation
 * parameter is present and false, and the job type is blank or passes the ESTIM check.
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
public class OrdoEstimationCreationItemReader implements ItemReader<MacoPodMaco> {

	/**
	 * Filled only in beforeStep and drained by read. Once it is empty, poll returns null, which
	 * Spring Batch treats as the end of input.
	 */
	private final Queue<MacoPodMaco> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(OrdoEstimationCreationItemReader.class);
	private final EntityManager entityManager;

	public OrdoEstimationCreationItemReader(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		final JobParameters jobParameters = stepExecution.getJobParameters();

		String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);
		String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);
		String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		String jobType = Optional.ofNullable(jobParameters.getString("cf_job_type"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		// This stays null when the parameter is absent, so the condition below fails and nothing
		// is queued. Any value other than a case-insensitive "true", such as "no", parses to false
		// and enables loading.
		Boolean ignoreEstimation = Optional.ofNullable(jobParameters.getString("cp_ord_ignore_estimee"))
				.map(Boolean::parseBoolean)
				.orElse(null);

		if (Boolean.FALSE.equals(ignoreEstimation) && (StringUtils.isBlank(jobType) || BatchHelper.containsValue(log, "ESTIM", jobType))) {
			log.trace("===> creating Estimation operations for prmId {} jobTreatmentDate {}  catClient {}", prmId, jobTreatmentDate, catClient);

			// coalesce makes a pod with no lock value count as unlocked.
			StringBuilder qlString = new StringBuilder("SELECT pod from MacoPodMaco pod where coalesce(pod.treatmentLock, false) = false ");

			if (StringUtils.isNotBlank(catClient)) {
				qlString.append(" and pod.catClient = :catClient ");
			}

			if (StringUtils.isNotBlank(prmId)) {
				qlString.append(" and pod.extId = :prmId ");
			}

			qlString.append(" and pod.energyType = 'ELEC'");

			qlString.append(" and pod.plannedTreatmentDate <= :date");

			// When this is null, the query bound falls back to the current time. getEndOfDay then
			// widens it, so pods planned at any time that day still match.
			Date date = MacoUtils.parseIsoDate(jobTreatmentDate);

			TypedQuery<MacoPodMaco> query = entityManager.createQuery(qlString.toString(), MacoPodMaco.class)
					.setParameter("date", CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(date, Date::new)));
			// Parameters are bound only for the clauses appended above, because JPA rejects
			// binding a name the query does not contain.
			if (StringUtils.isNotBlank(catClient)) {
				query.setParameter("catClient", catClient);
			}
			if (StringUtils.isNotBlank(prmId)) {
				query.setParameter("prmId", prmId);
			}
			List<MacoPodMaco> resultList = query.getResultList();

			queue.addAll(resultList);
			log.info("creation of Estimation operations for {}", queue.size());
		}
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		queue.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MacoPodMaco read() throws Exception {
		return queue.poll();
	}
}
