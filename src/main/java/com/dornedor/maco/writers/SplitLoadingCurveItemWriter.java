/*
 * Turns chunks of profile coefficient DTOs into hourly billable consumption rows, then marks the
 * sources of those rows as SPLITTED when the step ends. write separates prepared from adjusted
 * coefficients and drops pods flagged REJECTED in the step execution context.
 * aggregateCoefficientByHour groups each set by reading id, profile, sub-profile and UTC hour, and
 * divides each hour's value sum by the sub-profile's coefficient sum.
 * createMacoBillableConsumption records each source processing operation or market message id in
 * shared sets. afterStep updates those ids in batches, reschedules each POD's planned treatment
 * date and publishes the counts. beforeStep must run before write, because the reject checks read
 * the StepExecution it stores.
 */
package com.dornedor.maco.writers;

import com.google.common.collect.Lists;
import com.dornedor.maco.MacoConstants;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.ProfileCoefficientDto;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemWriter;

/**
 * Item writer splitting profile coefficients into hourly billable consumptions
 *
 */
public class SplitLoadingCurveItemWriter implements ItemWriter<List<ProfileCoefficientDto>> {

	private final MacoCommonService macoCommonService;
	private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
	private final MacoProcessingOperationRepository macoProcessingOperationRepository;
	private final MarketMessageRepository marketMessageRepository;

	/**
	 * Filled by createMacoBillableConsumption when a DTO has a market message but no processing
	 * operation. afterStep sets these rows to SPLITTED.
	 */
	private final Set<Long> marketMessageIds = ConcurrentHashMap.newKeySet();
	/**
	 * Processing operation ids of the built consumptions. afterStep sets them to SPLITTED and
	 * reschedules their PODs.
	 */
	private final Set<Long> operationIds = ConcurrentHashMap.newKeySet();
	private final Logger logger = LogManager.getLogger(SplitLoadingCurveItemWriter.class);
	/**
	 * Number of consumptions built. It is rolled back when a chunk fails, then reported as the
	 * write skip count and as CONS_COUNT.
	 */
	private final AtomicInteger consCount = new AtomicInteger();
	/**
	 * Added to the KO value already held in the execution context by afterStep. Both step
	 * callbacks reset it.
	 */
	private final AtomicInteger ko = new AtomicInteger();
	private final MacoPodMacoRepository macoPodMacoRepository;
	private String currentUser;
	/**
	 * ISO date string from the job parameters. updatePlannedTreatmentDate falls back to the
	 * current date when parsing it gives null.
	 */
	private String treatmentDate;
	/**
	 * Read by write and isNotRejected to look up REJECTED pods, so it must be set by beforeStep
	 * before the first chunk.
	 */
	private StepExecution stepExecution;

