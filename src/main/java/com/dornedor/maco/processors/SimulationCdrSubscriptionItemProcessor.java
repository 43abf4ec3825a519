/*
 * Builds one subscription simulation CDR per input row and hands it to SimulationCdrCollector,
 * returning the row on success and null on failure. Unlike consumption CDRs, date parameters 3 and
 * 4 come straight from the row's operation dates, and the event date is the processing time.
 * Parameter 2 is fixed to "ABO", and parameter 8 marks operations that have no consumption as
 * "ABO_SEUL". Two caches limit database queries: one holds POD_MACO by PRM, the other whether an
 * operation has consumption. beforeStep must run first to clear both caches and to set the
 * validity end date and the user.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.collectors.SimulationCdrCollector;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;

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
public class SimulationCdrSubscriptionItemProcessor
        implements ItemProcessor<SimulationSubscriptionCdrDto, SimulationSubscriptionCdrDto> {

    private final Logger log = LogManager.getLogger(SimulationCdrSubscriptionItemProcessor.class);

    private final AtomicInteger ok;
    private final AtomicInteger ko;

    private final MacoSimulationConsumptionRepository macoSimulationConsumptionRepository;
    private final SimulationCdrCollector cdrCollector;
    private final MacoPodMacoRepository macoPodMacoRepository;

    /**
     * Cache LRU des POD_MACO par prmId et date de fin de validité, borné.
     */
    private static final int POD_CACHE_MAX = Math.max(1, Integer.getInteger("cdr.pod.cache.max", 100_000));
    /**
     * Access-ordered LinkedHashMap: each lookup moves its entry to the tail, and the head, which
     * is the least recently used key, is evicted once size exceeds POD_CACHE_MAX. Empty Optionals
     * are cached as well.
     */
    private final Map<Pair<String, Date>, Optional<MacoPodMaco>> podByPrm =
            Collections.synchronizedMap(new LinkedHashMap<>(POD_CACHE_MAX + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Pair<String, Date>, Optional<MacoPodMaco>> eldest) {
                    return size() > POD_CACHE_MAX;
                }
            });

    /**
     * Cache idOperation -> hasConsommation
     */
    private final Map<Long, Boolean> hasConsoByOperation = new ConcurrentHashMap<>();

    private String currentUser;
    private Date podValidityEndDate;

    public SimulationCdrSubscriptionItemProcessor(MacoSimulationConsumptionRepository macoSimulationConsumptionRepository,
            SimulationCdrCollector cdrCollector, MacoPodMacoRepository macoPodMacoRepository) {
        this.macoSimulationConsumptionRepository = macoSimulationConsumptionRepository;
        this.cdrCollector = cdrCollector;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        podByPrm.clear();
        hasConsoByOperation.clear();
        // One fixed end date used in every POD cache key and query of the step.
        podValidityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of SimulationSubscription saved : ok {}, ko {}", ok.get(), ko.get());
        podByPrm.clear();
        hasConsoByOperation.clear();
    }

    @Override public SimulationSubscriptionCdrDto process(SimulationSubscriptionCdrDto row) throws Exception {
        try {
            MacoSimulationCdr cdr = new MacoSimulationCdr();

            Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(row.getPrmId());
            Long idOperation = row.getIdOperation();

            // Champs statiques
            cdr.setAccessCode(row.getPrmId());
            cdr.setCreated(new Date());
            cdr.setCreator(currentUser);
            cdr.setDateParameter1(row.getStartDate());
            cdr.setDateParameter2(row.getEndDate());
            // The operation bounds come from the row, so no min/max query is needed here.
            cdr.setDateParameter3(row.getDateDebutOperation());
            cdr.setDateParameter4(row.getDateFinOperation());

            // params 5. Date d'activation
            // planned_treatment_date du POD + délai en jours
            Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
            Integer delay = podMaco.map(MacoPodMaco::getDelay).orElse(0);
            Date dateParam5 = MacoUtils.addDate(plannedTreatmentDate, delay, "dd");
            cdr.setDateParameter5(dateParam5);

            // Because the event date is the processing time, two runs over the same row give
            // different event dates.
            cdr.setEventDate(new Date()); //Date d'aujourd'hui
            cdr.setOriginBatch(currentUser);
            cdr.setOriginRecord(String.valueOf(row.getId()));

            cdr.setParameter1(row.getEnergyType());
            cdr.setParameter2("ABO");
            // params 4 : skipped

            cdr.setParameter5(String.valueOf(idOperation));
            cdr.setParameter6(row.getOperationTypeCode());
            cdr.setParameter7(row.getTypeAbo());
            cdr.setParameter8(isAboSeul(idOperation));
            // A missing quantity is stored as 0 instead of failing the row.
            cdr.setQuantity(Optional.ofNullable(row.getQuantity()).orElse(BigDecimal.ZERO));
            cdr.setStatus("TO_SEND");

            // params 3. Date de releve theorique
            Date date = podMaco.map(MacoPodMaco::getDateTheoriqueProchaineReleve).map(MacoUtils::asDate).orElse(null);
            if("R17".equals(row.getFluxCode())){// (si CDC == R17, Date de releve theorique = dateParam5)
                date = dateParam5;
            }
            // A 0 from MacoUtils.localDateToGMT leaves decimal parameter 3 null.
            cdr.setDecimalParameter3(getDecimalParameter3(date));

            cdrCollector.add(cdr);
            ok.incrementAndGet();
            return row;
        } catch (Exception e) {
            // Any failure, including one from the POD or consumption queries, is logged and
            // counted in ko. It returns null, which drops the row from the step output.
            log.error("unable to process op {}, prm {}, error : {}", row.getId(), row.getPrmId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }
    }

    // =================== CACHES / HELPERS ===================

    private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId) {
        Pair<String, Date> key = Pair.of(prmId, podValidityEndDate);
        return podByPrm.computeIfAbsent(key,
                k -> macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId, podValidityEndDate));
    }

    private BigDecimal getDecimalParameter3(Date date) {
        long gmtTime = MacoUtils.localDateToGMT(date);
        return gmtTime != 0L ? BigDecimal.valueOf(gmtTime) : null;
    }

    private String isAboSeul(Long idOperation) {
        // A null id skips the cache, since ConcurrentHashMap rejects null keys, and counts as
        // having no consumption. Example: an operation with a count of 3 gives true and a null
        // parameter 8, while a count of 0 gives "ABO_SEUL".
        boolean hasConso = idOperation != null && hasConsoByOperation.computeIfAbsent(idOperation,
                id -> macoSimulationConsumptionRepository.countConsumptionByIdOperation(id) > 0);
        return hasConso ? null : "ABO_SEUL";
    }
}
