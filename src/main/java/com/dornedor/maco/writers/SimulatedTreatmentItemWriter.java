/*
 * Persists each chunk of processing operations through the repository and keeps a step-scoped
 * counter of write calls. The counter is reset before the step, incremented once per chunk
 * written, then logged and reset after the step, so the logged figure counts chunks rather than
 * individual operations.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

/**
 * Writer used to simulate treatment of data.
 *
 */
@StepScope
public class SimulatedTreatmentItemWriter implements ItemWriter<MacoProcessingOperation> {

	private final Logger log = LogManager.getLogger(SimulatedTreatmentItemWriter.class);
	
	
	MacoProcessingOperationRepository macoProcessingOperationRepository;

	/**
	 * Counts write calls made during the current step; it is cleared at both step boundaries.
	 */
	private final AtomicInteger ok;

	public SimulatedTreatmentItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository) {
		this.macoProcessingOperationRepository=macoProcessingOperationRepository;
		this.ok = new AtomicInteger();
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		ok.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("{} simulated operation treated ", ok.get());
		ok.set(0);
	}

	@Override
	public void write(List<? extends MacoProcessingOperation> subscriptions) throws Exception {
		// Saves the whole chunk in one call; if saving throws, the exception reaches the step and
		// the increment below is skipped.
		macoProcessingOperationRepository.saveAll(subscriptions);
		this.ok.incrementAndGet();
		
	}
}
