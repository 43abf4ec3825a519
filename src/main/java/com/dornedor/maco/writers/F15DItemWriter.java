/*
 * Marks incoming fee rows as handled. For each row it writes an integration log entry, then files
 * the row's id in an ignored set or a treated set, chosen by the header's customer type and
 * invoice type codes. The status updates are deferred until afterStep, which flushes the fee
 * repository and then updates all collected ids in batches of 1000. The two sets are therefore the
 * state that write and afterStep share across every chunk of the step. beforeStep reads the user
 * and flux name from the job parameters and empties the sets and the counter.
 */
package com.dornedor.maco.writers;

import com.google.common.collect.Lists;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class F15DItemWriter implements ItemWriter<List<MacoDataFee>> {

	private final Logger log = LogManager.getLogger(F15DItemWriter.class);

    private final AtomicInteger count;

    private final MacoIntegrationService macoIntegrationService;

    private final MacoDataFeeRepository macoDataFeeRepository;

    /**
     * These are concurrent sets keyed by fee id; an id seen twice is stored once, so each fee gets
     * a single status update.
     */
    private final Set<Long> treatedFees = ConcurrentHashMap.newKeySet();
    private final Set<Long> ignoredFees = ConcurrentHashMap.newKeySet();

    private String currentUser;
    private String fluxName;

    public F15DItemWriter(MacoIntegrationService macoIntegrationService, MacoDataFeeRepository macoDataFeeRepository){
        this.macoIntegrationService = macoIntegrationService;
        this.macoDataFeeRepository = macoDataFeeRepository;
        this.count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        this.currentUser = stepExecution.getJobParameters().getString("user");
        // Falls back to F15D when the FLUX_NAME parameter is absent, while currentUser is null if
        // the job has no "user" parameter.
        this.fluxName = Optional.ofNullable(stepExecution.getJobParameters().getString("FLUX_NAME")).orElse("F15D");

        this.count.set(0);
        this.treatedFees.clear();
        this.ignoredFees.clear();
    }


    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("Number of F15D saved with success {}", count.get());
        stepExecution.setWriteCount(count.get());

        // Pending repository changes are flushed before the bulk status updates run against the
        // same table.
        this.macoDataFeeRepository.flush();

        updateAllToStatus(this.treatedFees, "TREATED");
        updateAllToStatus(this.ignoredFees, "IGNORED");

        this.treatedFees.clear();
        this.ignoredFees.clear();
    }
    
    private void updateAllToStatus(Set<Long> ids, String status) {
    	// Copies the set into a list and splits it into slices of at most 1000 ids; for example,
    	// 2500 ids give three updates of 1000, 1000 and 500, and an empty set gives none.
    	final List<List<Long>> partitions = Lists.partition(new ArrayList<>(ids), 1000);
    	for (List<Long> partition : partitions) {
    		log.trace("update {} to {}", partition, status);
    		this.macoDataFeeRepository.updateStatusTo(partition, status, null, this.currentUser);
    	}
    }
    
    
    @Override
    public void write(List<? extends List<MacoDataFee>> list) throws Exception {
    	// Ids first collected in this chunk; dropped again if the chunk fails and rolls back.
    	final List<Long> addedIds = new ArrayList<>();
    	try {
    	for (List<MacoDataFee> fees : list) {
    		for (MacoDataFee fee : fees) {
    			// This is checked before success() adds the id, so known tells whether an earlier
    			// chunk already collected it. Only new ids are recorded in addedIds, so ids from
    			// earlier chunks stay queued if this chunk fails.
    			final boolean known = this.treatedFees.contains(fee.getId()) || this.ignoredFees.contains(fee.getId());
    			success(fee);
    			if (!known) {
    				addedIds.add(fee.getId());
    			}
    	    	// Counts every row handled, including repeats of an id already collected.
    	    	count.incrementAndGet();
    		}
    	}
    	} catch (Exception e) {
    		// Removes this chunk's new ids before rethrowing, so rows from a failed chunk are not
    		// queued for a status update.
    		this.treatedFees.removeAll(addedIds);
    		this.ignoredFees.removeAll(addedIds);
    		throw e;
    	}
    }

    private void success(MacoDataFee row){
        final String fileName = row.getHeaderId().getFileName();
        this.macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED", this.fluxName, this.currentUser);
        
        final String customerType = row.getHeaderId().getCustomerType().getCode();
        final String invoiceType = row.getHeaderId().getInvoiceType().getCode();
        
        if("9".equals(customerType) && ("H".equals(invoiceType) || "I".equals(invoiceType))) {
        	this.ignoredFees.add(row.getId());
        } else {
        	this.treatedFees.add(row.getId());
        }
    }
}
