/*
 * Reads the gas pods assigned to one partition of a Spring Batch step. beforeStep takes a
 * comma-separated list of pod ids from the step's execution context, falling back to the
 * cf_job_prm_id job parameter. It looks up the pods by those external ids and queues them. read
 * only polls the queue. afterStep logs the step's counts and clears the queue.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.util.Collections;
import java.util.List;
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
public class OrdoGazOperationCreationItemReader implements ItemReader<MacoPodMaco> {

	private final MacoPodMacoRepository macoPodMacoRepository;
	private final Queue<MacoPodMaco> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(OrdoGazOperationCreationItemReader.class);

	public OrdoGazOperationCreationItemReader(MacoPodMacoRepository macoPodMacoRepository) {
		this.macoPodMacoRepository = macoPodMacoRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) throws ValidationException {
		this.queue.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();
		String pod = jobParameters.getString("cf_job_prm_id");
		// getString returns pod when the execution context has no cf_job_prm_ids entry, so a step
		// that is not partitioned still processes the single job-level pod.
		String podBatchValue = stepExecution.getExecutionContext().getString("cf_job_prm_ids", pod);
		List<String> podBatch = parsePodBatch(podBatchValue);
		String treatmentDate = jobParameters.getString("cf_job_treatment_date");

		log.info("ordo_gaz_reader_start step={}, partition={}, pod={}, podBatchSize={}, treatmentDate={}",
			stepExecution.getStepName(),
			stepExecution.getId(),
			pod,
			podBatch.size(),
			treatmentDate);

		// When the batch is empty, the method logs an error and returns, leaving the queue empty.
		// The first read then returns null, so the step reads nothing instead of failing.
		if (podBatch.isEmpty()) {
			log.error("ordo_gaz_reader_empty step={}, partition={}, pod={}",
				stepExecution.getStepName(),
				stepExecution.getId(),
				pod);
			return;
		}

		queue.addAll(macoPodMacoRepository.findByExtIds(podBatch));
		// failureCount here is the number of failures already recorded on the step before any item
		// is read.
		log.info("ordo_gaz_reader_loaded step={}, partition={}, pod={}, itemCount={}, failureCount={}",
			stepExecution.getStepName(),
			stepExecution.getId(),
			pod,
			queue.size(),
			stepExecution.getFailureExceptions().size());
	}
	
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		// The log reports the job-level pod, not this partition's pod list.
		String pod = stepExecution.getJobParameters().getString("cf_job_prm_id");
		log.info("ordo_gaz_reader_end step={}, partition={}, pod={}, readCount={}, failureCount={}, exitStatus={}",
			stepExecution.getStepName(),
			stepExecution.getId(),
			pod,
			stepExecution.getReadCount(),
			stepExecution.getFailureExceptions().size(),
			stepExecution.getExitStatus().getExitCode());
		// The queue is cleared so that any unread pods are not carried into a later run of this
		// instance.
		this.queue.clear();
	}

	@Override
	public MacoPodMaco read() throws Exception {
		return queue.poll();
	}

	/**
	 * Entries are not trimmed. For example, "A,,B" becomes [A, B], and "A, B" becomes [A, " B"]
	 * because only blank entries are dropped.
	 */
	private List<String> parsePodBatch(String podBatchValue) {
		if (StringUtils.isBlank(podBatchValue)) {
			return Collections.emptyList();
		}
		return Stream.of(podBatchValue.split(","))
			.filter(StringUtils::isNotBlank)
			.collect(Collectors.toList());
	}
}
