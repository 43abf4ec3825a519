/*
 * Loads every gas CDR still to be treated into memory before the step starts and then hands the
 * CDRs out one at a time. A constructor flag chooses between the one-shot query and the regular
 * query. read never goes back to the repository, so once the preloaded queue is empty it returns
 * null and the step's input ends.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.repository.MacoCdrRepository;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemReader;

public class GazExportCDRItemReader implements ItemReader<MacoCdr> {

    private final MacoCdrRepository cdrRepository;
    /**
     * Fixed at construction. It selects which repository query loadCdrs calls and sets the type
     * label in the log lines.
     */
    private final boolean isOneShot;
    private final Logger log = LogManager.getLogger(GazExportCDRItemReader.class);
    private final Queue<MacoCdr> cdrQueue = new ConcurrentLinkedQueue<>();

    public GazExportCDRItemReader(MacoCdrRepository cdrRepository, boolean isOneShot) {
        this.cdrRepository = cdrRepository;
        this.isOneShot = isOneShot;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        // The queue is cleared before loading so that a second step run on this instance does not
        // keep CDRs left over from an earlier run.
        cdrQueue.clear();
        loadCdrs();
    }

    @Override
    public MacoCdr read() throws Exception {
        MacoCdr cdr = cdrQueue.poll();
        // A null CDR means the input is exhausted, so only real items are traced.
        if (cdr != null && log.isTraceEnabled()) {
            log.trace("gaz_cdr_export_batch_reader type={} reading cdr_id={}", isOneShot ? "oneshot" : "regular", cdr.getId());
        }
        return cdr;
    }

    private void loadCdrs() {
        List<MacoCdr> cdrs;
        if (isOneShot) {
            if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_batch_reader loading one-shot CDRs");
            }
            cdrs = cdrRepository.findAllOneShotToTreat("GAZ");
        } else {
            if (log.isDebugEnabled()) {
                log.debug("gaz_cdr_export_batch_reader loading regular CDRs");
            }
            cdrs = cdrRepository.findAllNotOneShotToTreat("GAZ");
        }
        // The whole result is queued in one pass, with no paging.
        cdrQueue.addAll(cdrs);
        if (log.isInfoEnabled()) {
            log.info("gaz_cdr_export_batch_reader type={} loaded_count={}", isOneShot ? "oneshot" : "regular", cdrs.size());
        }
    }
}
