/*
 * Feeds billable-service DTOs to a Spring Batch step one page at a time. beforeStep reads the job
 * parameters, resets the id cursor and the queue, and loads the first page. read drains the
 * in-memory queue and goes back to the repository only when the queue is empty. Each refill asks
 * for rows after the last id seen, so paging moves by id and the page index stays at 0. The step's
 * input ends when a refill comes back empty and read returns null.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.dto.BillableServiceCdrDto;
import com.dornedor.maco.repository.MacoBillableServiceRepository;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;

@StepScope
public class CdrServiceItemReader implements ItemReader<BillableServiceCdrDto> {

	
	/**
	 * Page size used when the cp_max_rows job parameter is absent.
	 */
	private static final long SIZE=10000;
	
	private final MacoBillableServiceRepository macoBillableServiceRepository;
	private final Queue<BillableServiceCdrDto> queue = new ConcurrentLinkedQueue<>();

	private final Logger log = LogManager.getLogger(CdrServiceItemReader.class);
	
	private List<String> typeOperations;

	private Long maxRows;

	private Date today;

	/**
	 * Id cursor that holds the id of the last element of the most recent non-empty page. Each
	 * refill fetches only rows after it.
	 */
	private long lastProcessedId = 0L;

	
	public CdrServiceItemReader(MacoBillableServiceRepository macoBillableServiceRepository) {
		this.macoBillableServiceRepository = macoBillableServiceRepository;
	}
	
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// The cutoff is computed once per step as the end of the current day, so every page in the
		// step is queried with the same bound.
		this.today = CustomDateUtils.getEndOfDay(new Date());
		this.maxRows =  Optional.ofNullable(stepExecution.getJobParameters().getLong("cp_max_rows")).orElse(SIZE);
		// A value of "A;B" becomes [A, B]. A null or blank value becomes an empty list, and an
		// empty list makes fillData use the query that takes no operation types.
		this.typeOperations = Optional.ofNullable(stepExecution.getJobParameters().getString("type_operation_traitement"))
				.filter(StringUtils::isNotBlank).map(t -> t.split(";")).map(Arrays::asList).orElse(Collections.emptyList());

		// Resetting the cursor and the queue lets a reused instance start again from the first row
		// instead of continuing after the previous run.
		this.lastProcessedId = 0L;
		this.queue.clear();
		
		fillData();
		log.info("Number of billable services to process : {}", queue.size());
	}
	
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.trace( "afterStep : Number of services not treated : {}", queue.size());
		this.queue.clear();		
	}
	

	@Override
	public synchronized BillableServiceCdrDto read() throws Exception {
		// The method is synchronized so that only one thread at a time can poll an empty queue and
		// trigger a refill. A refill that adds nothing leaves the second poll null, which ends the
		// step's input.
		BillableServiceCdrDto next = queue.poll();
		if(next == null) {
			fillData();
			next = queue.poll();
		}
		return next;
	}

	private void fillData()
	{
		// The page index stays at 0 because lastProcessedId, not the offset, moves the window.
		// intValue keeps only the low 32 bits of cp_max_rows.
		PageRequest page = PageRequest.of(0, maxRows.intValue());
		List<BillableServiceCdrDto> batch;
        if (typeOperations.isEmpty()) {
            batch = macoBillableServiceRepository.findCdrDtoToTreatServiceFacturableAfterId(
					today,
					"ELEC",
					lastProcessedId,
					page
			);
        } else {
			log.trace("find all billable services ToTreat for operation types : {}", typeOperations);
            batch = macoBillableServiceRepository.findCdrDtoBillableServiceToTreatAfterId(
					today,
					"ELEC",
					typeOperations,
					lastProcessedId,
					page
			);
        }
		// The cursor takes the id of the batch's last element, so the repository query's ordering
		// decides where the next page starts. An empty batch leaves the cursor where it was.
		if(!batch.isEmpty()) { 
			this.lastProcessedId = batch.get(batch.size() - 1).getId(); 
			this.queue.addAll(batch);
		}
		// The logged count is the queue size after the refill, not the size of the batch just
		// fetched.
		log.info("Number of billable services loaded (lastId={}): {}", lastProcessedId, queue.size());
	}

}
