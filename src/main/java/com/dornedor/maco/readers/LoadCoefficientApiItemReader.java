/*
 * Works out which days of load coefficients still need loading and serves them one Date per read
 * call. beforeStep picks the prepared or adjusted repository from the FLUX_NAME job parameter and
 * takes its latest stored date. It then queues each day from the day before that date up to, but
 * excluding, the end day, and read drains the queue until it returns null.
 */
package com.dornedor.maco.readers;

import static com.dornedor.maco.MacoUtils.asDate;
import static com.dornedor.maco.MacoUtils.asLocalDate;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemReader;

public class LoadCoefficientApiItemReader implements ItemReader<Date> {

	private final Queue<Date> queue = new ConcurrentLinkedQueue<>();

	private final MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository;
	
	private final MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;
	
	private final Logger log = LogManager.getLogger(LoadCoefficientApiItemReader.class);

	public LoadCoefficientApiItemReader(MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository, MacoElecProfilePreparedRepository macoElecProfilePreparedRepository) {
		this.macoElecProfileAdjustedRepository = macoElecProfileAdjustedRepository;
		this.macoElecProfilePreparedRepository = macoElecProfilePreparedRepository;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		queue.clear();
		String fluxName = stepExecution.getJobParameters().getString("FLUX_NAME");
		LocalDateTime maxDate = null;
		// Get the latest coefficient date already loaded for this flux
		if ("COEF_PREPARED_ELEC".equalsIgnoreCase(fluxName)) {// coefficient prepared
			// Any other FLUX_NAME, including a missing one, falls through to the adjusted
			// repository; the match ignores case.
			maxDate = macoElecProfilePreparedRepository.findMaxDate().orElse(null);
		}else {// coefficient adjusted
			maxDate = macoElecProfileAdjustedRepository.findMaxDate().orElse(null);
		}
		
		String endDate = stepExecution.getJobParameters().getString("cf_job_treatment_date");
		LocalDate firstDayOfYear = LocalDate.now().with(TemporalAdjusters.firstDayOfYear());
		// Starting one day before the latest stored date reloads that day and the one before it;
		// with nothing stored, loading starts on the first day of the current year.
		LocalDate currentDate = Optional.ofNullable(maxDate).map(date -> date.toLocalDate().minusDays(1)).orElse(firstDayOfYear);
		LocalDate now = StringUtils.isNotBlank(endDate) ? asLocalDate(MacoUtils.parseIsoDate(endDate)) : LocalDate.now().minusDays(5);

		// The end day is exclusive: with latest stored day D and end day D+3, the queue holds D-1,
		// D, D+1 and D+2; when the start is not before the end, nothing is queued and read returns
		// null at once.
		log.trace("loading coefficient from date in db {} to now {} ", currentDate, now);
		
		// queue each day until the end date, or today minus 5 days by default
		while (currentDate.isBefore(now)) {
			queue.add(asDate(currentDate));
			currentDate= currentDate.plusDays(1L);
		}
	}

	@Override
	public Date read() throws Exception {
		// return the next date or null if the queue is empty
		return queue.poll();
	}

}
