package com.dornedor.maco.readers;

import java.time.LocalDate;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.util.Pair;

/**
 * An item reader that returns, one by one, the current year with each month
 * of the year as a two digit string.
 */
public class PreparedCoefficientApiItemReader implements ItemReader<Pair<Integer, String>> {
	
	private final Queue<Pair<Integer,String>> queue = new ConcurrentLinkedQueue<>();
	
	@BeforeStep
    public void beforeStep(StepExecution stepExecution) {
		// Cleared so that a rerun does not queue a second set of months.
		queue.clear();
		int year = LocalDate.now().getYear();
		for (int m = 1; m <= 12; m++) {
			// The month is padded to two digits, so 3 becomes "03".
			queue.add(Pair.of(year, String.format("%02d", m)));
		}
     
	}
	
	@Override
    public Pair<Integer,String> read() throws Exception {
        // Returns null after the twelfth month, which ends the step.
        return queue.poll();
    }

}
