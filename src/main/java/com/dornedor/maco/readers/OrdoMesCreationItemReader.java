/*
 * Loads electricity meter reading headers still to treat for the MES, CFNE, CFN and PMES motifs
 * through MacoCommonService, and serves one per read call. beforeStep reads the job parameters and
 * fills the queue only when the job type is blank or passes the MES check. read polls until the
 * queue is empty and then returns null to end the step. afterStep clears whatever remains.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.service.MacoCommonService;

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

@StepScope
public class OrdoMesCreationItemReader implements ItemReader<MacoMeterReadingHeader> {

	private final MacoCommonService macoCommonService;
	private final Queue<MacoMeterReadingHeader> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(OrdoMesCreationItemReader.class);

	public OrdoMesCreationItemReader(MacoCommonService macoCommonService) {
		this.macoCommonService = macoCommonService;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Clearing first means items left over from an earlier run of this instance are not read
		// again.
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

		log.trace("===> executing MES operations for prmId {} jobTreatmentDate {} catClient {} segmentClient {}", prmId, jobTreatmentDate, catClient, segmentClient);

		// These are passed unchanged to getListReleveToTreat, along with the optional prm id, the
		// parsed date and the energy type. Only the prm id and the date come from the job
		// parameters.
		var motifs = List.of("MES", "CFNE", "CFN", "PMES");

		if (StringUtils.isBlank(jobType) || BatchHelper.containsValue(log, "MES", jobType)) {
			Date date = MacoUtils.parseIsoDate(jobTreatmentDate);

			var rows = this.macoCommonService.getListReleveToTreat(prmId, date, motifs, "ELEC");

			this.queue.addAll(rows);
			log.info("creation des operations de MES pour {}", rows.size());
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
	public MacoMeterReadingHeader read() throws Exception {
		// Each header is returned once, because poll removes it from the queue.
		return this.queue.poll();
	}
}
