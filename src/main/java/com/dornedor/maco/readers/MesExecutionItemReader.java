/*
 * Selects the MES operations for ELEC once, when the step starts, and hands them to Spring Batch
 * one map entry at a time. beforeStep gathers the optional filters, including segmentClient, calls
 * MacoExecutionService and loads the queue. read polls it until it is empty, and afterStep drops
 * anything left over.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class MesExecutionItemReader implements ItemReader<Map.Entry<String, List<MacoProcessingOperation>>> {
	/**
	 * Filled in beforeStep and drained by read; each entry is one key of the service's result map
	 * with its operations.
	 */
	private final Queue<Map.Entry<String, List<MacoProcessingOperation>>> queue = new ConcurrentLinkedQueue<>();
	private final MacoExecutionService macoExecutionService;
	private final Logger log = LogManager.getLogger(MesExecutionItemReader.class);

	public MesExecutionItemReader(MacoExecutionService macoExecutionService) {
		this.macoExecutionService = macoExecutionService;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Clearing before the load keeps entries from an earlier execution out of this one.
		this.queue.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();
		// Missing parameters become null filters instead of failing the step, unlike the
		// verification reader, which requires its parameters.
		String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).orElse(null);
		String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).orElse(null);
		String typeFlux = Optional.ofNullable(jobParameters.getString("cf_type_flux")).orElse(null);
		String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client")).orElse(null);
		String segmentClient = Optional.ofNullable(jobParameters.getString("cf_segment_client")).orElse(null);
		// A null or malformed date is handled however MacoUtils.parseIsoDate handles it.
		Date date = MacoUtils.parseIsoDate(jobTreatmentDate);

		log.debug("===> executing MES treatment operations for prmId {} jobTreatmentDate {} typeFlux {} catClient {} segmentClient {}", prmId, jobTreatmentDate, typeFlux,
				catClient, segmentClient);
		// The same service call as the fee reader, with "MES" in place of "FRAIS_SEUL" as the
		// selection argument.
		Map<String, List<MacoProcessingOperation>> results = this.macoExecutionService.executeQueryForSelection(prmId, date, typeFlux, catClient, segmentClient, "MES",
				"ELEC");
		this.queue.addAll(results.entrySet());

		// The logged size counts grouped entries, not individual operations.
		log.info("Number of MES operations to process : {}", results.size());

	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		this.queue.clear();
	}

	/**
	 * A null return, once the queue is empty, signals end of input to Spring Batch.
	 */
	@Override
	public Map.Entry<String, List<MacoProcessingOperation>> read() throws Exception {
		return this.queue.poll();
	}

}
