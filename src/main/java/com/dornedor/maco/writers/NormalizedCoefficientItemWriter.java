/*
 * Saves normalized profile coefficients one by one, keeping only valid rows and giving each a key
 * built from profile, sub-profile, timestamp and category. A set of keys already written in the
 * step stops a second row with the same key from being saved. Rows that saved go into ok, while
 * invalid rows and rows whose save threw go into ko. afterStep reports these as the step's write
 * and write-skip counts, then resets all state.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class NormalizedCoefficientItemWriter implements ItemWriter<MacoElecProfileNormalized> {

    private final MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository;

	private final Logger log = LogManager.getLogger(NormalizedCoefficientItemWriter.class);

    private final AtomicInteger ok = new AtomicInteger();
    
    /**
     * This set spans all chunks of the step, so duplicates are caught across chunks and not just
     * within one; it is cleared in both beforeStep and afterStep.
     */
    private final Set<String> generatedIds = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ko = new AtomicInteger();

    public NormalizedCoefficientItemWriter(MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository){
        this.macoElecProfileNormalizedRepository = macoElecProfileNormalizedRepository;
    }


    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        this.ok.set(0);
        this.ko.set(0);
        this.generatedIds.clear();
    }
    
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of MacoElecProfileAdjustedNormalized saved : ok : {}, Ko : {}", this.ok.get(), this.ko.get());
        stepExecution.setWriteCount(this.ok.get());
        stepExecution.setWriteSkipCount(this.ko.get());
        this.ok.set(0);
        this.ko.set(0);
        this.generatedIds.clear();
    }
    

    @Override
    public void write(List<? extends MacoElecProfileNormalized> list) throws Exception {
        // isValid is evaluated again at the end of write to count rejects, so it must give the
        // same answer both times for ok and ko to add up.
        final List<MacoElecProfileNormalized> validList = list.stream().filter(MacoElecProfileNormalized::isValid).collect(Collectors.toList());
        for(MacoElecProfileNormalized row : validList) {
        	
        	final String id = MacoCommonService.generateIdForElecProfile(row.getProfile(), 
        			row.getSubProfile(), row.getHorodate(), row.getCategory());

        	try {

        		// The id is set on the row even when the row turns out to be a duplicate and is
        		// skipped.
        		row.setId(id);
        		// A duplicate is neither saved nor counted in ok or ko; for example, three valid
        		// rows where two share a key give ok 2 and no ko.
        		if(!this.generatedIds.contains(id)) {
                	// The key is added before save, so if save throws, the key stays in the set
                	// and a later row with the same key is skipped.
                	this.generatedIds.add(id);
                	log.trace("writing {}", row);
                	this.macoElecProfileNormalizedRepository.save(row);
                	ok.incrementAndGet();
        		}
        		
        	} catch (Exception e) {
        		// A failed row is logged and counted in ko, and the loop goes on; the exception is
        		// not rethrown, so this writer does not fail the chunk.
        		log.error("Failed to save MacoElecProfileNormalized {} due to {}", row, e.getMessage());
        		log.trace(e.getMessage(), e);
        		ko.incrementAndGet();
        	}
        }
        
        // Invalid rows are counted apart from save failures; for example, 10 rows with 7 valid and
        // 1 save failure give ok 6 and ko 1 + 3 = 4.
        final int count = (int) list.stream().filter(p -> !p.isValid()).count();
        ko.addAndGet(count);
    }

}
