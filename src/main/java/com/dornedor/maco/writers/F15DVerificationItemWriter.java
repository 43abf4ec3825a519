/*
 * Applies verified fee statuses directly to the database. For each fee DTO in each incoming list,
 * it calls the fee repository's status update with the DTO's id, status code, customer label and
 * charge, stamped with the job's user. A counter of updates made is reset in beforeStep and
 * becomes the step's write count in afterStep.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.repository.MacoFeeRepository;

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
public class F15DVerificationItemWriter implements ItemWriter<List<FeesDto>> {

	private final Logger log = LogManager.getLogger(F15DVerificationItemWriter.class);

    private final AtomicInteger count;

    private final MacoFeeRepository macoFeeRepository;
    
    private String currentUser;

    public F15DVerificationItemWriter(MacoFeeRepository macoFeeRepository){
        this.macoFeeRepository = macoFeeRepository;
        this.count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        count.set(0);
        // Read once per step, and null if the job has no "user" parameter.
        this.currentUser = stepExecution.getJobParameters().getString("user");
    }


    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of F15D saved with success {}", count.get());
        stepExecution.setWriteCount(count.get());
    }
    
    @Override
    public void write(List<? extends List<FeesDto>> list) throws Exception {
    	for (List<FeesDto> fees : list) {
    		log.info("Saving {} fees", fees.size());
    		for (FeesDto fee : fees) {
        		// i is the value the update returns and is only logged. The counter below
        		// increases even when i is zero, so the write count reflects calls made, not rows
        		// changed.
        		int i = this.macoFeeRepository.updateFeesStatusTo(fee.getId(), fee.getStatusCode(), fee.getLibelleClient(), fee.getClientCharge(), this.currentUser);
    	    	log.debug("Updated {} ==> {}", fee, i);
    	    	count.incrementAndGet();
    		}
    	}
    }

}
