/*
 * Loads the data fees to treat for one flux at step start, either all pending ones or only the ids
 * listed for replay, groups them by PRM id and hands out one group per read. beforeStep must store
 * the job parameters before initialise reads them, and both step callbacks empty the queue so no
 * group outlives its step.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.repository.MacoDataFeeRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

/**
 * Reads the data fees to integrate for one flux and queues them grouped by PRM id, one item per
 * PRM, each group in the repository's order.
 */
@StepScope
public class F15DItemReader implements ItemReader<Map.Entry<String, List<MacoDataFee>>> {

	private final Logger log = LogManager.getLogger(F15DItemReader.class);
	private final MacoDataFeeRepository macoDataFeeRepository;
	private final Queue<Map.Entry<String, List<MacoDataFee>>> queue = new ConcurrentLinkedQueue<>();
	private JobParameters jobParameters;

	public F15DItemReader(MacoDataFeeRepository macoDataFeeRepository) {
		this.macoDataFeeRepository = macoDataFeeRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		jobParameters = stepExecution.getJobParameters();
		queue.clear();
		initialise();
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		queue.clear();
	}

	@Override
	public Map.Entry<String, List<MacoDataFee>> read() throws Exception {
		// Returns null once the queue is drained, which ends the step.
		return queue.poll();
	}

	private void initialise() {
		// The parameter must be present even if blank; without it a MissingParamException is
		// thrown.
		String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		String fluxName = Optional.ofNullable(jobParameters.getString("FLUX_NAME")).orElseThrow(() -> new MissingParamException("FLUX_NAME"));
		List<MacoDataFee> results;
		if (StringUtils.isBlank(replayIds)) {
			results = macoDataFeeRepository.findAllXmlFeesToTreat(fluxName);
		} else {
			// Ids are split on ";", so "3;7" gives 3 and 7; an empty or non-numeric piece throws
			// NumberFormatException.
			List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
			results = macoDataFeeRepository.findAllXmlFeesToTreatById(fluxName, ids);
		}
		log.info("Number of F15D to process : {}", results.size());

		// Each group keeps the order of results, but groups come out in no sorted order, and a
		// null PRM id makes groupingBy throw.
		Map<String, List<MacoDataFee>> map = results.stream().collect(Collectors.groupingBy(MacoDataFee::getPrmId));
		queue.addAll(map.entrySet());
	}

}
