/*
 * Finds, before the step, the PRMs whose simulated operations should be created, using a native
 * SQL query built from job parameters, and hands them out one per read. The query only runs when
 * treatment_type is CREATION or CREATION_TRAITEMENT, ignoring case. For any other value the queue
 * stays empty and the first read returns null. Rows become SimulatedDto objects and go through a
 * Set before queuing, so duplicates are dropped and queue order does not follow the SQL order. The
 * queue is never refilled after beforeStep.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.SimulatedDto;

import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;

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
public class SimulatedCreationItemReader implements ItemReader<SimulatedDto> {

	private final Queue<SimulatedDto> queue = new ConcurrentLinkedQueue<>();

	private final EntityManager entityManager;
	
	private final Logger log = LogManager.getLogger(SimulatedCreationItemReader.class);

	private JobParameters jobParameters;

	public SimulatedCreationItemReader(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		jobParameters = stepExecution.getJobParameters();
		// Wrapping in Optional and unwrapping with orElse(null) just yields the raw value. A null
		// treatment type fails both checks, because equalsIgnoreCase is called on the literal.
		String treatmentType = Optional.ofNullable(jobParameters.getString("treatment_type")).orElse(null);
		log.trace("Job creation start for treatment type : {}",treatmentType);
		if ("CREATION".equalsIgnoreCase(treatmentType) || "CREATION_TRAITEMENT".equalsIgnoreCase(treatmentType)) {
			queryForCreation();
		}
		log.info("Number of simulated operations to create : {}", queue.size());
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		queue.clear();
	}

	private void queryForCreation() {
		// Readings come from two header tables: R15 rows that are not simulated, not corrective
		// and TO_TREAT, plus R151 rows that are not simulated. They are matched to current
		// (validity end 9999-12-31), unlocked, simulated PODs. A reading is kept only if it is on
		// or after the last activation date and later than the newest end date of billable
		// consumptions that are not MANUEL or CORRECTIF, not IGNORED and in partition 0. COALESCE
		// lets a PRM with no such consumption keep all its readings. The window min and max give
		// each PRM's first and last reading date.
		StringBuilder qlString = new StringBuilder(
				"select distinct prm_id as prmId, DATE(last_activation_date) as lastActivationDate, "
				+ "min(DATE(date_releve)) OVER (PARTITION BY prm_id) as minRelDate, "
				+ "max(DATE(date_releve)) OVER (PARTITION BY prm_id) as maxRelDate from maco_d_pod_maco p right join "
				+ "(select distinct prm_id, date_releve, origin " +
		        "from ( "+
			    "(select id, prm_id, date_releve, 'R15' AS origin "+
			    "              from maco_d_meter_reading_header "+
			    "  where simulated = false "+
			    "  and rel_corrective = false and status_code = 'TO_TREAT' "+
			    "             order by date_releve DESC ) "+
			    "             union "+
			    "             ( "+
			    "                 select id, prm_id, date_releve, 'R151' AS origin "+
			    "                 from maco_d_daily_meter_ready_header "+
			    "                 where simulated = false "+
			    "                 order by date_releve DESC "+
			    "             ) "+
			    "         ) flux "+
			    "    order by prm_id, date_releve DESC ) sim " +
				"                    on p.ext_id = sim.prm_id where p.simulation_lock = false "
				+ "  and p.simulated = true "				
				+ "  and p.validity_end_date = '9999-12-31' "
				+ "  and DATE(date_releve) > (select COALESCE(max(DATE(end_date)), DATE('1111-01-01')) as m from maco_d_billable_consumption c "
				+ "                           where type_operation_traitement not in ('MANUEL', 'CORRECTIF') "
				+ "                             and status_code <> 'IGNORED' "
				+ "                             and p.ext_id = c.prm_id "
				+ "                             and c.partition_id = 0) "
				+ "and DATE(date_releve) >= DATE(last_activation_date) ");
		String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).orElse(null);
		// Upper bound on the reading date: the bound cf_job_treatment_date when given, else the
		// database's now().
		if (StringUtils.isNotBlank(jobTreatmentDate)) {
			qlString.append("  and  DATE(date_releve)  <= cast(:jobTreatmentDate as date) ");
		} else {
			qlString.append("  and  DATE(date_releve)  <= now() ");
		}
		String jobPrmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).orElse(null);
		if (StringUtils.isNotBlank(jobPrmId)) {
			qlString.append("  and prm_id = :jobPrmId ");
		}
		
		// Absent, zero or negative nb_line adds no limit. Otherwise the limit counts SQL rows
		// before Set deduplication, so fewer DTOs can result.
		int nbLine = Optional.ofNullable(jobParameters.getString("nb_line")).map(MacoUtils.safeParsingIntegers()).orElse(0);
		if (nbLine > 0) {
			qlString.append("    limit ").append(nbLine);
		}
		
		String sqlString = qlString.toString();
		Query query = entityManager.createNativeQuery(sqlString);
		// Job parameters are bound rather than concatenated into the SQL
		if (StringUtils.isNotBlank(jobTreatmentDate)) {
			query.setParameter("jobTreatmentDate", jobTreatmentDate);
		}
		if (StringUtils.isNotBlank(jobPrmId)) {
			query.setParameter("jobPrmId", jobPrmId);
		}
		// Each raw row is passed to the SimulatedDto constructor. Equal DTOs collapse into one Set
		// entry.
		Set<SimulatedDto> resultList = (Set<SimulatedDto>) query.getResultList().stream()
				.map(SimulatedDto::new).collect(Collectors.toSet());
		
		log.trace("Job creation resultList : {} for query {} ", resultList.size(), sqlString);
		queue.addAll(resultList);
	}
	
	@Override
	public synchronized SimulatedDto read() throws Exception {
		return queue.poll();
	}
}
