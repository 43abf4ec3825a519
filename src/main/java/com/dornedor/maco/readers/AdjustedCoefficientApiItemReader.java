package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemReader;

/**
 * An item reader that returns, one by one, the dates of the days to load,
 * from the day after the last date in the db up to five days ago.
 */
public class AdjustedCoefficientApiItemReader implements ItemReader<Date> {

	private final Queue<Date> queue = new ConcurrentLinkedQueue<>();

	private final MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository;

	private final Logger log = LogManager.getLogger(AdjustedCoefficientApiItemReader.class);

	public AdjustedCoefficientApiItemReader(MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository) {
		super();
		this.macoElecProfileAdjustedRepository = macoElecProfileAdjustedRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Cleared so that dates left over from an earlier run of the step are not read again.
		queue.clear();
		// get last date present in the db
		LocalDate currentDate;
		Optional<LocalDateTime> maxDate = macoElecProfileAdjustedRepository.findMaxDate();
		if (maxDate.isEmpty()) {
			// empty table, get first day of the year
			currentDate = LocalDate.now().with(TemporalAdjusters.firstDayOfYear());
		} else {
			// load from the day after the last one in the db
			currentDate = maxDate.get().toLocalDate().plusDays(1);
		}
		LocalDate now = LocalDate.now().minusDays(5);
		log.trace("loading adjusted coefficient from date in db {} to now {}", currentDate, now);

		// The cutoff is exclusive: run on the 20th, the last date queued is the 14th. If the db
		// already reaches the cutoff, nothing is queued and the step reads no items.
		while (currentDate.isBefore(now)) {
			queue.add(MacoUtils.asDate(currentDate));
			currentDate = currentDate.plusDays(1);
		}

	}

	@Override
	public Date read() throws Exception {
		// Returns null once the queue is empty, which ends the step.
		return queue.poll();
	}

}
