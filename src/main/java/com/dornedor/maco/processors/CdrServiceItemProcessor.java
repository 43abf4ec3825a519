/*
 * Turns each billable service row into a MacoCdr with status TO_SEND and hands it to the
 * CdrCollector, returning the input row unchanged. The point-of-delivery record found for the
 * row's prm id supplies the fifth date parameter unless the operation type is RES. Spring Batch
 * calls beforeStep first, which empties the lookup cache, reads the "user" job parameter and
 * zeroes the counters; then process runs once per item; afterStep logs the counters and empties
 * the cache again.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.dto.BillableServiceCdrDto;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class CdrServiceItemProcessor implements ItemProcessor<BillableServiceCdrDto, BillableServiceCdrDto> {
    /**
     * Cache capacity comes from the system property cdr.pod.cache.max, defaulting to 100000;
     * Math.max keeps it at least 1, so a value of 0 or below gives a one-entry cache.
     */
    private static final int POD_CACHE_MAX = Math.max(1,
            Integer.getInteger("cdr.pod.cache.max", 100_000));
    /**
     * Rows turned into CDRs (ok) and rows that threw (ko); atomic so concurrent process calls do
     * not lose increments.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final Logger log = LogManager.getLogger(CdrServiceItemProcessor.class);
    private final CdrCollector cdrCollector;
    private final MacoPodMacoRepository macoPodMacoRepository;
    /** Bounded LRU per prm — see {@link #POD_CACHE_MAX}. */
    private final Map<String, Optional<MacoPodMaco>> podByPrm =
            Collections.synchronizedMap(new LinkedHashMap<String, Optional<MacoPodMaco>>(POD_CACHE_MAX + 1, 0.75f, true) {
                // LinkedHashMap calls this after each insertion, and returning true drops the
                // eldest entry. Because the constructor's third argument is true, the eldest is
                // the least recently read prm. Example with capacity 2: put a, put b, get a, put c
                // evicts b.
                @Override
                protected boolean removeEldestEntry(java.util.Map.Entry<String, Optional<MacoPodMaco>> eldest) {
                    return size() > POD_CACHE_MAX;
                }
            });
    /**
     * Copied onto every CDR as originBatch; JobParameters.getString gives null when "user" is
     * absent.
     */
    private String currentUser;

    public CdrServiceItemProcessor(CdrCollector cdrCollector, MacoPodMacoRepository macoPodMacoRepository) {
        this.cdrCollector = cdrCollector;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        podByPrm.clear();
        currentUser = stepExecution.getJobParameters().getString("user");

        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of services saved : ok : {}, Ko : {}", ok.get(), ko.get());

        podByPrm.clear();
    }

    @Override
    public BillableServiceCdrDto process(BillableServiceCdrDto row) throws Exception {
        try {
            MacoCdr cdr = new MacoCdr();
            // An empty Optional is cached too, so a prm with no POD reaches the repository only
            // once per step.
            Optional<MacoPodMaco> podMaco = getPodMacoFromCacheByPrm(row.getPrmId());
            Date plannedTreatmentDate = podMaco
                    .map(MacoPodMaco::getPlannedTreatmentDate)
                    .orElse(null);
            // If the getter returns a null object, String.valueOf stores the text "null" instead
            // of throwing.
            String idOperationTraitement = String.valueOf(row.getIdOperationTraitement());
            String typeOperationTraitement = row.getTypeOperationTraitementCode();

            cdr.setAccessCode(row.getPrmId());
            cdr.setDateParameter1(row.getStartDate());
            cdr.setDateParameter2(row.getEndDate());
            cdr.setDateParameter3(row.getDateDebutOperationTraitement());
            cdr.setDateParameter4(row.getDateFinOperationTraitement());
            // The type comparison ignores case, so "res" also picks the operation end date. Any
            // other type, including null, takes the POD's planned treatment date, which is null
            // when no POD was found.
            cdr.setDateParameter5(
                    "RES".equalsIgnoreCase(typeOperationTraitement)
                            ? row.getDateFinOperationTraitement()
                            : plannedTreatmentDate
            );
            cdr.setEventDate(new Date());
            cdr.setCreated(new Date());
            cdr.setOriginBatch(currentUser);
            cdr.setOriginRecord(String.valueOf(row.getId()));
            cdr.setParameter1(row.getEnergyType());
            cdr.setParameter2("SERVICE");
            cdr.setParameter5(idOperationTraitement);
            cdr.setParameter6(typeOperationTraitement);
            cdr.setParameter7(row.getTypeAbo());
            cdr.setQuantity(row.getQuantity());
            cdr.setStatus("TO_SEND");
            cdrCollector.add(cdr);

            ok.incrementAndGet();

            return row;

        } catch (Exception e) {
            // Any exception, whether from the lookup, the getters or the collector, is counted as
            // ko. Returning null makes Spring Batch filter the item instead of failing the step,
            // and the stack trace is logged only at trace level.
            log.error("unable to process {}, prm {}, error {}", row.getId(), row.getPrmId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }
    }

    /**
     * The synchronized wrapper runs computeIfAbsent, including the repository query, while holding
     * the map's lock, so concurrent lookups wait for each other. Each result is kept until it is
     * evicted or the step ends.
     */
    private Optional<MacoPodMaco> getPodMacoFromCacheByPrm(String prmId) {
        return podByPrm.computeIfAbsent(prmId, extId ->
                macoPodMacoRepository.findFirstByExtIdOrderByValidityEndDateDesc(extId)
        );
    }
}
