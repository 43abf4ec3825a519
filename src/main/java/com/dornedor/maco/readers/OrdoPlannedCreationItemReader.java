/*
 * Selects the electricity pods whose planned treatment is due and hands them to a Spring Batch
 * step. beforeStep turns blank job parameters into null. When no job type is given, or the job
 * type contains PLANIFIEE as checked by BatchHelper.containsValue, it builds a JPQL projection
 * query with optional filters and queues the resulting DTOs. For any other job type the queue
 * stays empty, and read returns null at once. afterStep clears whatever remains in the queue.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.dto.PlannedPodDto;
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
public class OrdoPlannedCreationItemReader implements ItemReader<PlannedPodDto> {

	private final Queue<PlannedPodDto> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(OrdoPlannedCreationItemReader.class);
	private final EntityManager entityManager;

	public OrdoPlannedCreationItemReader(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.queue.clear();
		
		JobParameters jobParameters = stepExecution.getJobParameters();
		// Each blank parameter is turned into null, so the isNotBlank checks below treat blank and
		// missing parameters the same way.
		String jobType = Optional.ofNullable(jobParameters.getString("cf_job_type"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);
		String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);
		String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date"))
				.filter(StringUtils::isNotBlank).orElse(null);
		String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);
		String segmentClient = Optional.ofNullable(jobParameters.getString("cf_segment_client"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		log.trace("===> executing planned operations for prmId {} jobTreatmentDate {} catClient {} segmentClient {}", prmId, jobTreatmentDate, catClient, segmentClient);
		
		if (StringUtils.isBlank(jobType)|| BatchHelper.containsValue(log, "PLANIFIEE", jobType)) {
			// executing the query related to the operations that should be executed today ( based on planned_date )
			StringBuilder qlString = new StringBuilder(
					"SELECT new com.dornedor.maco.model.dto.PlannedPodDto(pod.extId, pod.catClient, pod.segmentClient, pod.plannedTreatmentDate, pod.maxTreatmentDate, pod.majPlageRel) from MacoPodMaco pod "
							+ "where coalesce(pod.treatmentLock, false) = false ");
			// Each optional clause appended here has a setParameter below guarded by the same
			// condition. Changing one without the other leaves a placeholder unbound or binds a
			// name the query does not declare, and JPA rejects either case.
			if (StringUtils.isNotBlank(prmId)) {
				qlString.append(" and pod.extId = :prmId ");
			}
			if (StringUtils.isNotBlank(catClient)) {
				qlString.append(" and pod.catClient = :catClient ");
			}
			if (StringUtils.isNotBlank(segmentClient)) {
				qlString.append(" and pod.segmentClient = :segmentClient ");
			}

			qlString.append(" and pod.energyType = :energyType");
			qlString.append(" and pod.plannedTreatmentDate <= :date");

			// If MacoUtils.parseIsoDate returns null, the current date is used instead. Either
			// date is moved to the end of its day, so pods planned at any hour of that day are
			// included.
			Date date = MacoUtils.parseIsoDate(jobTreatmentDate);
			TypedQuery<PlannedPodDto> query = entityManager.createQuery(qlString.toString(), PlannedPodDto.class)
					.setParameter("energyType", "ELEC")
					.setParameter("date", CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(date, Date::new)));


			if (StringUtils.isNotBlank(prmId)) {
				query.setParameter("prmId", prmId);
			}
			if (StringUtils.isNotBlank(catClient)) {
				query.setParameter("catClient", catClient);
			}
			if (StringUtils.isNotBlank(segmentClient)) {
				query.setParameter("segmentClient", segmentClient);
			}

			// The whole result is loaded in one query and queued, with no paging.
			List<PlannedPodDto> resultList = query.getResultList();
			queue.addAll(resultList);

			// The count logged is the number of rows returned by the query.
			log.info("creation des operations {} pour {}", "PLANIFIEE", resultList.size());
		}
	}
	
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		// The queue is cleared so that DTOs not read in this run do not reach a later step on the
		// same instance.
		this.queue.clear();
	}

	@Override
	public PlannedPodDto read() throws Exception {
		// The method returns null when the queue is empty. This includes the case where beforeStep
		// ran no query because the job type did not match.
		return queue.poll();
	}
}
