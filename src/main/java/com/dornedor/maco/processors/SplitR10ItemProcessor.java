/*
 * Turns one loading-curve item into profile coefficients, one per sub-profile per hour. process
 * looks up the pod's configuration and sums the message's calculated and valid details into hourly
 * totals. It then picks sub-profiles for each hour from the pod's fta code, the season and the
 * hour, and gives the profile's remaining sub-profiles a zero value. A configuration gap or an
 * exception records a failure on the step, marks the pod rejected and flags the market message, so
 * later items of that pod are skipped and counted as ko. beforeStep must run before process,
 * because it sets the step execution that process and addFailureException write to.
 */
package com.dornedor.maco.processors;

import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MarketMessageDetailAggregateDto;
import com.dornedor.maco.dto.ProfileCoefficientDto;
import com.dornedor.maco.dto.SplitLoadingCurveDto;
import com.dornedor.maco.dto.builder.ProfileCoefficientDtoBuilder;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.ve.VetProfileService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemProcessor;

public class SplitR10ItemProcessor implements ItemProcessor<SplitLoadingCurveDto, List<ProfileCoefficientDto>> {

    public static final String ENT_1 = "ENT1";
    public static final String ENT_3 = "ENT3";
    public static final String POINTE = "Pointe";
    public static final String ETE = "ETE";
    public static final String HIVER = "HIVER";

    private final MarketMessageDetailsRepository marketMessageDetailsRepository;
    private final Logger log = LogManager.getLogger(SplitR10ItemProcessor.class);
    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MarketMessageRepository marketMessageRepository;
    /**
     * Pods that failed once in this step, shared by concurrent calls to process, which is why a
     * concurrent set is used; it is emptied in both beforeStep and afterStep.
     */
    private final Set<String> rejectedPod = ConcurrentHashMap.newKeySet();
    /**
     * Sub-profile list per profile from VetProfileService, kept for the step so the service is
     * asked once per profile; cleared in beforeStep.
     */
    private final Map<String, List<String>> subProfilesCache = new ConcurrentHashMap<>();
    /**
     * Counts only items skipped because their pod was already rejected, not the first failure of a
     * pod; afterStep stores it as R10_KO.
     */
    private final AtomicInteger ko = new AtomicInteger();
    private final VetProfileService vetProfileService;
    /**
     * Set by beforeStep; process and addFailureException dereference it, so they cannot run before
     * it is set.
     */
    private StepExecution stepExecution;

    public SplitR10ItemProcessor(MarketMessageDetailsRepository marketMessageDetailsRepository, MacoPodMacoRepository macoPodMacoRepository,
        MarketMessageRepository marketMessageRepository, VetProfileService vetProfileService) {
        this.marketMessageDetailsRepository = marketMessageDetailsRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.marketMessageRepository = marketMessageRepository;
        this.vetProfileService = vetProfileService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        this.rejectedPod.clear();
        this.subProfilesCache.clear();
        this.ko.set(0);
        // Prefers the cf_job_prm_id value in the step's execution context and falls back to the
        // job parameter; the value is used only in the log line.
        final String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
        log.info("split_processor_start mode={}, step={}, partition={}, pod={}", "R10",
            stepExecution.getStepName(), stepExecution.getId(), pod);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        final String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
        log.info("split_processor_end mode={}, step={}, partition={}, pod={}, readCount={}, writeCount={}, "
                + "filterCount={}, failureCount={}, rejectedPodCount={}, koCount={}, exitStatus={}",
            "R10", stepExecution.getStepName(), stepExecution.getId(), pod, stepExecution.getReadCount(),
            stepExecution.getWriteCount(), stepExecution.getFilterCount(), stepExecution.getFailureExceptions().size(), rejectedPod.size(),
            ko.get(), stepExecution.getExitStatus().getExitCode());
        this.rejectedPod.clear();
        // Publishes the ko count in the step's execution context under the key R10_KO after the
        // summary is logged.
        stepExecution.getExecutionContext().putInt("R10" + "_KO", ko.get());
    }