	public SplitLoadingCurveItemWriter(MacoCommonService commonService, MacoBillableConsumptionRepository macoBillableConsumptionRepository, MacoProcessingOperationRepository macoProcessingOperationRepository, MarketMessageRepository marketMessageRepository, MacoPodMacoRepository macoPodMacoRepository) {
		this.macoCommonService = commonService;
		this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
		this.macoProcessingOperationRepository = macoProcessingOperationRepository;
		this.marketMessageRepository = marketMessageRepository;
		this.macoPodMacoRepository = macoPodMacoRepository;
	}


	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
		this.currentUser = stepExecution.getJobParameters().getString("user");
		this.treatmentDate = stepExecution.getJobParameters().getString("cf_job_treatment_date");
		// Clearing the sets and counters here stops ids and counts left over from an earlier step
		// run of the same instance from being counted again.
		marketMessageIds.clear();
		operationIds.clear();
		consCount.set(0);
		ko.set(0);
		// The pod comes from the step context, falling back to the job parameter. It is used only
		// in the log line.
		String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id",
				stepExecution.getJobParameters().getString("cf_job_prm_id"));
		logger.info("split_writer_start mode={}, step={}, partition={}, pod={}",
				"R50", stepExecution.getStepName(), stepExecution.getId(), pod);
	}

	@AfterStep
	public ExitStatus afterStep(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
		this.currentUser = stepExecution.getJobParameters().getString("user");
		ExitStatus exitStatus = stepExecution.getExitStatus();
		try {
			// Ids are sent in groups of at most 1000 per bulk update. For example, 2500 ids become
			// updates of 1000, 1000 and 500.
			List<List<Long>> mmList = Lists.partition(new ArrayList<>(marketMessageIds), 1000);
			for (List<Long> part : mmList) {
				logger.debug("update a status to SPLITTED for market message ids {} ", part);
				marketMessageRepository.updateStatusOfList("SPLITTED", part);
			}

			List<List<Long>> opList = Lists.partition(new ArrayList<>(operationIds), 1000);
			for (List<Long> part : opList) {
				logger.debug("update a status to SPLITTED for processing operation ids {} ", part);
				macoProcessingOperationRepository.updateStatusOfList("SPLITTED", part,currentUser);
				// Reschedules the PODs of this group right after their operations are set to
				// SPLITTED.
				updatePlannedTreatmentDate(part);
			}
		} catch (Exception exception) {
			logger.error("afterStep split writer failed: {}", exception.getMessage());
			logger.trace(exception.getMessage(), exception);
			// Consumptions are committed but their sources keep their status, so the step fails.
			stepExecution.addFailureException(exception);
			exitStatus = ExitStatus.FAILED;
		}
		logger.info("Number of billing consumption {}", consCount.get());
		stepExecution.setWriteSkipCount(consCount.get());
		stepExecution.getExecutionContext().putInt("CONS_COUNT", consCount.get());
		// KO accumulates onto any earlier value. OK is overwritten with the total number of
		// distinct source ids.
		stepExecution.getExecutionContext().putInt("KO", stepExecution.getExecutionContext().getInt("KO", 0) + ko.get());
		stepExecution.getExecutionContext().putInt("OK", operationIds.size() + marketMessageIds.size());
		String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id",
				stepExecution.getJobParameters().getString("cf_job_prm_id"));
		logger.info("split_writer_end mode={}, step={}, partition={}, pod={}, consumptionCount={}, operationCount={}, marketMessageCount={}, koCount={}, exitStatus={}",
				"R50", stepExecution.getStepName(), stepExecution.getId(), pod,
				consCount.get(), operationIds.size(), marketMessageIds.size(), ko.get(),
				exitStatus.getExitCode());
		// Cleared only after reporting, because the counts above read these sets.
		marketMessageIds.clear();
		operationIds.clear();
		consCount.set(0);
		ko.set(0);
		return exitStatus;
	}

	/**
	 * The predicate reads the context each time it is evaluated. A pod with no entry yields "" and
	 * is kept.
	 */
	private synchronized Predicate<? super ProfileCoefficientDto> isNotRejected() {
		return dto -> {
			String isRejected = stepExecution.getExecutionContext()
					.getString(dto.getPod(), "");
			return !isRejected.equals("REJECTED");
		};
	}

	@Override
	public void write(List<? extends List<ProfileCoefficientDto>> list) throws Exception {
		// Ids and count before this chunk, restored if it fails and rolls back.
		final Set<Long> marketMessagesBefore = new HashSet<>(marketMessageIds);
		final Set<Long> operationsBefore = new HashSet<>(operationIds);
		final int consCountBefore = consCount.get();
		try {

			List<ProfileCoefficientDto> preparedConsumptionList =  new ArrayList<ProfileCoefficientDto>();
			List<ProfileCoefficientDto> adjustedConsumptionList =  new ArrayList<ProfileCoefficientDto>();
			for (List<ProfileCoefficientDto> dtoList : list) {
				for (ProfileCoefficientDto dto : dtoList) {

					// break leaves the rest of this inner list, not just this DTO. If [a, b] holds
					// a with a REJECTED pod, b is skipped too, and the next inner list is then
					// processed.
					String isRejected = stepExecution.getExecutionContext().getString(dto.getPod(), "");
					if(isRejected.equals("REJECTED")) {
						break;
					}

					// A DTO whose coefficient type is neither prepared nor adjusted is dropped.
					if("prepared".equals(dto.getCoefficientType()))
						preparedConsumptionList.add(dto);
					else if("adjusted".equals(dto.getCoefficientType()))
						adjustedConsumptionList.add(dto);
				}
			}

			// The two types are aggregated and saved separately, so their coefficient sums never
			// mix.
			if(!preparedConsumptionList.isEmpty()) {
				logger.debug("aggregateCoefficientByHour for Prepared {}", preparedConsumptionList.size());
				aggregateCoefficientByHour(preparedConsumptionList);
			}

			if(!adjustedConsumptionList.isEmpty()) {
				logger.debug("aggregateCoefficientByHour for adjusted {}", adjustedConsumptionList.size());
				aggregateCoefficientByHour(adjustedConsumptionList);
			}
		} catch (Exception exception) {
			logger.error("split writer rejected chunk: {}", exception.getMessage());
			logger.trace(exception.getMessage(), exception);
			// The sets only grow during a chunk, so keeping the earlier members removes exactly
			// this chunk's ids. Rethrowing lets the step roll back the chunk.
			marketMessageIds.retainAll(marketMessagesBefore);
			operationIds.retainAll(operationsBefore);
			consCount.set(consCountBefore);
			throw exception;
		}
	}

	/**
	 * The Coefficient aggregation per Hour .
	 *
	 * @param coefficientDtoList The Coefficient
	 */
	private void aggregateCoefficientByHour(List<ProfileCoefficientDto> coefficientDtoList) {
		Map<Long, Map<String, Map<String, TreeMap<String, List<ProfileCoefficientDto>>>>> coefficientMap;
		// Nested grouping: reading id, profile, sub-profile, then hour key. The innermost TreeMap
		// orders hour keys as strings, which is chronological for this fixed-width format. A null
		// key at any level makes groupingBy throw, failing the chunk.
		coefficientMap = coefficientDtoList.stream().filter(isNotRejected()).collect(Collectors.groupingBy(ProfileCoefficientDto::getIdReleve,
				Collectors.groupingBy(ProfileCoefficientDto::getProfile, Collectors.groupingBy(ProfileCoefficientDto::getSubProfile,
						Collectors.groupingBy(aggregateByHour(), TreeMap::new, Collectors.toList())))));
		logger.debug("aggregation result by hour {} ", coefficientDtoList.size());
		List<MacoBillableConsumption> consumptionList = new ArrayList<>();
		MacoTypeProcessingOperation plannedOtType = macoCommonService.getOperationCode("PLANIFIEE");
		for (Entry<Long, Map<String, Map<String, TreeMap<String, List<ProfileCoefficientDto>>>>> entry1 : coefficientMap.entrySet()) {
			logger.debug("processing id releve {}", entry1.getKey());
			for (Entry<String, Map<String, TreeMap<String, List<ProfileCoefficientDto>>>> entry2 : entry1.getValue().entrySet()) {
				logger.debug("processing profile {}", entry2.getKey());
				for (Entry<String, TreeMap<String, List<ProfileCoefficientDto>>> entry3 : entry2.getValue().entrySet()) {
					// The denominator is the sum of coefficients over every hour of this
					// sub-profile.
					BigDecimal sumByProfileAndSubProfile = entry3.getValue().values().stream().flatMap(List::stream)
							.map(ProfileCoefficientDto::getCoefficient).reduce(BigDecimal.ZERO, BigDecimal::add);
					Set<Entry<String, List<ProfileCoefficientDto>>> entries = entry3.getValue().entrySet();
					logger.debug("processing sub profile {} , sum coefficient {}, size {}",
							entry3.getKey(), sumByProfileAndSubProfile, entries.size());
					for (Entry<String, List<ProfileCoefficientDto>> entryDate : entries) {
						// The first DTO of the hour supplies the pod, sub-profile, flux and source
						// ids for the row.
						ProfileCoefficientDto dto = entryDate.getValue().get(0);
						try {
							// The numerator is the sum of this hour's values. With values 1.0 and
							// 1.5 and a sub-profile coefficient sum of 10, the consumption is
							// 0.25, rounded HALF_UP to SPLIT_SCALE.
							BigDecimal sumCoefficient = entryDate.getValue().stream().map(ProfileCoefficientDto::getValue)
									.reduce(BigDecimal.ZERO, BigDecimal::add);
							BigDecimal cpn = calculateConsumption(sumByProfileAndSubProfile, sumCoefficient);
							// The hour key is parsed back as a local date-time and converted as
							// UTC. The row spans exactly one hour.
							Date horodate = MacoUtils.asDateUtc(LocalDateTime.parse(entryDate.getKey()));
							Date horodatePlus1 = MacoUtils.addDate(horodate, 1, "HH");
							MacoBillableConsumption consumption = createMacoBillableConsumption(plannedOtType, dto, cpn, horodate, horodatePlus1);
							consumptionList.add(consumption);
							consCount.incrementAndGet();
						} catch (Exception e) {
							logger.error("Error saving {}", dto);
							logger.error(e.getMessage(), e);
						}
					}
				}
			}
		}
		logger.trace("saving {} consumptions", consumptionList.size());
		// All rows of this call are saved in a single saveAll after every group is built.
		macoBillableConsumptionRepository.saveAll(consumptionList);
	}

	private Function<ProfileCoefficientDto, String> aggregateByHour() {

		// Truncates to the hour in UTC, so 14:37:20 becomes the key ending in T14:00:00.
		return d -> MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:00:00", d.getHoroDate());
	}

	private BigDecimal calculateConsumption(BigDecimal sumCoef, BigDecimal sumCoefficient) {

		// Zero is the default, returned when the coefficient sum is zero or the division fails.
		BigDecimal cpn = BigDecimal.ZERO.setScale(MacoConstants.SPLIT_SCALE, RoundingMode.HALF_UP);
		try {
			if (BigDecimal.ZERO.compareTo(sumCoef) != 0)
				cpn = sumCoefficient.divide(sumCoef, MacoConstants.SPLIT_SCALE, RoundingMode.HALF_UP);
		} catch (ArithmeticException ae) {
			logger.warn("ArithmeticException {}", ae.getMessage());
		} catch (Exception e) {
			logger.error("calculateConsumption {}",e.getMessage());
		}
		return cpn;
	}

	private MacoBillableConsumption createMacoBillableConsumption(MacoTypeProcessingOperation plannedOtType, ProfileCoefficientDto dto,
																  BigDecimal cpn, Date horodate, Date horodatePlus1) {

		MacoBillableConsumption consumption = new MacoBillableConsumption();
		consumption.setPrmId(dto.getPod());
		consumption.setConsumptionType("R\u00e9elle");
		consumption.setCategory("CONSO_SPLIT_NORMAL");
		consumption.setConsumption(cpn.toPlainString());
		consumption.setStartDate(horodate);
		consumption.setEndDate(horodatePlus1);
		consumption.setClasseTemporelle(dto.getSubProfile());
		// The reading id is stored as text, and as an empty string when it is null.
		consumption.setIdLignesRelevesReport(Optional.ofNullable(dto.getIdReleve()).map(String::valueOf).orElse(""));
		consumption.setConsumptionNature("NORMAL_SPLIT");
		consumption.setEnergyType("ELEC");
		consumption.setCreationDate(new Date());
		consumption.setCreationUserCode(currentUser);
		consumption.setStatusCode(new MacoStatus("TO_TREAT"));
		consumption.setTypeFlux(dto.getFlux());
		consumption.setTypeOperationTraitement(plannedOtType);
		// A processing operation takes precedence over a market message. A DTO with neither adds
		// no id to mark as SPLITTED.
		if (dto.getProcessingOperation() != null) {
			consumption.setIdOperationTraitement(dto.getProcessingOperation());
			operationIds.add(dto.getProcessingOperation().getId());
		} else if (dto.getMarketMessage() != null) {
			consumption.setIdLigneReleve(dto.getMarketMessage().getId());
			marketMessageIds.add(dto.getMarketMessage().getId());
		}
		return consumption;
	}

	/**
	 * Update the planned treatment date of the PODs of the given processing operations
	 *
	 * @param ids the id's of processing operations to update planned date
	 */
	private void updatePlannedTreatmentDate(List<Long> ids) {
		// Groups the operations by POD and keeps the one with the latest start date. A null POD id
		// or start date throws here, outside the per-POD try, and so reaches afterStep's catch.
		List<MacoProcessingOperation> operations = macoProcessingOperationRepository.findAllById(ids);
		Map<String, Optional<MacoProcessingOperation>> map = operations.stream().collect(Collectors.groupingBy(MacoProcessingOperation::getPrmId,
				TreeMap::new, Collectors.maxBy(Comparator.comparing(MacoProcessingOperation::getStartDate))));

		for (Entry<String, Optional<MacoProcessingOperation>> entry : map.entrySet()) {
			String prm = entry.getKey();
			try {
				// A null end date leaves the Optional empty, so orElseThrow throws and only this
				// POD is skipped.
				Date endDate = entry.getValue().map(MacoProcessingOperation::getEndDate).orElseThrow();
				// Takes the first record the repository returns for the POD. No record throws and
				// skips the POD.
				MacoPodMaco podMaco = macoPodMacoRepository.findByExtIdOrderedDescCacheable(prm).stream().findFirst().orElseThrow();
				String billingPeriodDetermination = podMaco.getBillingPeriodDetermination();

				Date plannedDate = calculatePlannedDate(billingPeriodDetermination, endDate, podMaco);
				Date treatmentDateJob = Optional.ofNullable(MacoUtils.parseIsoDate(treatmentDate)).orElse(new Date());
				// The POD is updated only if it already has a planned date and diffDate between
				// the new date and that date is positive.
				if (podMaco.getPlannedTreatmentDate() != null && MacoUtils.diffDate(plannedDate, podMaco.getPlannedTreatmentDate(), "dd") > 0){
					// Moves the date forward one month for codes containing M, or one year for
					// codes containing A, while diffDate against the job's treatment date stays
					// negative.
					while(MacoUtils.diffDate(plannedDate, treatmentDateJob, "dd") < 0) {
						if (StringUtils.isNotBlank(billingPeriodDetermination) && billingPeriodDetermination.contains("M")) {
							plannedDate = MacoUtils.addDate(plannedDate, 1, "MM");
						} else if (StringUtils.isNotBlank(billingPeriodDetermination) && billingPeriodDetermination.contains("A")) {
							plannedDate = MacoUtils.addDate(plannedDate, 1, "yyyy");
						}
					}
					logger.trace("update plannedDate for {}/{} with {}", podMaco.getId(), prm, plannedDate);
					// The planned date is saved, and null is passed for the max treatment date.
					macoPodMacoRepository.updatePlannedAndMaxTreatmentDates(podMaco.getId(),plannedDate,null);
				}
			} catch (Exception e) {
				logger.error("UpdatePlannedTreatmentDate Error for {} ==> {}", prm, e.getMessage());
				logger.trace(e.getMessage(), e);
			}
		}
	}

	/**
	 * calculate planned date.
	 *
	 * @param billingPeriodDetermination the Billing Period Determination
	 * @param startDate                  the startDate
	 * @param podMaco                    the Pod
	 * @return the calculated Planned date according to the Billing Period Determination
	 */
	private Date calculatePlannedDate(String billingPeriodDetermination, Date startDate, MacoPodMaco podMaco) {
		logger.trace("calculatePlannedDate for {}, with billingPeriodDetermination {}, endDate {}, PlannedTreatmentDate {}", podMaco.getExtId(), billingPeriodDetermination, startDate, podMaco.getPlannedTreatmentDate());
		Date plannedDate;
		// M is tested before A, so a code containing both is treated as monthly. Any other code
		// keeps the POD's current planned date, which may be null.
		if (StringUtils.isNotBlank(billingPeriodDetermination) && billingPeriodDetermination.contains("M")) {
			plannedDate = MacoUtils.addDate(startDate, 1, "MM");
		} else if (StringUtils.isNotBlank(billingPeriodDetermination) && billingPeriodDetermination.contains("A")) {
			plannedDate = MacoUtils.addDate(startDate, 1, "yyyy");
		} else {
			plannedDate =  podMaco.getPlannedTreatmentDate();
		}
		return plannedDate;
	}
}
