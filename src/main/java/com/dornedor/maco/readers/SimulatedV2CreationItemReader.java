/*
 * Prepares SimulatedV2 operation creation for the current, unlocked PODs activated on or before
 * the fin_simulation date. Each POD comes with the latest end date of its simulation consumptions
 * that are not ANNULE or REJECTED. beforeStep runs the native query, turns the rows into a Set of
 * DTOs and enriches them through preloadDateFinFacture. That method calls
 * VeLastBilledPeriodService in fixed-size batches to set the last billed period end date. Only
 * then is the queue filled, so every DTO that read returns has already been enriched.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MacoSimulationOperationDto;
import com.dornedor.maco.dto.ve.VeLastBilledPeriodDto;
import com.dornedor.maco.service.ve.VeLastBilledPeriodService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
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
public class SimulatedV2CreationItemReader implements ItemReader<MacoSimulationOperationDto> {

	/**
	 * Number of PDLs per findByPdls call. For example, 2500 DTOs give calls of 1000, 1000 and 500.
	 */
	private static final int PRELOAD_BATCH_SIZE = 1000;

	private final Queue<MacoSimulationOperationDto> queue = new ConcurrentLinkedQueue<>();

	private final EntityManager entityManager;

	private final VeLastBilledPeriodService veLastBilledPeriodService;

	private final Logger log = LogManager.getLogger(SimulatedV2CreationItemReader.class);

	public SimulatedV2CreationItemReader(EntityManager entityManager,
			VeLastBilledPeriodService veLastBilledPeriodService) {
		this.entityManager = entityManager;
		this.veLastBilledPeriodService = veLastBilledPeriodService;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();
		// Required, in the yyyy-MM-dd form that LocalDate.parse accepts. If it is absent, the
		// parse below throws and the step fails to start.
		String finSimulation = jobParameters.getString("fin_simulation");
		// The left join keeps PODs with no qualifying simulation consumption, leaving
		// dateFinSimule null for them.
		StringBuilder qlString = new StringBuilder(
				"select p.ext_id as prmId, p.last_activation_date as lastActivationDate, "
				+ "sim.date_fin_simule as dateFinSimule from maco_d_pod_maco p "
				+ "left join (select prm_id, max(end_date) as date_fin_simule "
				+ "           from maco_d_simulation_consumption "
				+ "           where status_code not in ('ANNULE', 'REJECTED') "
				+ "           group by prm_id) sim on sim.prm_id = p.ext_id "
				+ "where p.simulation_lock = false "
				+ "and p.validity_end_date = '9999-12-31' ");
		qlString.append("and (p.last_activation_date is not null and p.last_activation_date <= :finSimulation) ");
		
		String jobPrmId = jobParameters.getString("cf_job_prm_id");
		if (StringUtils.isNotBlank(jobPrmId)) {
			qlString.append(" and p.ext_id = :jobPrmId ");
		}
		
		int nbLine = Optional.ofNullable(jobParameters.getString("nb_line"))
				.map(MacoUtils.safeParsingIntegers()).orElse(0);
		if (nbLine > 0) {
			qlString.append(" limit ").append(nbLine);
		}
		String sqlString = qlString.toString();
		// The date is passed through CustomDateUtils.getEndOfDay before binding to finSimulation.
		Query query = entityManager.createNativeQuery(sqlString)
				.setParameter("finSimulation", CustomDateUtils.getEndOfDay(Date.valueOf(LocalDate.parse(finSimulation))));
		if (StringUtils.isNotBlank(jobPrmId)) {
			query.setParameter("jobPrmId", jobPrmId);
		}
		@SuppressWarnings("unchecked")
		Set<MacoSimulationOperationDto> resultList = (Set<MacoSimulationOperationDto>) query
				.getResultList().stream()
				.map(MacoSimulationOperationDto::new).collect(Collectors.toSet());
		log.trace("SimulatedV2 creation resultList : {} for query {} ", resultList.size(), sqlString);
		preloadDateFinFacture(resultList);

		queue.addAll(resultList);
		log.info("Number of PDL eligible to SimulatedV2 operation creation : {}", queue.size());
	}

	// Sets the last billed period end date on each DTO, querying the service by batches of PDLs
	private void preloadDateFinFacture(Set<MacoSimulationOperationDto> dtos) {
		// The Set is copied to a list so it can be cut into index-based subList batches. Batch
		// membership follows the Set's arbitrary iteration order.
		List<MacoSimulationOperationDto> all = List.copyOf(dtos);
		for (int i = 0; i < all.size(); i += PRELOAD_BATCH_SIZE) {
			List<MacoSimulationOperationDto> batch = all.subList(i, Math.min(i + PRELOAD_BATCH_SIZE, all.size()));
			List<String> pdls = batch.stream().map(MacoSimulationOperationDto::getPrmId).collect(Collectors.toList());
			Map<String, VeLastBilledPeriodDto> byPdl = veLastBilledPeriodService.findByPdls(pdls);
			// A PDL missing from the returned map, or with a null end date, leaves its DTO's
			// dateFinFacture untouched.
			batch.forEach(dto -> Optional.ofNullable(byPdl.get(dto.getPrmId()))
					.map(VeLastBilledPeriodDto::getEndDateConso)
					.ifPresent(dto::setDateFinFacture));
		}
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		queue.clear();
	}

	@Override
	public synchronized MacoSimulationOperationDto read() {
		return queue.poll();
	}
}