    @Override
    public List<ProfileCoefficientDto> process(SplitLoadingCurveDto item) throws Exception {
        try {
            log.debug("processing {} ", item);
            String pod = item.getPod();

            // A pod that already failed in this step is not tried again: the item is marked
            // REJECTED under the pod key in the execution context and counted in ko.
            if (rejectedPod.contains(pod)) {
                log.warn("split_processor_skip_rejected mode={}, pod={}, item={}", "R10", pod, item);
                stepExecution.getExecutionContext().putString(pod, "REJECTED");
                ko.incrementAndGet();
                // Returns an empty list rather than null, so Spring Batch hands it to the writer
                // instead of counting the item as filtered.
                return new ArrayList<>();
            }

            List<ProfileCoefficientDto> myProfileCoefficientList = new CopyOnWriteArrayList<>();

            // Uses the first configuration row the repository returns for the pod. A missing pod,
            // a blank profile or a blank fta each reject the pod with its own error code.
            MacoPodMaco podMaco = macoPodMacoRepository.findByExtIdOrderedDescCacheable(pod)
                    .stream()
                    .findFirst()
                    .orElse(null);

            if (podMaco == null) {
                addFailureException("no pod configured " + pod, "ERR_SPLIT_007", pod, item);
                return new ArrayList<>();
            }

            String profile = podMaco.getProfile();
            if (StringUtils.isBlank(profile)) {
                addFailureException("no profile configured in pod " + pod, "ERR_SPLIT_006", pod, item);
                return new ArrayList<>();
            }

            String fta = podMaco.getFta();
            if (StringUtils.isBlank(fta)) {
                addFailureException("no fta configured in pod " + pod, "ERR_SPLIT_009", pod, item);
                return new ArrayList<>();
            }

            // With no market message there is nothing to split; unlike the checks above, this
            // returns empty without recording a failure or rejecting the pod.
            if (item.getMarketMessage() == null) {
                return new ArrayList<>();
            }

            MarketMessage marketMessage = item.getMarketMessage();
            // Details that fall in the same hour are summed into one value before sub-profiles are
            // chosen, so each hour yields one set of rows.
            List<MarketMessageDetailAggregateDto> marketMessageDetails =
                aggregateMarketMessageDetailsByHour(marketMessageDetailsRepository.findCalculatedAndValidByMarketMessageId(marketMessage.getId()));
            log.trace("processing from market msg for {} , result size {}", marketMessage.getId(), marketMessageDetails.size());

            // ConcurrentHashMap.computeIfAbsent runs the service lookup at most once per profile
            // while it stays cached, even with concurrent items.
            List<String> otherSubProfiles = subProfilesCache.computeIfAbsent(profile,
                p -> vetProfileService.findByProfileAndEnergyType(p, "ELEC"));

            for (MarketMessageDetailAggregateDto marketMessageDetail : marketMessageDetails) {
                final Date horodate = MacoUtils.asDateUtc(marketMessageDetail.getMmcTime());
                // Each hour gets one or two sub-profiles carrying the hour's summed value with
                // coefficient ONE. An fta other than the four handled codes yields none, and then
                // the zero rows below are skipped too, so that hour produces no rows.
                final List<String> subProfiles = resolveSubProfiles(fta, marketMessageDetail.getMmcTime());
                for (String subProfile : subProfiles) {
                    myProfileCoefficientList.add(new ProfileCoefficientDtoBuilder()
                            .setPod(pod)
                            .setStartDate(horodate)
                            .setProfile(profile)
                            .setSubProfile(subProfile)
                            .setValue(marketMessageDetail.getValue())
                            .setCoefficient(ONE)
                            .setItem(item)
                            .setIdReleve(0L)
                            .createProfileCoefficientDto());
                }
                // the remaining sub profiles of the profile get a zero value for this hour
                if (!subProfiles.isEmpty()) {
                    // The cached list is copied before removeAll so it stays intact for later
                    // items; e.g. if it held HPE, HCE, HPH and HCH and HPE was resolved, HCE, HPH
                    // and HCH get zero rows.
                    var others = new ArrayList<>(otherSubProfiles);
                    others.removeAll(subProfiles);
                    for (String subProfile : others) {
                        myProfileCoefficientList.add(new ProfileCoefficientDtoBuilder()
                                .setPod(pod)
                                .setStartDate(horodate)
                                .setProfile(profile)
                                .setSubProfile(subProfile)
                                .setValue(ZERO)
                                .setCoefficient(ONE)
                                .setItem(item)
                                .setIdReleve(0L)
                                .createProfileCoefficientDto());
                    }
                }
            }

            log.debug("myProfileCoefficientList {} for current row {}", myProfileCoefficientList.size(), item);

            return myProfileCoefficientList;
        } catch (Exception e) {
            // Any exception becomes ERR_SPLIT_000 for the item's pod, so the item yields no rows
            // and later items of that pod are skipped rather than failing the step.
            addFailureException(e.getMessage(), "ERR_SPLIT_000", item.getPod(), item);
            return new ArrayList<>();
        }
    }

