/*
 * Loads every simulation operation with status TO_TREAT before the step. An optional PRM filter
 * and row limit can narrow the set. Each raw row is mapped by column position into a
 * MacoSimulationOperationDto, and read hands them out one at a time. Unlike the creation readers,
 * results stay in a List, so the queue follows increasing operation id.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MacoSimulationOperationDto;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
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
public class SimulatedV2TreatmentItemReader implements ItemReader<MacoSimulationOperationDto> {

	private final Queue<MacoSimulationOperationDto> queue = new ConcurrentLinkedQueue<>();

	private final EntityManager entityManager;

	private final Logger log = LogManager.getLogger(SimulatedV2TreatmentItemReader.class);

	public SimulatedV2TreatmentItemReader(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();

		StringBuilder qlString = new StringBuilder(
				"select o.id, o.prm_id, o.start_date, o.end_date, o.date_fin_retenue, o.date_fin_facture "
				+ "from maco_d_simulation_operation o "
				+ "where o.status_code = 'TO_TREAT' ");

		String jobPrmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).orElse(null);
		if (StringUtils.isNotBlank(jobPrmId)) {
			qlString.append(" and o.prm_id = :jobPrmId ");
		}
		// Ordering comes before the limit, so nb_line keeps the operations with the lowest ids.
		qlString.append(" order by o.id ");

		int nbLine = Optional.ofNullable(jobParameters.getString("nb_line"))
				.map(MacoUtils.safeParsingIntegers()).orElse(0);
		if (nbLine > 0) {
			qlString.append(" limit ").append(nbLine);
		}
		String sqlString = qlString.toString();
		Query query = entityManager.createNativeQuery(sqlString);
		if (StringUtils.isNotBlank(jobPrmId)) {
			query.setParameter("jobPrmId", jobPrmId);
		}
		@SuppressWarnings("unchecked")
		List<MacoSimulationOperationDto> resultList = (List<MacoSimulationOperationDto>) query
				.getResultList().stream().map(obj -> {
					// Array indexes follow the select list: 0 id, 1 prm_id, 2 start_date, 3
					// end_date, 4 date_fin_retenue, 5 date_fin_facture. Reordering the columns
					// means changing these indexes.
					Object[] o = (Object[]) obj;
					MacoSimulationOperationDto dto = new MacoSimulationOperationDto();
					// Casting to Number accepts whatever numeric type the driver returns for the
					// id. A null id would throw here.
					dto.setId(((Number) o[0]).longValue());
					dto.setPrmId((String) o[1]);
					dto.setStartDate((Date) o[2]);
					dto.setEndDate((Date) o[3]);
					// date_fin_retenue is taken as a String, unlike the other date columns.
					dto.setDateFinRetenue((String) o[4]);
					dto.setDateFinFacture((Date) o[5]);
					return dto;
				}).collect(Collectors.toList());

		log.trace("SimulatedV2 treatment resultList : {} for query {} ", resultList.size(), sqlString);

		queue.addAll(resultList);
		log.info("Number of SimulatedV2 operations to treat : {}", queue.size());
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
