/*
 * Streams ELEC simulation consumptions to the step in pages using an id cursor rather than page
 * numbers. Each fillData asks the repository for up to maxRows rows after lastProcessedId, moves
 * the cursor to the last row's id and queues the rows. read refills whenever the queue runs dry.
 * When a fill brings nothing, read returns null and the step ends. cf_job_prm_id narrows the
 * reading to one PRM.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.dto.SimulationConsumptionCdrDto;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;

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
import org.springframework.data.domain.PageRequest;

@StepScope
public class SimulationCdrConsumptionItemReader implements ItemReader<SimulationConsumptionCdrDto> {

	/**
	 * Page size used when cp_max_rows is absent.
	 */
	private static final long SIZE = 10_000L;

	private final MacoSimulationConsumptionRepository macoSimulationConsumptionRepository;

	private final Queue<SimulationConsumptionCdrDto> queue = new ConcurrentLinkedQueue<>();

	private final Logger log = LogManager.getLogger(SimulationCdrConsumptionItemReader.class);

	private Long maxRows;

	/**
	 * Taking the last row's id as the cursor relies on the repository returning rows in increasing
	 * id order.
	 */
	private long lastProcessedId = 0L;

	private String prmId;

	public SimulationCdrConsumptionItemReader(MacoSimulationConsumptionRepository macoSimulationConsumptionRepository) {
		this.macoSimulationConsumptionRepository = macoSimulationConsumptionRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		JobParameters jobParameters = stepExecution.getJobParameters();
		maxRows = Optional.ofNullable(jobParameters.getLong("cp_max_rows")).orElse(SIZE);
		prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).filter(StringUtils::isNotBlank).orElse(null);
		// The cursor is reset so a new step execution starts from the first row again.
		lastProcessedId = 0L;
		queue.clear();
		fillData();
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.trace("afterStep : Number of simulation consumptions not treated : {}",queue.size());
		queue.clear();
	}

	@Override
	public synchronized SimulationConsumptionCdrDto read() throws Exception {
		SimulationConsumptionCdrDto next = queue.poll();
		// With maxRows 10000 and 25000 matching rows, reads trigger fills of 10000, 10000 and 5000
		// rows, then an empty fill that returns null.
		if (next == null) {
			fillData();
			next = queue.poll();
		}
		return next;
	}

	private void fillData() {
		// Always page 0, because the id cursor, not the page index, moves the window forward.
		PageRequest page = PageRequest.of(0, maxRows.intValue());
		List<SimulationConsumptionCdrDto> batch = (prmId == null)
				? macoSimulationConsumptionRepository.findCdrDtoToExportByEnergyTypeAfterId("ELEC", lastProcessedId, page)
				: macoSimulationConsumptionRepository.findCdrDtoToExportByEnergyTypeAndPrmAfterId("ELEC", prmId, lastProcessedId, page);
		if (!batch.isEmpty()) {
			lastProcessedId = batch.get(batch.size() - 1).getId();
			queue.addAll(batch);
		}
		log.info("Number of simulation consumptions loaded (lastId={}): {}", lastProcessedId, queue.size());
	}
}
