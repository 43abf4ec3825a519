/*
 * Loads the fees of one flux when the step starts, turns each into a FeesDto, groups them by prmId
 * and hands each group to Spring Batch as one item. beforeStep stores the job parameters and fills
 * the queue through initialise. read drains the queue one group at a time, and afterStep empties
 * whatever is left, so each step execution starts and ends with an empty queue.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.repository.MacoFeeRepository;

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
import org.springframework.beans.BeanUtils;

@StepScope
public class F15DVerificationItemReader implements ItemReader<Map.Entry<String, List<FeesDto>>> {
	private final Logger log = LogManager.getLogger(F15DVerificationItemReader.class);
	private final MacoFeeRepository macoFeeRepository;
	/**
	 * Each entry pairs one prmId with all its fees; the concurrent queue lets poll and addAll run
	 * without extra locking.
	 */
	private final Queue<Map.Entry<String, List<FeesDto>>> queue = new ConcurrentLinkedQueue<>();
	/**
	 * Set in beforeStep before initialise runs, because initialise reads it.
	 */
	private JobParameters jobParameters;

	public F15DVerificationItemReader(MacoFeeRepository macoFeeRepository) {
		super();
		this.macoFeeRepository = macoFeeRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		jobParameters = stepExecution.getJobParameters();
		this.queue.clear();
		initialise();
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		this.queue.clear();
	}

	/**
	 * Returns null once the queue is empty, which Spring Batch treats as end of input, so finding
	 * no fees ends the step without items.
	 */
	@Override
	public Map.Entry<String, List<FeesDto>> read() throws Exception {
		return this.queue.poll();
	}

	private void initialise() {
		// Both parameters must be present or MissingParamException stops the step, so a run over
		// all fees still has to pass cf_job_replay_ids, left blank.
		String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		String fluxName = Optional.ofNullable(jobParameters.getString("FLUX_NAME")).orElseThrow(() -> new MissingParamException("FLUX_NAME"));
		List<MacoFee> results;
		// Retrieve the fees to verify
		if (StringUtils.isBlank(replayIds)) {
			// Blank replay ids, empty or whitespace only, select every fee to treat for the flux.
			results = macoFeeRepository.findAllFeesToTreat(fluxName);
		} else {
			// retrieve data to replay
			List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
			// Ids are semicolon-separated, e.g. "12;34" gives [12, 34]; a non-numeric part makes
			// parseLong throw before the queue is filled.
			results = macoFeeRepository.findAllFeesToTreatById(fluxName, ids);
		}

		// ensuite je regroupe les DTO par POD
		log.info("Number of F15D to process : {}", results.size());
		// Three fees on prmId A and one on B give two entries; groupingBy throws on a null prmId.
		Map<String, List<FeesDto>> map = results.stream().map(this::toMacoFeeDto).collect(Collectors.groupingBy(FeesDto::getPrmId));
		// Add the processed fees items to the queue
		this.queue.addAll(map.entrySet());
	}

	/**
	 * Same-named properties are copied from the entity, and statusCode is set afterwards so the
	 * copy cannot overwrite it.
	 */
	private FeesDto toMacoFeeDto(MacoFee macoFee) {
		FeesDto feesDto = new FeesDto(macoFee.getTypeFlux().getCode());
		BeanUtils.copyProperties(macoFee, feesDto);
		feesDto.setStatusCode(macoFee.getStatusCode().getCode());
		return feesDto;
	}

}