    /**
     * Records a ValidationException on the step and rejects the pod. For a non-blank error code on
     * an item with a market message, it also sets that message to SPLIT_ERROR with the code; a
     * failed update is only logged, so processing goes on.
     */
    private void addFailureException(String msg, String errorCode, String pod, SplitLoadingCurveDto item) {
        stepExecution.addFailureException(StringUtils.isNotBlank(errorCode) ? new ValidationException("", msg, errorCode)
                : new ValidationException(msg));
        rejectedPod.add(pod);
        if (item != null && item.getMarketMessage() != null && StringUtils.isNotBlank(errorCode)) {
            try {
                marketMessageRepository.updateErrorAndStatus(item.getMarketMessage().getId(),
                    "SPLIT_ERROR", errorCode);
            } catch (Exception e) {
                log.error("failed to reject market message {} with error {}: {}", item.getMarketMessage().getId(), errorCode, e.getMessage());
                log.trace(e.getMessage(), e);
            }
        }
        log.trace(msg);
    }
    /**
     * Groups details by their truncated hour and sums the values starting from ZERO; e.g. 10:15
     * with 2 and 10:45 with 3 give one 10:00 entry of 5. The result follows the HashMap order from
     * groupingBy, not time order.
     */
    private List<MarketMessageDetailAggregateDto> aggregateMarketMessageDetailsByHour(List<MarketMessageDetails> marketMessageDetails) {
        List<MarketMessageDetailAggregateDto> result = new ArrayList<>();
        final Map<LocalDateTime, List<MarketMessageDetails>> map = marketMessageDetails.stream().collect(Collectors.groupingBy(this::truncateToHourUtc));
        for (Map.Entry<LocalDateTime, List<MarketMessageDetails>> entry : map.entrySet()) {
            var sum = entry.getValue().stream().map(MarketMessageDetails::getValue).reduce(ZERO, BigDecimal::add);
            result.add(new MarketMessageDetailAggregateDto(entry.getKey(), sum));
        }
        return result;
    }

    private LocalDateTime truncateToHourUtc(MarketMessageDetails detail) {
        // Converts through MacoUtils and then drops minutes and seconds, so 10:59 and 10:00 land
        // in the same group.
        return MacoUtils.asLocalDateTimeUtc(detail.getTime()).truncatedTo(ChronoUnit.HOURS);
    }

    /**
     * BTSUPCU4 and HTACU5 always get exactly one sub-profile. BTSUPLU4 and HTALU5 get one, plus
     * Pointe in HIVER peak hours. A blank fta or null time gives an empty list.
     */
    private List<String> resolveSubProfiles(String fta, LocalDateTime horodate) {
        List<String> subProfiles = new ArrayList<>();
        if (StringUtils.isBlank(fta) || horodate == null) {
            return subProfiles;
        }
        // Trimming and uppercasing lets a stored value such as " htacu5" match HTACU5.
        final String normalizedFta = fta.trim().toUpperCase();
        final String saison = getSaison(horodate.getMonthValue());
        log.debug("resolving sub profiles for {} {}, {}", normalizedFta, horodate, saison);
        // Example: HTACU5 at 14:00 on a July day is ETE and a full hour, giving HPE; at 23:00 the
        // same day it gives HCE.
        if ("BTSUPCU4".equals(normalizedFta) || "HTACU5".equals(normalizedFta)) {
            if (SplitR10ItemProcessor.ETE.equals(saison)) {
                subProfiles.add(isHeurePleines(horodate) ? "HPE" : "HCE");
            } else {
                subProfiles.add(isHeurePleines(horodate) ? "HPH" : "HCH");
            }
        }
        if ("BTSUPLU4".equals(normalizedFta) || "HTALU5".equals(normalizedFta)) {
            if (SplitR10ItemProcessor.ETE.equals(saison)) {
                subProfiles.add(isHeurePleines(horodate) ? "HPE" : "HCE");
            }
            if (SplitR10ItemProcessor.HIVER.equals(saison)) {
                subProfiles.add(isHeurePleines(horodate) ? "HPH" : "HCH");
                // Example: BTSUPLU4 at 10:00 on a January day gives HPH and Pointe, while at 12:00
                // it gives only HPH.
                if (isHeurePointe(horodate)) {
                    subProfiles.add(SplitR10ItemProcessor.POINTE);
                }
            }
        }
        return subProfiles;
    }

    private String getSaison(int mois) {
        // Months 4 to 10 inclusive count as ETE, so April and October are ETE and March and
        // November fall to HIVER.
        if (mois >= Month.APRIL.getValue() && mois <= Month.OCTOBER.getValue()) {
            return ETE;
        }
        return HIVER;
    }

    private boolean isHeurePleines(LocalDateTime horodate) {
        int hour = horodate.getHour();
        // Full hours run from 6:00 to 21:59; hours 22, 23 and 0 to 5 count as off-peak.
        return hour >= 6 && hour < 22;
    }

    private boolean isHeurePointe(LocalDateTime horodate) {
        int hour = horodate.getHour();
        // Peak covers hours 9, 10, 18 and 19; 11:00 and 20:00 are already outside it.
        return (hour >= 9 && hour < 11) || (hour >= 18 && hour < 20);
    }
}
