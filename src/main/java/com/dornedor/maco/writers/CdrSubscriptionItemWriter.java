/*
 * Marks billable subscriptions after each written chunk: write flushes the shared CdrCollector,
 * splits ids by status into those set to treated and those only touched, and calls the repository
 * once per non-empty list with the user captured in beforeStep. afterStep traces the number of
 * items written and clears the counter, so the value never carries into another step execution.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;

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
public class CdrSubscriptionItemWriter implements ItemWriter<BillableSubscriptionCdrDto> {
	private final MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
	private final CdrCollector cdrCollector;
	private final Logger log = LogManager.getLogger(CdrSubscriptionItemWriter.class);

	/**
	 * Holds the item count of successfully written chunks; being atomic, it can be incremented
	 * without further locking.
	 */
	private final AtomicInteger ok;
	private String currentUser;

	public CdrSubscriptionItemWriter(MacoBillableSubscriptionRepository macoBillableSubscriptionRepository, CdrCollector cdrCollector) {
		this.macoBillableSubscriptionRepository = macoBillableSubscriptionRepository;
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
		log.trace(" {} billable subscription treated", ok.get());
		this.ok.set(0);
	}

	@Override
	public void write(List<? extends BillableSubscriptionCdrDto> list) throws Exception {
		cdrCollector.flush();

		List<Long> toTreatedIds = new ArrayList<>();
		List<Long> toTouchIds = new ArrayList<>();

		// Example: a chunk of 3 rows with statuses TO_TREAT, null and any other value gives one
		// treated id and two touched ids.
		for(BillableSubscriptionCdrDto row : list) {
			if("TO_TREAT".equals(row.getStatusCode())) {
				toTreatedIds.add(row.getId());
			}else {
				toTouchIds.add(row.getId());
			}
		}

		// currentUser is null when the "user" job parameter is absent.
		if (!toTreatedIds.isEmpty()) macoBillableSubscriptionRepository.updateAllToTreated(toTreatedIds, currentUser);
		// rows not TO_TREAT are only touched
		if (!toTouchIds.isEmpty()) macoBillableSubscriptionRepository.touchAll(toTouchIds, currentUser);
		// Added only after both updates return without throwing.
		ok.addAndGet(list.size());
	}

}
