/*
 * Turns each simulated consumption row into a MacoSimulationCdr entity with status TO_SEND and
 * hands it to the shared SimulationCdrCollector. It returns the input row unchanged on success and
 * null on failure. For each row, process looks up the POD_MACO for the row's PRM and the
 * operation's min/max consumption dates through two caches, so a repeated PRM or operation reaches
 * the database once. beforeStep must run first: it empties both caches, sets the validity end date
 * used in every POD lookup and reads the user job parameter. afterStep logs the ok/ko counts and
 * drops the caches.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.collectors.SimulationCdrCollector;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.model.dto.SimulationConsumptionCdrDto;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class SimulationCdrConsumptionItemProcessor
        implements ItemProcessor<SimulationConsumptionCdrDto, SimulationConsumptionCdrDto> {

    private final Logger log = LogManager.getLogger(SimulationCdrConsumptionItemProcessor.class);

    /**
     * Success and failure counters, reset in beforeStep and only logged in afterStep.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;

    private final SimulationCdrCollector cdrCollector;
    private final MacoSimulationConsumptionRepository macoSimulationConsumptionRepository;
    private final MacoPodMacoRepository macoPodMacoRepository;

    /**
     * Cache des bornes min/max de dates de consommation par opération
     * (évite de requêter la DB pour chaque conso d’une même opération)
     */
    private final Map<Long, Pair<Date, Date>> minMaxByOperation =
            new ConcurrentHashMap<>();

    /**
     * Cache des POD_MACO par prmId et date de fin de validité, borné via LRU ; taille réglable via -Dcdr.pod.cache.max (200000 par défaut)
     **/
    private static final int POD_CACHE_MAX =
            Math.max(1, Integer.getInteger("cdr.pod.cache.max", 200_000));

    /**
     * With access order on, every lookup moves its entry to the tail. removeEldestEntry drops the
     * head once size passes POD_CACHE_MAX, so the least recently used key goes first: with the
     * default, the 200001st distinct key evicts one. Empty Optionals are stored too, so a PRM
     * without a POD is queried once.
     */
    private final Map<Pair<String, Date>, Optional<MacoPodMaco>> podByPrm =
            Collections.synchronizedMap(new LinkedHashMap<>(POD_CACHE_MAX + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Pair<String, Date>, Optional<MacoPodMaco>> eldest) {
                    return size() > POD_CACHE_MAX;
                }
            });

    private String currentUser;
    private Date podValidityEndDate;

    public SimulationCdrConsumptionItemProcessor(SimulationCdrCollector cdrCollector,
            MacoSimulationConsumptionRepository macoSimulationConsumptionRepository,
            MacoPodMacoRepository macoPodMacoRepository) {
        this.cdrCollector = cdrCollector;
        this.macoSimulationConsumptionRepository = macoSimulationConsumptionRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
        ok = new AtomicInteger();
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        minMaxByOperation.clear();
        podByPrm.clear();
        // Every POD cache key and query in the step uses this one end date, so it has to be set
        // before any process call.
        podValidityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        // JobParameters returns null when no user parameter was given, and null is then stored as
        // creator and origin batch.
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of SimulationConsumption : OK {}, KO {}", ok.get(), ko.get());
        podByPrm.clear();
        minMaxByOperation.clear();
    }

    @Override
    public SimulationConsumptionCdrDto process(SimulationConsumptionCdrDto row) throws Exception {
        try {
            MacoSimulationCdr cdr = new MacoSimulationCdr();

            Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(row.getPrmId());
            Long idOperation = row.getIdOperation();

            // Champs statiques
            cdr.setAccessCode(row.getPrmId());
            // The created field is the processing time, while eventDate below takes the row's
            // start date.
            cdr.setCreated(new Date());
            cdr.setCreator(currentUser);
            cdr.setDateParameter1(row.getStartDate());
            cdr.setDateParameter2(row.getEndDate());

            // dates min/max de l'opération depuis le cache
            setMinMaxDatesFromCache(cdr, idOperation);

            // Without a POD, the planned treatment date is null and the delay falls back to 0
            // before both go to MacoUtils.addDate with the "dd" unit.
            Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
            Integer delay = podMaco.map(MacoPodMaco::getDelay).orElse(0);
            Date dateParam5 = MacoUtils.addDate(plannedTreatmentDate, delay, "dd");
            cdr.setDateParameter5(dateParam5);

            cdr.setDecimalParameter1(getDecimalParameter(row.getStartMeterReading()));
            cdr.setDecimalParameter2(getDecimalParameter(row.getEndMeterReading()));

            Date date = podMaco.map(MacoPodMaco::getDateTheoriqueProchaineReleve).map(MacoUtils::asDate).orElse(null);
            // params 3. Date de releve theorique (si CDC == R17, Date de releve theorique = dateParam5)
            if ("R17".equals(row.getFluxCode())) {
                date = dateParam5;
            }
            cdr.setDecimalParameter3(getDecimalParameter3(date));

            cdr.setEventDate(row.getStartDate());
            cdr.setOriginBatch(currentUser);
            cdr.setOriginRecord(String.valueOf(row.getId()));
            cdr.setParameter1(row.getEnergyType());
            cdr.setParameter2(row.getCategory());
            cdr.setParameter3(row.getClasseTemporelle());
            // String.valueOf writes the text "null" when the row has no operation id.
            cdr.setParameter5(String.valueOf(idOperation));
            cdr.setParameter6(row.getOperationTypeCode());
            cdr.setParameter7(row.getConsumptionType());
            cdr.setParameter8(row.getConsumptionNature());
            cdr.setQuantity(getDecimalParameter(row.getConsumption()));
            cdr.setStatus("TO_SEND");

            // Only the built CDR goes to the collector; the step output stays the input DTO, not
            // the entity.
            cdrCollector.add(cdr);
            ok.incrementAndGet();
            return row;
        } catch (Exception e) {
            // Returning null filters the row out of the step. Failures are logged at error level
            // and counted in ko.
            log.error("unable to process {}, prm {}, error {}", row.getId(), row.getPrmId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }
    }

    /**
     * Blank text yields 0; non-numeric text fails the row. Example: "12.50" gives 12.50 with its
     * scale kept, while " 12.5" with a leading space is rejected by the BigDecimal constructor.
     */
    private BigDecimal getDecimalParameter(String stringValue) {
        BigDecimal bigDecimal = BigDecimal.ZERO;
        try {
            if (StringUtils.isBlank(stringValue)) {
                return bigDecimal;
            }
            bigDecimal = new BigDecimal(stringValue);
        } catch (NumberFormatException e) {
            // The exception is logged and rethrown, so the catch in process counts the whole row
            // as ko instead of storing a zero.
            log.warn("unable to convert String value {} to BigDecimal ", stringValue);
            throw e;
        }

        return bigDecimal;
    }

    // =================== CACHES / HELPERS ===================

    private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId) {
        Pair<String, Date> key = Pair.of(prmId, podValidityEndDate);
        // Collections.synchronizedMap runs computeIfAbsent under the map's lock. On a miss, the
        // repository query runs while that lock is held, so concurrent callers wait.
        return podByPrm.computeIfAbsent(key,
                k -> macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId, podValidityEndDate));
    }

    private void setMinMaxDatesFromCache(MacoSimulationCdr cdr, Long idOperation) {
        // ConcurrentHashMap rejects null keys, so rows without an operation return here and leave
        // date parameters 3 and 4 unset.
        if (idOperation == null) {
            return;
        }

        Pair<Date, Date> cached = minMaxByOperation.computeIfAbsent(
                idOperation,
                id -> {
                    // attention: JPQL/SQL peut renvoyer un tableau d’objets
                    Object[] dates = (Object[]) macoSimulationConsumptionRepository.findMinMaxDate(id);
                    // A null result records no mapping in a ConcurrentHashMap, so an operation
                    // with no minimum date is queried again for each of its rows. Only dates[0] is
                    // checked; a null maximum is cached as the pair's right side.
                    return (dates != null && dates[0] != null)
                            ? Pair.of((Date) dates[0], (Date) dates[1])
                            : null;
                });

        if (cached != null) {
            cdr.setDateParameter3(cached.getLeft());
            cdr.setDateParameter4(cached.getRight());
        }
    }

    private BigDecimal getDecimalParameter3(Date date) {
        // A result of 0 counts as no date and gives null, so decimal parameter 3 stays empty; any
        // other value is wrapped with BigDecimal.valueOf.
        long gmtTime = MacoUtils.localDateToGMT(date);
        return gmtTime != 0L ? BigDecimal.valueOf(gmtTime) : null;
    }
}
