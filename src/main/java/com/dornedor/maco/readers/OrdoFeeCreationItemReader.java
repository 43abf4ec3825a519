/*
 * Collects fees that are in TO_TREAT status, charged to the client, not yet tied to a treatment
 * operation, and effective (or ending) by the end of the treatment day. It groups them into one
 * work item per prm id and date. beforeStep reads the job parameters and runs getListOfFeesToTreat
 * when the job type is blank or passes the FRAIS_SEUL check. It then groups the rows with
 * buildFeeKey into a sorted map and queues the map's entries. read polls one entry per call until
 * the queue is empty, and afterStep empties it.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class OrdoFeeCreationItemReader implements ItemReader<Map.Entry<Pair<String, String>, List<MacoFee>>> {
	private final EntityManager em;
	private final Queue<Map.Entry<Pair<String, String>, List<MacoFee>>> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(OrdoFeeCreationItemReader.class);

	public OrdoFeeCreationItemReader(EntityManager em) {
		this.em = em;
	}

	/**
	 * Keys a fee by its prm id and its formatted effective date, falling back to the end date when
	 * no effective date is set. Fees of the same prm on the same date therefore share one item.
	 * The query's COALESCE filter drops rows where both dates are null, so one of them is always
	 * set here.
	 */
	private static Pair<String, String> buildFeeKey(MacoFee m) {
		if (m.getDateEffet() != null) {
			return Pair.of(m.getPrmId(), MacoUtils.formatIsoDate(m.getDateEffet()));
		}

		return Pair.of(m.getPrmId(), MacoUtils.formatIsoDate(m.getDateEnd()));
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.queue.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();

		String jobType = Optional.ofNullable(jobParameters.getString("cf_job_type"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		String segmentClient = Optional.ofNullable(jobParameters.getString("cf_segment_client"))
				.filter(StringUtils::isNotBlank)
				.orElse(null);

		log.trace("===> executing Fees operations for prmId {} jobTreatmentDate {} catClient {} segmentClient {}", prmId, jobTreatmentDate, catClient, segmentClient);

		if (StringUtils.isBlank(jobType) || BatchHelper.containsValue(log, "FRAIS_SEUL", jobType)) {
			Date date = MacoUtils.parseIsoDate(jobTreatmentDate);

			List<MacoFee> results = this.getListOfFeesToTreat(prmId, date);

			// TreeMap orders entries by Pair's natural order, prm id first and then date text, and
			// toList keeps the query's ordering inside each group. For example, two fees of one
			// prm land in the same list when one has a dateEffet and the other has only a dateEnd
			// that formats to the same text.
			var feesMap = results.stream().collect(Collectors.groupingBy(OrdoFeeCreationItemReader::buildFeeKey, TreeMap::new, Collectors.toList()));

			this.queue.addAll(feesMap.entrySet());

			this.log.info("creation des operations de fees pour {}", this.queue.size());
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
	public Map.Entry<Pair<String, String>, List<MacoFee>> read() throws Exception {
		return this.queue.poll();
	}

	private List<MacoFee> getListOfFeesToTreat(String prmId, Date jobTreatmentDate) {
		// A null treatment date means the current day. getEndOfDay lets fees dated at any time
		// that day pass the <= test.
		Date date = CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(jobTreatmentDate, Date::new));

		StringBuilder qlString = new StringBuilder("SELECT x from MacoFee x where x.statusCode.code = 'TO_TREAT' and x.idOperationTraitement is null  and COALESCE(x.dateEffet, x.dateEnd) <= :date and x.clientCharge = true ");

		if (StringUtils.isNotBlank(prmId)) {
			qlString.append(" and x.prmId = :prmId ");
		}
		// This ordering is what each grouped list inherits, since groupingBy collects the rows in
		// encounter order.
		qlString.append(" order by x.prmId, x.dateEffet, x.dateEnd ");
		String sql = qlString.toString();

		this.log.debug("getListOfFeesToTreat {} using {}", sql, date);

		TypedQuery<MacoFee> query = em.createQuery(sql, MacoFee.class).setParameter("date", date);
		if (StringUtils.isNotBlank(prmId)) {
			query.setParameter("prmId", prmId);
		}
		return query.getResultList();
	}


}
