/*
 * Marks billable consumptions as exported once their chunk is written, splitting each chunk by
 * status and keeping step-wide success and failure counts. beforeStep reads the "user" job
 * parameter and zeroes both counters, write flushes the shared CdrCollector and then issues at
 * most two repository updates, and afterStep logs the totals. Because the class is step scoped,
 * the counters and the user belong to one step execution.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.dto.BillableConsumptionCdrDto;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class CdrConsumptionItemWriter implements ItemWriter<BillableConsumptionCdrDto> {

	private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;

	private final CdrCollector cdrCollector;

	private final Logger log = LogManager.getLogger(CdrConsumptionItemWriter.class);

	private String currentUser;

	/**
	 * ok counts the items of chunks whose updates all returned; ko counts the items of chunks
	 * where an update threw.
	 */
	private final AtomicInteger ok;
	private final AtomicInteger ko;

	public CdrConsumptionItemWriter(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
									CdrCollector cdrCollector) {
		this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
		this.cdrCollector = cdrCollector;

		this.ok = new AtomicInteger();
		this.ko = new AtomicInteger();
	}
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		currentUser = stepExecution.getJobParameters().getString("user");
		this.ok.set(0);
		this.ko.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of BillableConsumption updated : OK {}, KO {}", ok.get(), ko.get());
	}

	@Override
	public void write(List<? extends BillableConsumptionCdrDto> list) throws Exception {
		cdrCollector.flush();

		List<Long> AllTotoIds = new ArrayList<>();
		List<Long> AllCdrIds = new ArrayList<>();

		// A null or any other status fails the equals test and goes to the exported-only list;
		// e.g. 5 items with 2 TO_TREAT give one call with 2 ids and one with 3.
		for (BillableConsumptionCdrDto c : list) {
			if ("TO_TREAT".equals(c.getStatusCode())) {
				AllTotoIds.add(c.getId());
			}else {
				AllCdrIds.add(c.getId());
			}
		}

		// TO_TREAT rows become exported and treated, the other rows only exported
		try {
			if (!AllTotoIds.isEmpty()) {
				log.trace("update {} to exported and treated {}", AllTotoIds.size(), AllTotoIds);
				macoBillableConsumptionRepository.updateAllToExportedAndTreated(AllTotoIds,currentUser);
			}
			if (!AllCdrIds.isEmpty()) {
				log.trace("update {} to exported {}", AllCdrIds.size(), AllCdrIds);
				macoBillableConsumptionRepository.updateAllToExported(AllCdrIds, currentUser);
			}
		} catch (Exception e) {
			// The whole chunk counts as failed even if the first update already ran, and the
			// exception is rethrown so the step still sees the failure.
			ko.addAndGet(list.size());
			throw e;
		}
		ok.addAndGet(list.size());
	}
}
