/*
 * Turns each split item, either a market message or a processing operation, into per-slot profile
 * coefficient rows for one pod. process loads the pod's settings and sub-profiles through a cache,
 * then finds the date span: from the message's R50 details, whose values are halved, or from the
 * operation's meter reading headers. Half-hour slots absent from that span are filled with
 * adjusted-normalized coefficients times meter consumption. Each slot that is present gets one
 * prepared coefficient row per sub-profile. The caches, rejected-pod set and KO counter are shared
 * by all items of a step, reset in beforeStep and cleared in afterStep. Every failure goes through
 * addFailureException, which marks the pod rejected so that later items for it are skipped.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MarketMessageDetailAggregateDto;
import com.dornedor.maco.dto.ProfileCoefficientDto;
import com.dornedor.maco.dto.SplitLoadingCurveDto;
import com.dornedor.maco.dto.builder.ProfileCoefficientDtoBuilder;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.model.MacoElecProfilePrepared;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.ve.VetProfileService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

import static com.dornedor.maco.MacoUtils.addDate;
import static com.dornedor.maco.MacoUtils.asDateUtc;
import static com.dornedor.maco.MacoUtils.asLocalDateTime;
import static com.dornedor.maco.MacoUtils.formatDate;
import static com.dornedor.maco.MacoUtils.formatIsoDate;
import static com.dornedor.maco.MacoUtils.formatIsoDateUtc;
import static com.dornedor.maco.MacoUtils.isDateBetween;
import static com.dornedor.maco.MacoUtils.parseIsoDate;
import static com.dornedor.maco.MacoUtils.safeParsingIntegers;
import static com.dornedor.maco.utils.CustomDateUtils.getEndOfDayUtc;
import static com.dornedor.maco.utils.CustomDateUtils.getStartOfDayUtc;
import static java.util.Comparator.comparing;

public class SplitLoadingCurveItemProcessor implements ItemProcessor<SplitLoadingCurveDto, List<ProfileCoefficientDto>> {

	/**
	 * Coefficient type tags put on output rows: ADJUSTED for rows built for missed slots, PREPARED
	 * for rows built from slots present in the market message.
	 */
	public static final String ADJUSTED = "adjusted";
	public static final String PREPARED = "prepared";
    /**
     * Profile code with special handling: its Pointe detail class is renamed HPH, its missed-slot
     * rows are merged per sub-profile, and Pointe is added to its sub-profiles when the pod's FTA
     * is BTSUPLU4.
     */
    public static final String ENT_1    = "ENT1";
    public static final String POINTE    = "Pointe";

	private final MarketMessageDetailsRepository marketMessageDetailsRepository;
	private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
	private final MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
	private final MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository;
	private final MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;
    
	private final Logger log = LogManager.getLogger(SplitLoadingCurveItemProcessor.class);
	
	/**
	 * Pod ext id to pair of (pod settings, expected sub-profile list), filled by
	 * getPodProfileFromCache; pods with no repository match are never stored.
	 */
	private final Map<String, Pair<MacoPodMaco, List<String>>> podCache = new ConcurrentHashMap<>();
	/**
	 * Pod to (ISO UTC date string to header) cache; empty Optionals are stored too, so a date with
	 * no reading is queried only once.
	 */
	private final Map<String, Map<String, Optional<MacoMeterReadingHeader>>> relevesCacheMap = new ConcurrentHashMap<>();
	/**
	 * Meter reading details by header id alone; the calendar type chosen from the segment is not
	 * part of the key.
	 */
	private final Map<Long, List<MacoMeterReadingDetail>> detailsCache = new ConcurrentHashMap<>();
	
	private final MacoPodMacoRepository macoPodMacoRepository;
    private final VetProfileService vetProfileService;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    /**
     * Pods for which addFailureException recorded a failure during this step; process returns an
     * empty list for any later item of these pods.
     */
    private final Set<String> rejectedPod = ConcurrentHashMap.newKeySet();
    /**
     * Counts items skipped as rejected plus operations whose headers gave no dates; afterStep
     * publishes it under "KO".
     */
    private final AtomicInteger ko = new AtomicInteger();
    private final MarketMessageRepository marketMessageRepository;
    /**
     * Set in beforeStep; process, isRejected and addFailureException read it, so beforeStep must
     * run before any item.
     */
    private StepExecution stepExecution;
    /**
     * Taken from the "user" job parameter and passed to the repository error updates.
     */
    private String currentUser ;

	public SplitLoadingCurveItemProcessor(MarketMessageDetailsRepository marketMessageDetailsRepository,
                                          MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
                                          MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
                                          MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository,
                                          MacoElecProfilePreparedRepository macoElecProfilePreparedRepository,
                                          MacoPodMacoRepository macoPodMacoRepository, MacoProcessingOperationRepository macoProcessingOperationRepository,
                                          VetProfileService vetProfileService, MarketMessageRepository marketMessageRepository) {
        this.marketMessageDetailsRepository = marketMessageDetailsRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoMeterReadingDetailRepository = macoMeterReadingDetailRepository;
        this.macoElecProfileAdjustedNormalizedRepository = macoElecProfileAdjustedNormalizedRepository;
        this.macoElecProfilePreparedRepository = macoElecProfilePreparedRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.vetProfileService = vetProfileService;
        this.marketMessageRepository = marketMessageRepository;
    }

	/**
	 * Clears every shared cache and counter so nothing from a previous run of this processor
	 * instance reaches the new step; the pod used for logging comes from the step context key
	 * cf_job_prm_id, falling back to the job parameter of the same name.
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
		podCache.clear();
		rejectedPod.clear();
		relevesCacheMap.clear();
		detailsCache.clear();
		currentUser = stepExecution.getJobParameters().getString("user");
		ko.set(0);
		String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
		log.info("split_processor_start mode={}, step={}, partition={}, pod={}", "R50", stepExecution.getStepName(), stepExecution.getId(), pod );
	}

	/**
	 * Logs the step counters, including the rejected-pod and KO counts read before the clears
	 * below, then drops the caches.
	 */
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
		log.info("split_processor_end mode={}, step={}, partition={}, pod={}, readCount={}, writeCount={}, filterCount={}, failureCount={}, rejectedPodCount={}, koCount={}, exitStatus={}", 
				"R50", stepExecution.getStepName(), stepExecution.getId(), pod,
				stepExecution.getReadCount(), stepExecution.getWriteCount(), stepExecution.getFilterCount(),
				stepExecution.getFailureExceptions().size(), rejectedPod.size(), ko.get(), stepExecution.getExitStatus().getExitCode());
		podCache.clear();
		rejectedPod.clear();
		relevesCacheMap.clear();
		detailsCache.clear();
		// Written after the clears; ko itself is not reset here, only in beforeStep.
		stepExecution.getExecutionContext().putInt("KO", ko.get());
	};

	/**
	 * Every failure path returns a new empty list rather than null, so the writer always gets a
	 * list; rows from missed slots and from prepared coefficients are concatenated in that order.
	 */
	@Override
	public List<ProfileCoefficientDto> process(SplitLoadingCurveDto item) throws Exception {
		String pod = item.getPod();
		log.debug("processing {} ", item);
        if (rejectedPod.contains(pod)) {
			log.error("split_processor_skip_rejected mode={}, pod={}, item={}", "R50", pod, item);
			// Records the pod as REJECTED in the step context on each skipped item and counts it
			// as KO.
			stepExecution.getExecutionContext().putString(pod, "REJECTED");
			ko.incrementAndGet();
			return new ArrayList<>();
		}
		
		// Built by plain sequential addAll calls; the copy-on-write list is not needed for any
		// concurrency visible here.
		List<ProfileCoefficientDto> myProfileCoefficientList = new CopyOnWriteArrayList<>();
		Pair<MacoPodMaco, List<String>> podMaco = getPodProfileFromCache(pod);
        // A null pair means the repository returned no pod for this id, because
        // getPodProfileFromCache stores nothing in that case.
        if (podMaco == null || podMaco.getKey() == null) {
			addFailureException("no pod configured "+pod, "ERR_SPLIT_007", pod, item);
            return new ArrayList<>();
        }
        String myProfile = podMaco.getKey().getProfile(); // Maco Profile
		if (StringUtils.isBlank(myProfile)) {
			addFailureException("no profile configured in pod " + pod, "ERR_SPLIT_006", pod, item);
			return new ArrayList<>();
		}

        LocalDateTime minDate = null;
        LocalDateTime maxDate = null;

		List<MarketMessageDetailAggregateDto> result = new ArrayList<>();
		// find min/max dates
		if(item.getMarketMessage() != null) {
			MarketMessage marketMessage = item.getMarketMessage();
            List<MarketMessageDetails> marketMessageDetails = marketMessageDetailsRepository.findAllValidByMarketMessageId(marketMessage.getId());
			// Only valid details are read, and only type R50 yields aggregates; an empty aggregate
			// list makes orElseThrow below throw NoSuchElementException, which process does not
			// catch.
			result = aggregateMarketMessageDetails(marketMessageDetails,marketMessage.getMarketMessageType().getCode());
			minDate = result.stream().min(comparing(MarketMessageDetailAggregateDto::getMmcTime)).map(MarketMessageDetailAggregateDto::getMmcTime).orElseThrow();
			maxDate = result.stream().max(comparing(MarketMessageDetailAggregateDto::getMmcTime)).map(MarketMessageDetailAggregateDto::getMmcTime).orElseThrow();
            log.trace("processing from market msg min {} , max {} dates  {}, result size {}", minDate, maxDate, marketMessage.getId(), result.size());
		} else {
			// An item with neither a market message nor an operation yields no rows and records no
			// failure.
			if(item.getMacoProcessingOperation() == null) {
				return new ArrayList<>();
			}
			// For an operation, the span runs from the earliest previous reading date to the
			// latest reading date over all of its headers, skipping null dates; result stays empty
			// here.
			List<MacoMeterReadingHeader> meterList = macoMeterReadingHeaderRepository.findRelevesByProcessingOperation(item.getMacoProcessingOperation().getId(), Pageable.unpaged());
            try {
				minDate = asLocalDateTime(meterList.stream().map(MacoMeterReadingHeader::getDateRelevePrec).filter(Objects::nonNull).min(Comparator.naturalOrder()).orElseThrow());
				maxDate = asLocalDateTime(meterList.stream().map(MacoMeterReadingHeader::getDateReleve).filter(Objects::nonNull).max(Comparator.naturalOrder()).orElseThrow());
                log.trace("found {} meters header using operation {} => min {} , max {} ", meterList.size(), item.getMacoProcessingOperation().getId(), minDate, maxDate);
            } catch (Exception e) {
                log.warn("No meters header found for operation {} ", item.getMacoProcessingOperation().getId());
                log.error(e.getMessage(), e);
                macoProcessingOperationRepository.updateError(item.getMacoProcessingOperation().getId(), "ERR_SPLIT_008",  currentUser);
				ko.incrementAndGet();
                return new ArrayList<>();
            }
		}

		// Both bounds are cut to midnight, so the span counts whole days only and the slots on
		// maxDate's own day fall outside it.
		minDate = minDate.toLocalDate().atStartOfDay();
		maxDate = maxDate.toLocalDate().atStartOfDay();
		// calcul le nombre d'intervaln de 30 minutes entre minDate et maxDate
		int duration = BigDecimal.valueOf(Duration.between(minDate, maxDate).getSeconds() / 1800.0).setScale(0, RoundingMode.HALF_UP).intValue();
		log.trace("duration between min {} , max {} <> result {}", minDate, maxDate, result.size());

		// find missed dates
		if (duration > result.size()) {
			List<LocalDateTime> missedTimes = findMissedTimes(result, minDate, maxDate);
			// find corresponding coefficients using missed dates
			myProfileCoefficientList.addAll(buildMissedDates(item, pod, podMaco, myProfile, missedTimes));
		}

		// build coefficient from prepared
		try {
			myProfileCoefficientList.addAll(buildCoefficientFromPrepared(item,pod, result, myProfile));
		} catch (ValidationException e) {
			// A ValidationException is recorded but falls through, returning the missed-slot rows
			// without any prepared rows; any other exception discards everything.
			addFailureException(e, pod, item);
		} catch (Exception e) {
			addFailureException(e.getMessage(), "ERR_SPLIT_000", pod, item);
			return new ArrayList<>();
		}
		log.debug("myProfileCoefficientList {} for current row {}", myProfileCoefficientList.size(), item);
		return myProfileCoefficientList;
	}

	/**
	 * For each aggregated slot, prepared coefficients are fetched by profile and slot time, and
	 * one row is built per prepared sub-profile with value = slot value × coefficient and idReleve
	 * 0. Example: raw R50 value 20 is halved to 10, and coefficient 0.3 gives 3.0. A slot with no
	 * prepared coefficients throws ERR_SPLIT_003, which drops every row built so far by this
	 * method.
	 */
	private List<ProfileCoefficientDto> buildCoefficientFromPrepared(SplitLoadingCurveDto row, String pod, List<MarketMessageDetailAggregateDto> result, String myProfile) throws ValidationException {
		log.trace("build coefficient from prepared {} from market message details", result.size());
		List<ProfileCoefficientDto> myProfileCoefficientList = new ArrayList<>() ;
        for(MarketMessageDetailAggregateDto dto : result) {
            Date dateTime = asDateUtc(dto.getMmcTime());
			log.info("dateTime {} , localDate {} ",dateTime, dto.getMmcTime());
            // The query uses the LocalDateTime slot, while the row's start date and the error text
            // use its UTC Date conversion.
            List<MacoElecProfilePrepared>  preparedList = macoElecProfilePreparedRepository.findByProfileAndDate(myProfile, dto.getMmcTime());
            if(preparedList.isEmpty()) {
                String msg = String.format("MISSED_ELEC_PROFIL_PREPARED_COEFS for MM/OT id %s ,date %s , profile %s", pod, formatIsoDate(dateTime), myProfile );
				throw new ValidationException("", msg, "ERR_SPLIT_003");
            }
            myProfileCoefficientList.addAll(preparedList.stream()
                        .map(prepared -> new ProfileCoefficientDtoBuilder().setPod(pod).setStartDate(dateTime)
                                .setProfile(myProfile).setSubProfile(prepared.getSubProfile())
                                .setValue(dto.getValue().multiply(prepared.getCoefficientValue()))
						.setCoefficient(prepared.getCoefficientValue()).setCoefficientType(PREPARED).setItem(row)
						.setIdReleve(0L).createProfileCoefficientDto())
						.toList());
		}
		return myProfileCoefficientList;
	}
	
	/**
	 * Only R50 details are kept, each value multiplied by 0.5 (raw 1200 becomes 600.0); any other
	 * type returns an empty list.
	 */
	private List<MarketMessageDetailAggregateDto> aggregateMarketMessageDetails(List<MarketMessageDetails> marketMessageDetails, String marketMessageType){
		List<MarketMessageDetailAggregateDto> result  = new ArrayList<>();

		if("R50".equals(marketMessageType)) {
			result = marketMessageDetails.stream().map(d -> new MarketMessageDetailAggregateDto(d.getTime(), d.getValue().multiply(BigDecimal.valueOf(0.5)))).collect(Collectors.toList());
		}
		return result;
	}
	
    /**
     * Builds rows for one missed slot from one meter reading header. The header's details must
     * exist (else ERR_SPLIT_001) and must cover every expected sub-profile (else ERR_SPLIT_002).
     * Rows are produced only when the slot lies inside the header's reading window. Each row's
     * value is detail consumption × the adjusted-normalized coefficient for the same sub-profile
     * and exact slot time.
     */
    private List<ProfileCoefficientDto> buildCoefficientForMissedDates(SplitLoadingCurveDto row, String pod, Pair<MacoPodMaco, List<String>> podMaco, String myProfile,
                                                                       Date currentMissedDate, MacoMeterReadingHeader macoMeterReadingHeader, Map<String, MacoElecProfileAdjustedNormalized> adjustedNormalizedMap) {
        MacoPodMaco podMacoKey = podMaco.getKey();
		List<String> classTemprellesList = podMaco.getValue();
        log.debug("iterate on details of macoMeterReadingHeader {} for missed date {} and classList {} ", macoMeterReadingHeader.getId(), currentMissedDate, classTemprellesList);
        List<MacoMeterReadingDetail> details = findMeterReadingDetailsByHeaderId(macoMeterReadingHeader.getId(), podMacoKey.getSegmentPrm());
		if (details.isEmpty()) {
			String msg = String.format("MISSED_METER_READER_DETAIL : No meter reading detail found for %s/ meter id %s and pod %s and profile %s and classes %s and segment prm %s",
					row, macoMeterReadingHeader.getId(), pod, podMacoKey.getProfile(), classTemprellesList, podMacoKey.getSegmentPrm());
			addFailureException(new ValidationException("", msg, "ERR_SPLIT_001"), pod, row);
			return Collections.emptyList();
		}
		if (checkSubProfiles(classTemprellesList, details)) {
			String msg = String.format("MISSED_METER_READER_SUBPROFIL_DETAIL for header %s and row %s", macoMeterReadingHeader.getId(), row);
			addFailureException(new ValidationException("", msg, "ERR_SPLIT_002"), pod, row);
			return Collections.emptyList();
		}
		// The window starts at the start of the previous reading day, or at the pod's last
		// activation date when the header has no previous reading date.
		Date startDate = getStartOfDayUtc(Optional.ofNullable(macoMeterReadingHeader.getDateRelevePrec())
				.orElseGet(() -> Optional.ofNullable(podMacoKey.getLastActivationDate()).map(LocalDate::atStartOfDay).map(MacoUtils::asDateUtc).orElse(null)));
		// The window ends at the end of the day before the reading date, so a reading dated on the
		// 10th covers slots up to the end of the 9th.
		Date endDate = getEndOfDayUtc(addDate(macoMeterReadingHeader.getDateReleve(), -1, "dd"));
        List<ProfileCoefficientDto> profileCoefficientList = new CopyOnWriteArrayList<>();
        if(isDateBetween(currentMissedDate, startDate, endDate)) {
            log.trace("findByProfileDateAndSubProfile for {} and {} and {}", myProfile, classTemprellesList, currentMissedDate);
            details.forEach(detail -> {
                // A null consumption counts as zero; otherwise the text goes through
                // safeParsingIntegers before becoming a BigDecimal.
                BigDecimal myConsumption = Optional.ofNullable(detail.getConsommation()).map(safeParsingIntegers()).map(BigDecimal::new).orElse(BigDecimal.ZERO);;
                String mySubProfile = detail.getIdClasseTemporelle();
				// For the ENT1 profile (matched ignoring case), Pointe becomes HPH, so both the
				// coefficient lookup key and the output row use HPH.
				mySubProfile = ENT_1.equalsIgnoreCase(myProfile) && POINTE.equalsIgnoreCase(mySubProfile) ? "HPH" : mySubProfile ;
				Optional<MacoElecProfileAdjustedNormalized> adjustedNormalized = findAdjustedByDateAndSubProfile(adjustedNormalizedMap, mySubProfile, currentMissedDate);
				// A missing coefficient records ERR_SPLIT_004, which rejects the pod, but the loop
				// still builds rows for the remaining details of this slot.
				if(adjustedNormalized.isEmpty()) {
					String msg = String.format("MISSED_ELEC_PROFIL_ADJUSTED_NORM_COEFS for meter header id %s, OP id %s/%s ,date %s , profile %s, subProfile %s",
							macoMeterReadingHeader.getId(),  row.getMacoProcessingOperation() != null ? row.getMacoProcessingOperation().getId() : null, pod, currentMissedDate, myProfile, mySubProfile);
					addFailureException(new ValidationException("", msg, "ERR_SPLIT_004"), pod, row);
				} else {
					BigDecimal coefficient = adjustedNormalized.map(MacoElecProfileAdjustedNormalized::getCoefficientValue).orElse(BigDecimal.ZERO);
					Date date = adjustedNormalized.map(MacoElecProfileAdjustedNormalized::getHorodate).map(MacoUtils::asDateUtc).orElse(null);
					String id = adjustedNormalized.map(MacoElecProfileAdjustedNormalized::getId).orElse("");
					log.trace("found AdjustedNormalized CoefficientValue {} for {} and subProfile {} and currentMissedDate {} ==> {}/{}", adjustedNormalized.get().getCoefficientValue(), row, mySubProfile, currentMissedDate, id, date);
					// idReleve carries the detail id, which merge later uses to pick the surviving
					// row; flux comes from the header.
					ProfileCoefficientDto coefficientDto = new ProfileCoefficientDtoBuilder().setPod(pod).setStartDate(currentMissedDate)
							.setProfile(myProfile).setSubProfile(mySubProfile)
							.setValue(myConsumption.multiply(coefficient))
							.setCoefficient(coefficient).setCoefficientType(ADJUSTED)
							.setItem(row).setIdReleve(detail.getId()).setFlux(macoMeterReadingHeader.getTypeFlux()).createProfileCoefficientDto();
					profileCoefficientList.add(coefficientDto);
				}
            });

        }
		log.trace("profileCoefficientList {} for period {}, {}", profileCoefficientList.size(), startDate, endDate);
		// This merge check matches ENT1 exactly, unlike the case-insensitive check used for the
		// Pointe rename.
		if(ENT_1.equals(myProfile)) {
			return merge(profileCoefficientList);
		}
        return profileCoefficientList;
    }

	/**
	 * Membership needs exact LocalDateTime equality, so a message time at 00:15 fills neither the
	 * 00:00 nor the 00:30 slot. The minDate parameter is advanced locally and the caller's value
	 * is untouched.
	 */
	private List<LocalDateTime> findMissedTimes(List<MarketMessageDetailAggregateDto> result, LocalDateTime minDate, LocalDateTime maxDate) {
		// collect LocalDateTime known in local market message
        	Set<LocalDateTime> times = result.stream().map(MarketMessageDetailAggregateDto::getMmcTime).collect(Collectors.toSet());
		// collect LocalDateTime missed dates
        	List<LocalDateTime> missedTimes = new ArrayList<>();
		// Walks every half hour from minDate up to but excluding maxDate. Since both bounds
		// were cut to midnight, slots on maxDate's own day are never checked: a span from midnight
		// of one day to midnight of the next yields 48 candidate slots.
		for (; minDate.isBefore(maxDate); minDate = minDate.plusMinutes(30)) {
				if (!times.contains(minDate)) {
					missedTimes.add(minDate);
				}
			}
		// All candidates sit on :00 or :30 starting from midnight, so their ISO strings share one
		// layout and string order equals chronological order.
		return missedTimes.stream().sorted(Comparator.comparing(LocalDateTime::toString)).collect(Collectors.toList());
	}
	
	/**
	 * Returns the first treated meter reading header for the pod and date, using a page of size 1.
	 * A null from the cache means the date was never looked up, while a cached empty Optional
	 * means it was looked up and had no reading. The local map named podCache shadows the field of
	 * that name.
	 */
	private Optional<MacoMeterReadingHeader> findMeterReadingHeaderByPodAndDate(String pod, Date dateReleve) {
	// cache performance optimisation
		String date = formatIsoDateUtc(dateReleve);
		Map<String, Optional<MacoMeterReadingHeader>>  podCache = relevesCacheMap.computeIfAbsent(pod, key -> new ConcurrentHashMap<>());
		Optional<MacoMeterReadingHeader> cachedReleve = podCache.get(date);
		if(cachedReleve != null) {
			log.trace("found cached MeterReadingHeader By Pod {} And Date {} ==> id {}", pod, date, cachedReleve.map(MacoMeterReadingHeader::getId).orElse(null));
			return cachedReleve;
		}
		Optional<MacoMeterReadingHeader> lastReleve = macoMeterReadingHeaderRepository.findTreatedMeterReadingByPodDateReleve(pod, date, PageRequest.of(0, 1))
				.stream()
				.findFirst();
		log.trace("find first MeterReadingHeader By Pod {} And Date {} ==> id {}", pod, date, lastReleve.map(MacoMeterReadingHeader::getId).orElse(null));
		podCache.put(date, lastReleve);
        return lastReleve;
    }
	
	/**
	 * Returns true as soon as one expected sub-profile has no detail whose class it contains or
	 * equals ignoring case. For example, "HPH" is satisfied by a detail class "HP" through
	 * contains. An empty sub-profile list always gives false.
	 */
	private boolean checkSubProfiles(List<String> subProfiles, List<MacoMeterReadingDetail> details) {
        String meterClass = details.stream().map(MacoMeterReadingDetail::getIdClasseTemporelle).collect(Collectors.joining(";"));
        for (String subProfile : subProfiles) {
            if (details.stream().noneMatch(d -> subProfile.contains(d.getIdClasseTemporelle()) || subProfile.equalsIgnoreCase(d.getIdClasseTemporelle()))) {
                log.error("MISSED_METER_READER_SUBPROFIL_DETAIL : No meter reading detail found for {} in list [{}]", subProfile, meterClass);
                return true;
            }
        }
        return false;
    }
    
	/**
	 * Synchronized, so two threads asking for the same uncached pod do not both hit the
	 * repositories. Only the first repository result is used. A failure while loading sub-profiles
	 * is only logged and leaves an empty list, so checkSubProfiles then finds nothing missing. The
	 * entry is stored under the pod's ext id, and a pod with no match returns null on every call.
	 */
	private synchronized Pair<MacoPodMaco, List<String>> getPodProfileFromCache(String pod) {
		if(!podCache.containsKey(pod)) {
		Optional<MacoPodMaco> macoPodMaco = macoPodMacoRepository.findByExtIdOrderedDescCacheable(pod).stream().findFirst();
            macoPodMaco.ifPresent(p -> {
				List<String> subProfiles = new ArrayList<>(); 
                try {
					subProfiles = vetProfileService.findByProfileAndEnergyType(p.getProfile(), "ELEC");
					// The pod counts as BTSUPLU4 only when its FTA equals that code ignoring case;
					// a null FTA gives false.
					boolean isLu = Optional.ofNullable(p.getFta()).stream().anyMatch(fta -> "BTSUPLU4".equalsIgnoreCase(fta));
					if (ENT_1.equals(p.getProfile()) && isLu) {
						subProfiles.add(POINTE);
					}
                } catch (Exception e) {
                    log.error(e.getMessage());
                    log.trace(e.getMessage(), e.getCause());
                }
				podCache.put(p.getExtId(), Pair.of(p, subProfiles));
            });
		}
        return podCache.get(pod);
    }

    /**
     * Fetches all adjusted-normalized coefficients for the pod's profile and sub-profiles once,
     * over a range widened with addDate beyond the first and last missed days. It indexes them by
     * buildAdjustedKey, keeping the first entry when keys collide, then handles each missed slot
     * with its meter reading header.
     */
    private List<ProfileCoefficientDto> buildMissedDates(SplitLoadingCurveDto item, String pod, Pair<MacoPodMaco, List<String>> podMaco, String myProfile, List<LocalDateTime> missedTimes) {
		List<ProfileCoefficientDto> myProfileCoefficientList = new CopyOnWriteArrayList<>();
		try {
			Date startDate = missedTimes.stream().min(comparing(LocalDateTime::toLocalDate)).map(MacoUtils::asDateUtc).map(d -> addDate(d, -1, "dd")).orElseThrow();
			Date endDate = missedTimes.stream().max(comparing(LocalDateTime::toLocalDate)).map(MacoUtils::asDateUtc).map(CustomDateUtils::getEndOfDayUtc).map(d -> addDate(d, 1, "dd")).orElseThrow();
			log.trace("build coefficient for missed dates between {}/{} ==> size {}", startDate, endDate, missedTimes.size());
			List<String> classTemprellesList = podMaco.getValue();
			List<MacoElecProfileAdjustedNormalized> adjustedNormalizedList = macoElecProfileAdjustedNormalizedRepository.findByProfileDateAndSubProfileBetweenDates(myProfile, classTemprellesList, MacoUtils.asLocalDateTimeUtc(startDate), MacoUtils.asLocalDateTimeUtc(endDate));
			Map<String, MacoElecProfileAdjustedNormalized> adjustedNormalizedMap = adjustedNormalizedList.stream().collect(Collectors.toMap(this::buildAdjustedKey, Function.identity(), (left, right) -> left, ConcurrentHashMap::new));
				missedTimes.forEach(missedTime -> {
					// Once any failure has rejected this pod, possibly from an earlier slot in
					// this loop, the remaining slots are skipped.
					if(!isRejected(pod)) {
						Date currentMissedDate = asDateUtc(missedTime);
						Optional<MacoMeterReadingHeader> lastReleve = findMeterReadingHeaderByPodAndDate(pod, currentMissedDate);
						log.trace("meter reading header found for {} and pod {} ====> {}", pod, currentMissedDate, lastReleve);
						if(lastReleve.isPresent()) {
							myProfileCoefficientList.addAll(buildCoefficientForMissedDates(item, pod, podMaco, myProfile, currentMissedDate, lastReleve.get(), adjustedNormalizedMap));
						} else {
						String msg = String.format("No meter reading header found for %s and pod %s", missedTime.toString(), pod);
						// A slot with no treated header records ERR_SPLIT_008 and rejects the pod,
						// which stops the later slots.
						addFailureException(new ValidationException("", msg, "ERR_SPLIT_008"), pod, item);
					}
				}
			});
		} catch (Exception e) {
			addFailureException(e.getMessage(), "ERR_SPLIT_000", pod, item);
		}
		// A rejected pod returns nothing, dropping rows already built for earlier slots; the log
		// shows the step's first failure, which may belong to another pod.
		if(isRejected(pod)) {
			log.error("Pod {} is rejected==> {}", pod, stepExecution.getFailureExceptions().get(0));
			return Collections.emptyList();
		}
		return myProfileCoefficientList;
    }

	/**
	 * Requires both a non-empty step failure list and the pod in rejectedPod; addFailureException
	 * sets both together.
	 */
	private boolean isRejected(String pod) {
		return !stepExecution.getFailureExceptions().isEmpty() && rejectedPod.contains(pod);
	}

	private Optional<MacoElecProfileAdjustedNormalized> findAdjustedByDateAndSubProfile(Map<String, MacoElecProfileAdjustedNormalized> adjustedNormalizedMap, String mySubProfile, Date horodate) {
		return Optional.ofNullable(adjustedNormalizedMap.get(buildAdjustedKey(mySubProfile, horodate)));
	}

	private String buildAdjustedKey(MacoElecProfileAdjustedNormalized adjusted) {
		return buildAdjustedKey(adjusted.getSubProfile(), asDateUtc(adjusted.getHorodate()));
	}

	/**
	 * Key is sub-profile, '|', epoch milliseconds; for example "HPH" with a Date of 1800000 ms
	 * gives "HPH|1800000", and a null date maps to 0, so lookups must use the same Date conversion
	 * as the map keys.
	 */
	private String buildAdjustedKey(String subProfile, Date horodate) {
		long epochKey = horodate != null ? horodate.getTime() : 0L;
		return subProfile + '|' + epochKey;
	}
	
	/**
	 * Segment C5 (ignoring case) reads the Fournisseur calendar and every other segment reads
	 * Distributeur; the first result for a header id is reused whatever segment later asks for it.
	 */
	private List<MacoMeterReadingDetail> findMeterReadingDetailsByHeaderId(Long headerId, String segmentPrm) {
		if(!detailsCache.containsKey(headerId)) {
		String typeCalendar = "Distributeur";
		if("C5".equalsIgnoreCase(segmentPrm)) {
			typeCalendar = "Fournisseur";
		}
			detailsCache.put(headerId, macoMeterReadingDetailRepository.findByHeaderIdAndType(headerId, typeCalendar));
		}
		return detailsCache.get(headerId);
	}

	/**
	 * Groups rows by sub-profile, sums their values and keeps only the row with the smallest
	 * idReleve, overwriting its value in place. Example: HPH rows worth 2.5 (idReleve 7) and 1.5
	 * (idReleve 9) become one row with idReleve 7 and value 4.0. Output order follows the grouping
	 * map, not the input.
	 */
	private List<ProfileCoefficientDto> merge(List<ProfileCoefficientDto> profileCoefficientList) {
		Map<String, List<ProfileCoefficientDto>> map = profileCoefficientList.stream().collect(Collectors.groupingBy(ProfileCoefficientDto::getSubProfile));
		List<ProfileCoefficientDto> mergedList = new ArrayList<>();
		for (Map.Entry<String, List<ProfileCoefficientDto>> entry : map.entrySet()) {
			List<ProfileCoefficientDto> coefficientDtoList = entry.getValue();
			BigDecimal sumValue = coefficientDtoList.stream().map(ProfileCoefficientDto::getValue).reduce(BigDecimal.ZERO, BigDecimal::add);
			ProfileCoefficientDto dto = coefficientDtoList.stream().min(comparing(ProfileCoefficientDto::getIdReleve)).orElseThrow();
			dto.setValue(sumValue);
			mergedList.add(dto);
		}
				
		return mergedList;
	}
	
	/**
	 * Groups details by half-hour key, sums each group and divides the sum by 6000 at scale 12
	 * with HALF_UP. Example: 600 and 2400 in the same half hour give 3000 / 6000 = 0.5. Each key
	 * string is parsed back into the slot time.
	 */
	private List<MarketMessageDetailAggregateDto> aggregateR10ValuesBy30Minutes(List<MarketMessageDetails> marketMessageDetails) {
		final BigDecimal r10Divisor = BigDecimal.valueOf(6).multiply(BigDecimal.valueOf(1000));
		List<MarketMessageDetailAggregateDto> result = new ArrayList<>();
		Map<String, List<MarketMessageDetails>> map = marketMessageDetails.stream()
				.collect(Collectors.groupingBy(this::create30MinuteIntervalKey));

		for (Map.Entry<String, List<MarketMessageDetails>> entry : map.entrySet()) {
			BigDecimal sum = entry.getValue().stream()
					.map(MarketMessageDetails::getValue)
					.reduce(BigDecimal.ZERO, BigDecimal::add);
            sum = sum.divide(r10Divisor, 12 , RoundingMode.HALF_UP);
			result.add(new MarketMessageDetailAggregateDto(parseIsoDate(entry.getKey()), sum));
		}
		return result;
	}

	/**
	 * Example: a detail at 10:45 yields the hour prefix ending "T10" plus ":30:00", while 10:05
	 * yields ":00:00".
	 */
	private String create30MinuteIntervalKey(MarketMessageDetails detail) {
		String hourPattern = formatDate("yyyy-MM-dd'T'HH", detail.getTime());
		int minute = asLocalDateTime(detail.getTime()).getMinute();
		String minuteSuffix = minute < 30 ? ":00:00" : ":30:00";
		return hourPattern + minuteSuffix;
	}

	/**
	 * Records one failure: logs the item kind, adds a ValidationException to the step (carrying
	 * the code when it is not blank), and marks the pod rejected. When a code is present,
	 * SPLIT_ERROR is persisted on the operation if the item has one, and otherwise on the market
	 * message.
	 */
	private void addFailureException(String msg, String errorCode, String pod, SplitLoadingCurveDto item) {
		Long operationId = item != null && item.getMacoProcessingOperation() != null ? item.getMacoProcessingOperation().getId() : null;
		Long marketMessageId = item != null && item.getMarketMessage() != null ? item.getMarketMessage().getId() : null;
		String itemType = operationId != null ? "processing_operation" : marketMessageId != null ? "market_message" : "unknown";
		log.error("split_failure_detected mode={}, step={}, partition={}, pod={}, itemType={}, operationId={}, marketMessageId={}, errorCode={}, message={}",
				"R50", stepExecution.getStepName(), stepExecution.getId(), pod,
				itemType, operationId, marketMessageId, errorCode, msg);
        stepExecution.addFailureException(StringUtils.isNotBlank(errorCode) ? new ValidationException("", msg, errorCode) : new ValidationException(msg));
        rejectedPod.add(pod);
        if(operationId != null && StringUtils.isNotBlank(errorCode)) {
            macoProcessingOperationRepository.updateErrorAndStatus(operationId, "SPLIT_ERROR", errorCode, currentUser);
			log.info("split_failure_persisted mode={}, target=processing_operation, status={}, operationId={}, pod={}, errorCode={}", "R50", "SPLIT_ERROR", operationId, pod, errorCode);
		}else if(marketMessageId != null && StringUtils.isNotBlank(errorCode)){
			marketMessageRepository.updateErrorAndStatus(marketMessageId, "SPLIT_ERROR", errorCode);
            log.info("split_failure_persisted mode={}, target=market_message, status={}, marketMessageId={}, pod={}, errorCode={}", "R50", "SPLIT_ERROR", marketMessageId, pod, errorCode);
		}
	}

	/**
	 * Unwraps the exception's message and error code so both overloads record failures the same
	 * way.
	 */
	private void addFailureException(ValidationException exception, String pod, SplitLoadingCurveDto item) {
		addFailureException(exception.getMessage(), exception.getErrorCode(), pod, item);
    }


}
