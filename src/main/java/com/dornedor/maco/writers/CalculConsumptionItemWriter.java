/*
 * Step-scoped writer whose chunk items are themselves lists of MacoBillableConsumption. Each inner
 * list is filtered to entries that have both a start and an end date, then saved and counted. For
 * every saved consumption, the meter reading line ids it used are recorded under its processing
 * operation id, in one map for R15 header lines and one for daily lines. beforeStep reads the
 * "user" job parameter and clears the counters and maps. afterStep publishes the counts to the job
 * execution context and then updates the recorded lines for each operation, once per step rather
 * than once per chunk.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class CalculConsumptionItemWriter implements ItemWriter<List<MacoBillableConsumption>> {

    private final Logger log = LogManager.getLogger(CalculConsumptionItemWriter.class);
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    /**
     * Number of consumptions passed to saveAll, that is, those with both dates set.
     */
    private final AtomicInteger ok;
    /**
     * Number of consumptions received across all inner lists, whether saved or not.
     */
    private final AtomicInteger count;
    /**
     * Maps an operation id to the string ids of meter reading header lines that afterStep marks
     * TREATED. The ids are strings because they come both from single ids and from ';'-separated
     * report lists.
     */
    private final Map<Long, Set<String>> treatedReleveR15 = new ConcurrentHashMap<>();
    /**
     * Maps an operation id to the daily meter reading line ids that afterStep attaches to that
     * operation.
     */
    private final Map<Long, Set<String>> treatedReleveDaily = new ConcurrentHashMap<>();
    /**
     * Set from the "user" job parameter in beforeStep and passed to the TREATED update as the
     * user; it is null if the parameter is absent.
     */
    private String currentUser;

    public CalculConsumptionItemWriter(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                       MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
                                       MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        ok = new AtomicInteger();
        count = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.ok.set(0);
        this.count.set(0);
        this.currentUser = stepExecution.getJobParameters().getString("user");
        this.treatedReleveR15.clear();
        this.treatedReleveDaily.clear();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of billable consumption processed: {}, saved {}",
                this.count.get(), this.ok.get());

        // valorize execution context
        stepExecution.getJobExecution().getExecutionContext().put("CALC_CONS_OK", this.ok.get());
        stepExecution.getJobExecution().getExecutionContext().put("CALC_CONS_COUNT", this.count.get());
        // update statuses of meter readings and operations
        treatedReleveR15.forEach((idOp, ids) -> {
            log.debug("Operation {} update meter reading lines {}", idOp, ids);
            // Blank ids and the "null" produced for a consumption without a reading line id are
            // skipped before parsing.
            Set<Long> idsList = toLongIds(ids);
            // Skips the repository call when no usable id remains, for example when an operation's
            // only entry was "null".
            if (!idsList.isEmpty()) {
                macoMeterReadingHeaderRepository.updateAllToStatusAndOperation(idsList, "TREATED", currentUser, idOp);
            }
        });

        treatedReleveDaily.forEach((idOp, ids) -> {
            log.debug("Operation {} update daily meter reading lines {}", idOp, ids);
            Set<Long> idsList = toLongIds(ids);
            if (!idsList.isEmpty()) {
                macoDailyMeterReadyHeaderRepository.updateOperationForList(idOp, idsList);
            }
        });
        // Clearing the maps here stops a repeated afterStep call from applying the same updates
        // again.
        treatedReleveR15.clear();
        treatedReleveDaily.clear();
    }

    /**
     * Converts the collected string ids to Long, dropping blanks and the literal "null". For
     * example, {"12","null"," ","7"} becomes {12,7}. Any other non-numeric entry makes
     * Long.parseLong throw NumberFormatException, which ends afterStep.
     */
    private static Set<Long> toLongIds(Set<String> ids) {
        return ids.stream()
                .filter(s -> StringUtils.isNotBlank(s) && !"null".equals(s))
                .map(Long::parseLong)
                .collect(Collectors.toSet());
    }

    @Override
    public void write(List<? extends List<MacoBillableConsumption>> list) throws Exception {
        // Each chunk element is a whole list of consumptions, so count and ok grow by
        // consumptions, not by chunk items.
        list.forEach(consList -> {
            this.count.addAndGet(consList.size());
            log.debug("saving {} billable consumption", consList.size());
            // For example, an inner list of 4 in which one entry has no end date saves 3, adding 4
            // to count and 3 to ok.
            List<MacoBillableConsumption> okList = consList.stream()
                    // Check mandatory fields
                    .filter(bo -> bo.getStartDate() != null)
                    .filter(bo -> bo.getEndDate() != null)
                    .collect(Collectors.toList());
            macoBillableConsumptionRepository.saveAll(okList);
            log.debug("saved {} billable consumption", okList.size());
            this.ok.addAndGet(okList.size());
            // collect the meter reading lines to assign to each consumption's operation
            for (MacoBillableConsumption consumption : okList) {
                // Any flux code other than R151 is handled as an R15 reading. getTypeFlux() must
                // be non-null for every saved consumption, or this line throws.
                if (!"R151".equals(consumption.getTypeFlux().getCode())) {
                    assignMeterReadingToOperation(consumption);
                } else {
                    assignDailyToOperation(consumption);
                }
            }
        });
    }

    /**
     * Records the consumption's own line id under its operation in the R15 map, and its report
     * line ids in the daily map. A null getIdLigneReleve() is stored as the string "null", which
     * toLongIds later drops.
     */
    private void assignMeterReadingToOperation(MacoBillableConsumption bo) {
        log.trace("assignMeterReadingToOperation {} ==> {} and {}",
                bo.getIdOperationTraitement().getId(), bo.getIdLigneReleve(), bo.getIdLignesRelevesReport());
        treatedReleveR15
                .computeIfAbsent(bo.getIdOperationTraitement().getId(), k -> new HashSet<>())
                .add(bo.getIdLigneReleve() + "");
        assignLignesRelevesToReport(bo, treatedReleveDaily);
    }

    /**
     * The R151 counterpart of the R15 case: the consumption's own line id goes into the daily map,
     * and its report line ids go into the R15 map.
     */
    private void assignDailyToOperation(MacoBillableConsumption bo) {
        log.trace("assignDailyToOperation {} ==> {} and {}",
                bo.getIdOperationTraitement().getId(), bo.getIdLigneReleve(), bo.getIdLignesRelevesReport());
        treatedReleveDaily
                .computeIfAbsent(bo.getIdOperationTraitement().getId(), k -> new HashSet<>())
                .add(bo.getIdLigneReleve() + "");
        assignLignesRelevesToReport(bo, treatedReleveR15);
    }

    /**
     * Splits the ';'-separated report id list and adds every piece under the consumption's
     * operation id; for example, "5;8;5" adds {"5","8"}. When the list is blank, nothing is added
     * and no empty set is created for the operation.
     */
    private void assignLignesRelevesToReport(MacoBillableConsumption bo, Map<Long, Set<String>> map) {
        if (StringUtils.isNotBlank(bo.getIdLignesRelevesReport())) {
            Set<String> idLignesRelevesReport = Optional.ofNullable(bo.getIdLignesRelevesReport())
                    .filter(StringUtils::isNotBlank)
                    .map(s -> Arrays.stream(s.split(";")).collect(Collectors.toSet()))
                    .orElse(new HashSet<>());
            map
                    .computeIfAbsent(bo.getIdOperationTraitement().getId(), k -> new HashSet<>())
                    .addAll(idLignesRelevesReport);
        }
    }
}
