/*
 * Streams billable-subscription DTOs into a Spring Batch step using the same scheme as the service
 * reader. beforeStep reads the page size and the optional operation types and preloads the first
 * page. read refills the queue from the repository only when it is empty. A refill selects rows
 * after lastProcessedId, and the queries take no date bound. Input ends when a refill returns
 * nothing.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;

import java.util.Arrays;
import java.util.Collections;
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
public class CdrSubscriptionItemReader implements ItemReader<BillableSubscriptionCdrDto>
{

	/**
	 * Default page size used when the cp_max_rows job parameter is missing.
	 */
	private static final long SIZE = 10000;
	private final Queue<BillableSubscriptionCdrDto> queue = new ConcurrentLinkedQueue<>();
	private final Logger log = LogManager.getLogger(CdrSubscriptionItemReader.class);

	private final MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
	private List<String> typeOperations;
	private Long maxRows;
	/**
	 * Id cursor for paging, updated from the last element of each non-empty batch.
	 */
	private long lastProcessedId = 0L;

	public CdrSubscriptionItemReader(MacoBillableSubscriptionRepository macoBillableSubscriptionRepository)
	{
		this.macoBillableSubscriptionRepository = macoBillableSubscriptionRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution)
	{
		final JobParameters jobParameters = stepExecution.getJobParameters();
		this.maxRows = Optional.ofNullable(jobParameters.getLong("cp_max_rows")).orElse(SIZE);
		// The value is split on semicolons. For example, "X;Y" becomes [X, Y]. A null or blank
		// value becomes an empty list, which selects the query without an operation-type filter.
		this.typeOperations = Optional.ofNullable(jobParameters.getString("type_operation_traitement"))
				.filter(StringUtils::isNotBlank).map(t -> t.split(";")).map(Arrays::asList)
				.orElse(Collections.emptyList());

		// The cursor and the queue are reset before the first load so that a step reusing this
		// instance does not skip rows or replay items left over from an earlier run.
		this.lastProcessedId = 0L;
		this.queue.clear();
		fillData();
		log.info("Number of billable subscriptions to process : {}", queue.size());
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution)
	{
		log.trace("afterStep : Number of subscriptions not treated : {}", queue.size());
		this.queue.clear();
	}

	@Override
	public synchronized BillableSubscriptionCdrDto read() throws Exception
	{
		// When the queue is empty, one refill is tried. If the refill also returns nothing, null
		// is returned and the step stops reading.
		var next = queue.poll();
		if (next == null)
		{
			fillData();
			next = queue.poll();
		}
		return next;
	}

	private void fillData()
	{
		// The page index is fixed at 0 because the id cursor, not the offset, moves the window
		// forward.
		PageRequest page = PageRequest.of(0, maxRows.intValue());
		List<BillableSubscriptionCdrDto> batch;
		if (typeOperations.isEmpty())
		{
			// Note that this call takes the energy type before the cursor, while the filtered call
			// below takes the operation types first.
			batch = macoBillableSubscriptionRepository.findCdrDtoToTreatAboFacturableAfterId(
					"ELEC",
					lastProcessedId,
					page);
		}
		else
		{
			log.trace("findAllBillableSubscriptionToTreat for operation types : {}", typeOperations);
			batch = macoBillableSubscriptionRepository.findCdrDtoBillableSubscriptionToTreatAfterId(
					typeOperations,
					"ELEC",
					lastProcessedId,
					page
			);
		}

		if (!batch.isEmpty())
		{
			// The cursor advances only on a non-empty batch, so an empty result leaves it
			// unchanged for any later call.
			this.lastProcessedId = batch.get(batch.size() - 1).getId();
			this.queue.addAll(batch);
		}
		log.info("Number of billable subscriptions loaded (lastId={}): {}", lastProcessedId, queue.size());
	}
}
