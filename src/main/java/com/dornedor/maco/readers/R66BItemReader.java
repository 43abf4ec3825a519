/*
 * Feeds a Spring Batch step with daily meter-ready records that are loaded once, before the step
 * starts. beforeStep stores the job parameters, empties the queue and calls initialise. initialise
 * picks one of two repository queries and puts every result in the in-memory queue. read then
 * hands out one record per call until the queue is empty and returns null, which ends the step.
 * afterStep empties the queue again.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
public class R66BItemReader implements ItemReader<MacoDataDailyMeterReady> {
	
	private final Logger log = LogManager.getLogger(R66BItemReader.class);

	private final Queue<MacoDataDailyMeterReady> queue = new ConcurrentLinkedQueue<>();

	private final MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;
	
	private final String status;
	
	private final String fluxName;
	
	/**
	 * Set only in beforeStep, which must run before initialise reads it.
	 */
	private JobParameters jobParameters;

	public R66BItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository, String status, String fluxName) {
		super();
		this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
		this.status 		= status;
		this.fluxName 		= fluxName;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		jobParameters = stepExecution.getJobParameters();
		queue.clear();
		initialise();
		log.info("Number of {} to process : {}", fluxName, queue.size());
	}
	
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		queue.clear();
	}
	
	@Override
	public synchronized MacoDataDailyMeterReady read() throws Exception {
		// poll returns null on an empty queue, which Spring Batch takes as end of input. The
		// method is synchronized so several threads of a multi-threaded step can call it.
		return queue.poll();
	}
	
	private void initialise() {
		// The parameter must be present or MissingParamException is thrown. It may still be blank,
		// which selects the query without ids.
		String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids"))
				.orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		String jobStatus = status;
		// A non-blank status given to the constructor wins. Otherwise cp_job_status is used,
		// falling back to TO_TREAT when it is absent or blank.
		if (StringUtils.isBlank(status)) {
			jobStatus = Optional.ofNullable(jobParameters.getString("cp_job_status")).filter(StringUtils::isNotBlank).orElse("TO_TREAT");
		}
		// Several statuses are separated by semicolons, e.g. "A;B" gives ["A", "B"].
		List<String> statusList = Stream.of(jobStatus.split(";")).collect(Collectors.toList());

		List<MacoDataDailyMeterReady> results;
		if (StringUtils.isBlank(replayIds)) {
			results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreat(fluxName, statusList);
		} else {
			// "12;34" gives [12, 34]. Any non-numeric or empty segment makes Long.parseLong throw
			// NumberFormatException, so beforeStep fails.
			List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
			results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreatById(fluxName, ids, statusList);
		}
		queue.addAll(results);
	}

}
