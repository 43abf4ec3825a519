/*
 * Groups ELEC simulation CDRs that are still to be treated into one PrmCdrGroup per access code,
 * loading them batch by batch as read asks for more. When the ready queue is empty, read calls
 * loadNextPrmBatch. That method asks nextAccessCodes for up to 500 distinct codes past
 * lastAccessCode, fetches their CDRs and groups them. With cf_job_prm_id set, only that one code
 * is served, once. All cursor state is reset in beforeStep.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.dto.PrmCdrGroup;
import com.dornedor.maco.model.dto.CdrCsvDto;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

@StepScope
public class SimulationCdrCsvGenerationItemReader implements ItemReader<PrmCdrGroup> {

	private static final int PRM_BATCH = 500;

	private final MacoSimulationCdrRepository macoSimulationCdrRepository;

	private final Logger log = LogManager.getLogger(SimulationCdrCsvGenerationItemReader.class);

	private final Queue<PrmCdrGroup> ready = new ConcurrentLinkedQueue<>();

	/**
	 * Cursor over access codes, reset in beforeStep and advanced to the last code of each page.
	 */
	private String lastAccessCode = "";

	private String prmId;

	/**
	 * Lets single-PRM mode return its code once. The next call gets an empty list, so read returns
	 * null.
	 */
	private boolean singlePrmLoaded;

	public SimulationCdrCsvGenerationItemReader(MacoSimulationCdrRepository macoSimulationCdrRepository) {
		this.macoSimulationCdrRepository = macoSimulationCdrRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		JobParameters jobParameters = stepExecution.getJobParameters();
		prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).filter(StringUtils::isNotBlank).orElse(null);
		ready.clear();
		lastAccessCode = "";
		singlePrmLoaded = false;
	}

	@Override
	public synchronized PrmCdrGroup read() throws Exception {
		PrmCdrGroup next = ready.poll();
		if (next == null) {
			loadNextPrmBatch();
			// Only one load is tried per empty poll, so read returns null if the loaded codes
			// yield no CDRs.
			next = ready.poll();
		}
		return next;
	}

	private void loadNextPrmBatch() {
		List<String> accessCodes = nextAccessCodes();
		// No more codes: the ready queue stays empty and read returns null, ending the step.
		if (accessCodes.isEmpty()) {
			return;
		}
		List<CdrCsvDto> cdrs = macoSimulationCdrRepository.findToTreatByAccessCodes("ELEC", accessCodes);
		// The LinkedHashMap keeps codes in order of first appearance in the CDR list, and groups
		// are queued in that order.
		Map<String, List<CdrCsvDto>> byPrm = new LinkedHashMap<>();
		for (CdrCsvDto cdr : cdrs) {
			byPrm.computeIfAbsent(cdr.getAccessCode(), k -> new ArrayList<>()).add(cdr);
		}
		byPrm.forEach((prm, list) -> ready.add(new PrmCdrGroup(prm, list)));
		log.info("loaded {} simulation PRM groups ({} CDR) after access_code {}", byPrm.size(), cdrs.size(), lastAccessCode);
	}

	private List<String> nextAccessCodes() {
		if (prmId != null) {
			if (singlePrmLoaded) {
				return Collections.emptyList();
			}
			singlePrmLoaded = true;
			lastAccessCode = prmId;
			return Collections.singletonList(prmId);
		}
		Pageable page = PageRequest.of(0, PRM_BATCH);
		List<String> accessCodes = macoSimulationCdrRepository.findDistinctAccessCodesToTreatAfter("ELEC", lastAccessCode, page);
		if (!accessCodes.isEmpty()) {
			// Moving the cursor to the last code of the page makes the next call ask for codes
			// after it.
			lastAccessCode = accessCodes.get(accessCodes.size() - 1);
		}
		return accessCodes;
	}
}
