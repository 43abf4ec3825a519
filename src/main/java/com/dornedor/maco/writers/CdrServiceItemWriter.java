/*
 * Marks billable services as treated or touched once a chunk is written. Each write flushes the
 * shared CdrCollector, splits the chunk's ids on the TO_TREAT status, and sends each non-empty
 * list in one repository call tagged with the "user" job parameter read in beforeStep. The item
 * counter is reset in both beforeStep and afterStep and is only traced in the log.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.dto.BillableServiceCdrDto;
import com.dornedor.maco.repository.MacoBillableServiceRepository;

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
public class CdrServiceItemWriter implements ItemWriter<BillableServiceCdrDto> {
	private final MacoBillableServiceRepository macoBillableServiceRepository;
	private final Logger log = LogManager.getLogger(CdrServiceItemWriter.class);
	private final CdrCollector cdrCollector;

	/**
	 * Grows by the chunk size only after both repository calls return.
	 */
	private final AtomicInteger ok;
	private String currentUser;

	public CdrServiceItemWriter(MacoBillableServiceRepository macoBillableServiceRepository, CdrCollector cdrCollector) {
		this.macoBillableServiceRepository = macoBillableServiceRepository;
		this.cdrCollector = cdrCollector;
		this.ok = new AtomicInteger();
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		currentUser = stepExecution.getJobParameters().getString("user");
		this.ok.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.trace(" {} billable service treated", ok.get());
		this.ok.set(0);
	}

	@Override
	public void write(List<? extends BillableServiceCdrDto> list) throws Exception {
		cdrCollector.flush();

		List<Long> toTreatedIds = new ArrayList<>();
		List<Long> toTouchIds = new ArrayList<>();

		// Rows with a null status fall to the touched list because equals is called on the
		// constant.
		for(BillableServiceCdrDto row : list) {
			if("TO_TREAT".equals(row.getStatusCode())) {
				toTreatedIds.add(row.getId());
			}else {
				toTouchIds.add(row.getId());
			}
		}

		// currentUser is null when the "user" job parameter is absent.
		if (!toTreatedIds.isEmpty()) macoBillableServiceRepository.updateAllToTreated(toTreatedIds, currentUser);
		// rows not TO_TREAT are only touched
		if (!toTouchIds.isEmpty()) macoBillableServiceRepository.touchAll(toTouchIds, currentUser);
		// A failing repository call skips this line, so failed chunks never reach the count.
		ok.addAndGet(list.size());
	}
}
