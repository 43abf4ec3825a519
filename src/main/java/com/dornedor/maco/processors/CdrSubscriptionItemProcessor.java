/*
 * Converts each billable subscription row into a MacoCdr marked TO_SEND with parameter2 "ABO" and
 * passes it to the CdrCollector. For each row it looks up the POD for the prm and derives date
 * parameter 5 from the POD's planned treatment date and delay. It sets parameter8 to "ABO_SEUL"
 * when the operation has no billable consumption and stores a GMT time as decimal parameter 3.
 * beforeStep must run before process: it clears both caches, fixes the validity end date used for
 * POD queries and reads the "user" job parameter. afterStep logs the ok/ko counts and clears the
 * caches; rows that throw are counted as ko and filtered out by returning null.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class CdrSubscriptionItemProcessor implements ItemProcessor<BillableSubscriptionCdrDto, BillableSubscriptionCdrDto> {
    /**
     * Capacity comes from the system property cdr.pod.cache.max, default 100000, and is never
     * below 1.
     */
    private static final int POD_CACHE_MAX = Math.max(1,
            Integer.getInteger("cdr.pod.cache.max", 100_000));
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final Logger log = LogManager.getLogger(CdrSubscriptionItemProcessor.class);
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    private final CdrCollector cdrCollector;
    private final MacoPodMacoRepository macoPodMacoRepository;
    /**
     * Bounded LRU cache keyed by (prmId, podValidityEndDate snapshot).
     */
    private final Map<Pair<String, Date>, Optional<MacoPodMaco>> podByPrm =
            Collections.synchronizedMap(new LinkedHashMap<Pair<String, Date>, Optional<MacoPodMaco>>(POD_CACHE_MAX + 1, 0.75f, true) {
                // With access order enabled by the constructor's true argument, the least recently
                // read key is dropped once the size exceeds POD_CACHE_MAX.
                @Override
                protected boolean removeEldestEntry(java.util.Map.Entry<Pair<String, Date>, Optional<MacoPodMaco>> eldest) {
                    return size() > POD_CACHE_MAX;
                }
            });
    /**
     * Unbounded, and cleared only at step start and end. ConcurrentHashMap rejects null keys,
     * which is why isAboSeul tests the id before using it.
     */
    private final Map<Long, Boolean> hasConsoByOperation =
            new ConcurrentHashMap<>();
    private String currentUser;
    /**
     * Null until beforeStep sets it. It is both the query filter and half of each cache key.
     */
    private Date podValidityEndDate;

    public CdrSubscriptionItemProcessor(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                 CdrCollector cdrCollector, MacoPodMacoRepository macoPodMacoRepository) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.cdrCollector = cdrCollector;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        podByPrm.clear();
        hasConsoByOperation.clear();
        // Every POD query in this step asks for a record whose validity end date equals this fixed
        // value, so a prm with no such record yields an empty Optional.
        podValidityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of BillableSubscription saved : ok {}, ko {}", ok.get(), ko.get());
        podByPrm.clear();
        hasConsoByOperation.clear();
    }

    @Override
    public BillableSubscriptionCdrDto process(BillableSubscriptionCdrDto row) throws Exception {
        try {
            MacoCdr cdr = new MacoCdr();
            Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(row.getPrmId());

            Long idOperationTraitement = row.getIdOperationTraitement();
            String typeOperationTraitement = row.getTypeOperationTraitementCode();

            cdr.setAccessCode(row.getPrmId());
            cdr.setCreated(new Date());

            cdr.setDateParameter1(row.getStartDate());
            cdr.setDateParameter2(row.getEndDate());
            cdr.setDateParameter3(row.getDateDebutOperationTraitement());
            cdr.setDateParameter4(row.getDateFinOperationTraitement());

            Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
            // Without a POD, the planned date is null and the delay is 0; both are passed to
            // MacoUtils.addDate with the unit "dd".
            Integer delay = podMaco.map(MacoPodMaco::getDelay).orElse(0);

            Date dateParam5 = MacoUtils.addDate(plannedTreatmentDate, delay, "dd");
            cdr.setDateParameter5(dateParam5);

            cdr.setEventDate(new Date());

            cdr.setOriginBatch(currentUser);
            cdr.setOriginRecord(String.valueOf(row.getId()));
            cdr.setParameter1(row.getEnergyType());
            cdr.setParameter2("ABO");
            cdr.setParameter5(String.valueOf(idOperationTraitement));
            cdr.setParameter6(typeOperationTraitement);
            cdr.setParameter7(row.getTypeAbo());

            String parameter8 = isAboSeul(idOperationTraitement);

            cdr.setParameter8(parameter8);

            // A null quantity is stored as zero rather than null.
            cdr.setQuantity(Optional.ofNullable(row.getQuantity()).orElse(BigDecimal.ZERO));
            cdr.setStatus("TO_SEND");

            String macoFlow = row.getFluxCode();
            // For flow R17, date parameter 5 replaces the POD's next theoretical reading date. For
            // any other flow, including null, the next reading date is converted with
            // MacoUtils.asDate, or left null when no POD was found.
            Date date = podMaco.map(MacoPodMaco::getDateTheoriqueProchaineReleve).map(MacoUtils::asDate).orElse(null);
            if ("R17".equals(macoFlow)) {
                date = dateParam5;
            }
            BigDecimal decimalParameter3 = getDecimalParameter3(date);
            cdr.setDecimalParameter3(decimalParameter3);

            cdrCollector.add(cdr);
            ok.incrementAndGet();

            return row;

        } catch (Exception e) {
            // Exceptions are logged with the row id and prm, counted in ko, and the item is
            // filtered by returning null so the step continues.
            log.error("unable to process op {}, prm {}, error : {}", row.getId(), row.getPrmId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }
    }

    private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId) {
        // podValidityEndDate is fixed for the whole step, so in practice there is one entry per
        // prm. The query runs under the synchronized map's lock.
        Pair<String, Date> key = Pair.of(prmId, podValidityEndDate);
        return podByPrm.computeIfAbsent(key, k ->
                macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId, podValidityEndDate)
        );
    }

    private BigDecimal getDecimalParameter3(Date date) {
        long gmtTime = MacoUtils.localDateToGMT(date);
        // A zero from localDateToGMT leaves decimal parameter 3 null instead of 0.
        return gmtTime != 0 ? BigDecimal.valueOf(gmtTime) : null;
    }

    /**
     * "ABO_SEUL" sentinel when the operation id is null or no consumption exists for it.
     * Cached per operation id (ConcurrentHashMap).
     */
    private String isAboSeul(Long idOperationTraitement) {
        // The null check short-circuits before the map, so a null id never reaches
        // computeIfAbsent. Otherwise the count query runs once per operation id per step.
        // Returning null leaves parameter8 unset when consumption exists.
        boolean hasConso = idOperationTraitement != null &&
                hasConsoByOperation.computeIfAbsent(idOperationTraitement, id ->
                        macoBillableConsumptionRepository.countConsumptionByIdOperation(id) > 0L
                );
        return hasConso ? null : "ABO_SEUL";
    }
}
