/*
 * Processes one group of planned processing operations that share a key (the PRM id) and runs a
 * fixed pipeline on each one. The pipeline checks the matching POD period, the reading-rejection
 * counts and the echu/a-echoir flags, then creates real and calculated billable consumptions,
 * billable subscriptions and fees, rewrites the planned-treatment dates and sets the final status.
 * The POD periods and the subscription history are loaded once per key and shared by every
 * operation in the group. Per-step counters, a count cache and an ignore map are reset by
 * beforeStep and flushed by afterStep.
 */
package com.dornedor.maco.processors;

import static com.dornedor.maco.MacoUtils.addDate;
import static com.dornedor.maco.MacoUtils.compareDate;
import static com.dornedor.maco.MacoUtils.diffDate;
import static com.dornedor.maco.MacoUtils.diffDateIgnoreDST;
import static com.dornedor.maco.MacoUtils.formatIsoDate;
import static com.dornedor.maco.MacoUtils.getLastDayOfMonth;
import static com.dornedor.maco.MacoUtils.isDateBetweenInclusive;
import static com.dornedor.maco.MacoUtils.parseIsoDate;
import static com.dornedor.maco.MacoUtils.setDate;
import static com.dornedor.maco.MacoUtils.startOfDay;
import static com.dornedor.maco.MacoUtils.startOfNextDay;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.dornedor.maco.MacoConstants;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.builder.DateTreatmentCalculationBuilder;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.model.MacoDailyMeterReady;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.model.dto.BillableConsumptionHistoryDto;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

/**
 * Step scope gives each step execution its own instance, so the mutable fields below (counters,
 * caches, job parameters, user) belong to one step only.
 */
@StepScope
public class PlannedExecutionItemProcessor
		implements ItemProcessor<Entry<String, List<MacoProcessingOperation>>, List<MacoProcessingOperation>> {

	private final Logger log = LogManager.getLogger(PlannedExecutionItemProcessor.class);

	/**
	 * Two job parameter names for delays, read as integers: majDateProchainPrelevementPlanifie
	 * requires both, while createAboFacturableAEchoir defaults them to 35 and 0.
	 */
	private static final String PARAM_ANM_DELAY = "cp_min_delay_annual_days";
	private static final String PARAM_MNL_DELAY = "cp_min_delay_monthly_days";
	/**
	 * Boolean flag name: read from the service parameters in majDateProchainPrelevementPlanifie
	 * but from the job parameters in createAboFacturableAEchoir; only a value parsing as "true"
	 * enables it.
	 */
	private static final String PARAM_MOIS = "cp_treatment_date_add_month";
	/**
	 * Day-of-month cutoff used by calculateEndDateBasedOnAboDate, defaulting to 7 when absent.
	 */
	private static final String PARAM_ABO_DATE = "cp_abo_date";
	/**
	 * Both labels are compared case-insensitively with the consumption type of history rows;
	 * CALCULATED_LABEL is also written on every calculated consumption.
	 */
	private static final String RELLE_LABEL = "R\u00e9elle";
	private static final String CALCULATED_LABEL = "Calcul\u00e9e";
	/**
	 * Calendar type values mapped to the CONSO_FOUR and CONSO_DIST categories by
	 * determineCategory.
	 */
	private static final String FOURNISSEUR_TYPECALENDRE = "Fournisseur";
	private static final String DISTRIBUTEUR_TYPECALENDRE = "Distributeur";
	/**
	 * Subscription type used to find the last ECHU end date in the history.
	 */
	private static final String ECHU_LABEL = "ECHU";

	private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
	private final MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
	private final MacoPodMacoRepository macoPodMacoRepository;
	private final MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
	private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
	private final MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
	private final MacoExecutionService macoExecutionService;
	private final MacoProcessingOperationRepository macoProcessingOperationRepository;
	/**
	 * Number of operations that ended rejected in this step (validation or unexpected error);
	 * published as the step's process skip count in afterStep.
	 */
	private final AtomicInteger ko;
	/**
	 * Header counts keyed by Objects.hash of (prm, start, end, statuses), so repeated checks
	 * within a step skip the repository; cleared before and after the step.
	 */
	private final Map<Integer, Long> countRejectedCached = new ConcurrentHashMap<>();
	/**
	 * Operation id (as text) to the error code of its first IGNORED calculated consumption;
	 * putIfAbsent keeps the first code, and afterStep applies them in bulk.
	 */
	private final Map<String, String> ignoreMap = new ConcurrentHashMap<>();

	private final EntityManager em;
	private final MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;

	/**
	 * Both set in beforeStep; every method that reads job parameters or stamps the user depends on
	 * beforeStep having run first.
	 */
	private JobParameters jobParameters;
	private String currentUser;

	/**
	 * Only stores collaborators; the reject counter starts at zero and is reset again in
	 * beforeStep.
	 */
	public PlannedExecutionItemProcessor(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
			MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
			MacoPodMacoRepository macoPodMacoRepository,
			MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
			MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
			MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
			MacoExecutionService macoExecutionService, MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
			EntityManager em, MacoProcessingOperationRepository macoProcessingOperationRepository) {

		this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
		this.macoBillableSubscriptionRepository = macoBillableSubscriptionRepository;
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.macoMeterReadingDetailRepository = macoMeterReadingDetailRepository;
		this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
		this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
		this.macoExecutionService = macoExecutionService;
		this.em = em;
		this.macoDailyMeterReadyRepository = macoDailyMeterReadyRepository;
		this.macoProcessingOperationRepository = macoProcessingOperationRepository;
		this.ko = new AtomicInteger();

	}

	/**
	 * Captures the job parameters and the "user" parameter, passes the user on to the execution
	 * service, and clears the per-step state left by any earlier run.
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		this.jobParameters = stepExecution.getJobParameters();
		this.currentUser = jobParameters.getString("user");
		macoExecutionService.setUser(currentUser);
		this.ko.set(0);
		this.ignoreMap.clear();
		this.countRejectedCached.clear();
	}

	/**
	 * The skip count is published before ko is reset, and the bulk ignore runs last so it sees
	 * every entry recorded during the step.
	 */
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		stepExecution.setProcessSkipCount(ko.get());
		log.info("number of rejected operations {}", ko.get());
		ko.set(0);
		countRejectedCached.clear();
		ignoreAllConsumptionsIfOperationFailed();
	}

	/**
	 * Runs the pipeline on each operation of the group in order and collects them all. A failing
	 * step stops the pipeline for that operation only; the loop continues with the next one. Every
	 * operation is returned, including rejected ones, so the writer persists the status and error
	 * code set here.
	 */
	@Override
	public List<MacoProcessingOperation> process(Entry<String, List<MacoProcessingOperation>> rows) throws Exception {

		List<MacoProcessingOperation> okList = new ArrayList<>();

		// The subscription history is built once for the key and mutated by register calls, so
		// subscriptions saved for one operation are visible to later operations of the same group.
		PrmSubscriptionHistory subscriptions = PrmSubscriptionHistory.load(macoBillableSubscriptionRepository,
				rows.getKey());
		// All POD periods of the key; every later lookup picks a period from this in-memory list
		// by date.
		List<MacoPodMaco> podMacoList = macoPodMacoRepository.findByExtId(rows.getKey());

		for (MacoProcessingOperation row : rows.getValue()) {
			try {

				log.debug("{} =====> processing operation no. {}", row.getId(), row.getPrmId());

				// Throws ValidationException for a locked or ambiguous POD period, skipping the
				// rest of the pipeline.
				verificationBlocagePod(row, podMacoList);

				controlNumberOfRejected(row);

				log.debug("{} =====> create reel billable consumption ", row.getId());
				// The real-consumption motif list includes PMES, while
				// createCalculatedConsumptions uses the same list without it.
				macoExecutionService.createReelConsumption(row, List.of("MES", "PMES", "CFNE", "RES", "CFNS"),
						jobParameters.getParameters());

				log.debug("{} =====> create calculated billable consumption", row.getId());

				// Runs after the real consumptions, because the minimum and maximum consumption
				// dates read by the subscription step come from consumptions linked to this
				// operation.
				createCalculatedConsumptions(row, podMacoList);

				log.debug("{} =====> create billable subscription", row.getId());
				determinationPeriodeAbonnementPlanned(row, podMacoList, subscriptions);

				log.debug("{} =====> create billable fees", row.getId());
				macoExecutionService.integrationFeesForOperation(row);

				log.debug("{} =====> calculateBillingReferenceMonth ", row.getId());
				// Computed before the planned dates are cleared and passed to the date update, so
				// both use the POD period state read at this point.
				String billingReferenceMonth = calculateBillingReferenceMonth(row, podMacoList);

				log.debug("{} =====> clearDateProchainPrelevementPlanifie", row.getId());
				// Clearing runs before the update, so the period matched by the operation end date
				// is reset before the service writes the next planned date.
				clearDateProchainPrelevementPlanifie(row, podMacoList);

				log.debug("{} =====> majDateProchainPrelevementPlanifie", row.getId());
				majDateProchainPrelevementPlanifie(row, podMacoList, billingReferenceMonth);

				log.debug("{} =====> saveSuccess ", row.getId());
				// Reached only when no earlier step threw; sets TREATED or TO_CALCULATE_PRICE.
				saveSuccess(row, podMacoList);

			} catch (ValidationException e) {
				log.error(e.getMessage());
				savePlannedOperation(row, e.getStatusCode(), e.getErrorCode());
				ko.incrementAndGet();

			} catch (Exception e) {
				log.error(e.getMessage()); //NOSONAR
				log.trace(e.getMessage(), e);
				savePlannedOperation(row, "REJECTED", null);
				ko.incrementAndGet();
			}

			okList.add(row);
		}

		return okList;
	}

	/**
	 * Uses the POD period valid at the operation end date; the Optional may be empty and is passed
	 * on as is.
	 */
	private String calculateBillingReferenceMonth(MacoProcessingOperation row, List<MacoPodMaco> podMacoList) {

		Optional<MacoPodMaco> podMaco = findByExtIdAndDatesInclusive(podMacoList, row.getEndDate());

		return macoExecutionService.calculateBillingReferenceMonth(podMaco);
	}

	/**
	 * Reads the two delays as mandatory integers: a missing value throws MissingParamException and
	 * a non-numeric one throws NumberFormatException, and either makes process mark the operation
	 * REJECTED.
	 */
	private void majDateProchainPrelevementPlanifie(MacoProcessingOperation row, List<MacoPodMaco> podMacoList,
			String billingReferenceMonth) {
		Optional<MacoPodMaco> podMaco = findByExtIdAndDatesInclusive(podMacoList, row.getEndDate());

		log.trace("{} => majDateProchainPrelevementPlanifie for {}", row.getId(), podMaco);

		int cpMinDelayAnnualDays = Optional.ofNullable(jobParameters.getString(PARAM_ANM_DELAY))
				.map(Integer::parseInt).orElseThrow(() -> new MissingParamException(PARAM_ANM_DELAY));

		int cpMinDelayMonthlyDays = Optional.ofNullable(jobParameters.getString(PARAM_MNL_DELAY))
				.map(Integer::parseInt).orElseThrow(() -> new MissingParamException(PARAM_MNL_DELAY));

		// getOrDefault already supplies "false", so the outer orElse only matters if the map holds
		// a null value; any text other than "true" (ignoring case) yields false.
		Boolean addMonth = Optional
				.ofNullable(macoExecutionService.getParams().getOrDefault(PARAM_MOIS, "false"))
				.map(Boolean::parseBoolean) // converti en Boolean
				.orElse(Boolean.FALSE); // Valeur par défaut

		macoExecutionService.majDateProchainPrelevementPlanifie(row, podMaco, cpMinDelayAnnualDays,
				cpMinDelayMonthlyDays, addMonth, billingReferenceMonth);
	}

	/**
	 * Rejects the operation when no POD period covers its end date, when the period is locked, or
	 * when both month flags are set. Each flag defaults to TRUE, so a missing period or a null
	 * flag counts as locked or set. Example: no period covers the end date, so isLocked stays TRUE
	 * and ERR_ORD_000 is raised.
	 */
	private void verificationBlocagePod(MacoProcessingOperation ot, List<MacoPodMaco> podMacoList)
			throws ValidationException {

		boolean isLocked = Boolean.TRUE;
		Boolean isEchuMonth = Boolean.TRUE;
		Boolean isAEchoirMonth = Boolean.TRUE;

		Optional<MacoPodMaco> podMaco = Optional.empty();

		try {
			podMaco = findByExtIdAndDatesInclusive(podMacoList, ot.getEndDate());

			isLocked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);

			isEchuMonth = podMaco.map(MacoPodMaco::getEchuMonth).orElse(Boolean.TRUE);

			isAEchoirMonth = podMaco.map(MacoPodMaco::getaEchoirMonth).orElse(Boolean.TRUE);
		} catch (Exception e) {
			log.trace("Error finding pod_maco for {} and {}", ot.getPrmId(), ot.getEndDate());
			log.trace(e.getMessage(), e);
		}

		if (isLocked) {
			savePlannedOperation(ot, "REJECTED", "ERR_ORD_000");
			throw new ValidationException(ot.getPrmId(), "POD {} is locked", "ERR_ORD_000", "REJECTED");
		}

		// Checked after the lock, so a locked period always reports ERR_ORD_000 even if both flags
		// are also true.
		if (isEchuMonth && isAEchoirMonth) {
			savePlannedOperation(ot, "REJECTED", "ERR_ORD_008");
			String msg = String.format(
					"ERR_ORD_008  : Unable to determine subscription type for %s/%s because of isEchuMonth and isAEchoirMonth are both true in pod %s",
					ot.getPrmId(), ot.getId(), podMaco);
			throw new ValidationException(ot.getPrmId(), msg, "ERR_ORD_008", "REJECTED");
		}

	}

	/**
	 * Two ordered checks over the operation's date range. REJECTED plus TO_CHECK headers may not
	 * exceed nbre_rel_rejet_autorise (default 1), and any TO_TREAT_MANUALLY header rejects.
	 * Example: with the default, a count of 1 passes and a count of 2 raises ERR_ORD_006.
	 */
	@SuppressWarnings("boxing")
	private void controlNumberOfRejected(MacoProcessingOperation row) throws ValidationException {

		// The string default "1" covers a missing parameter; orElse(1) covers a null result from
		// the parsing function.
		int authorisedRejectCount = Optional.ofNullable(jobParameters.getString("nbre_rel_rejet_autorise", "1"))
				.map(MacoUtils.safeParsingIntegers()).orElse(1);

		Date startDate = row.getStartDate();
		Date endDate = row.getEndDate();
		String extId = row.getPrmId();

		Long count = countMeterReadingHeaderCached(extId, startDate, endDate, List.of("REJECTED", "TO_CHECK"));

		if (count > authorisedRejectCount) {
			log.debug("count of rejected R15 {} > {}", count, authorisedRejectCount);
			savePlannedOperation(row, "REJECTED", "ERR_ORD_006");
			throw new ValidationException(extId, "rejected operation for {}", "ERR_ORD_006", "REJECTED");
		}

		count = countMeterReadingHeaderCached(extId, startDate, endDate, List.of("TO_TREAT_MANUALLY"));

		if (count > 0) {
			log.debug("count of TO_TREAT_MANUALLY R15 {} > 0", count);
			savePlannedOperation(row, "REJECTED", "ERR_ORD_007");
			throw new ValidationException(extId, "rejected operation for {}", "ERR_ORD_007", "REJECTED");
		}
	}

	/**
	 * Computes the count once per distinct argument set in the step and then serves it from the
	 * map.
	 */
	private Long countMeterReadingHeaderCached(String extId, Date startDate, Date endDate, List<String> statusCodes) {

		@SuppressWarnings("boxing")
		Integer key = Objects.hash(extId, startDate, endDate, statusCodes);

		if (!countRejectedCached.containsKey(key)) {
			long count = macoMeterReadingHeaderRepository.countByPrmAndDatesAndStatusIn(extId, startDate, endDate,
					statusCodes);
			countRejectedCached.put(key, count);
		}

		// Once the key has been stored, the entry is always present; the 0L fallback applies only
		// when it is absent.
		return countRejectedCached.getOrDefault(key, 0L);
	}

	/**
	 * Picks the final status from the POD period at the end date: averageSpotPrice true gives
	 * TO_CALCULATE_PRICE, otherwise TREATED. Billable services are created first, and only when
	 * billableService is true. A missing period counts as false for both flags.
	 */
	protected void saveSuccess(MacoProcessingOperation row, List<MacoPodMaco> podMacoList) {

		Optional<MacoPodMaco> pod = findByExtIdAndDatesInclusive(podMacoList, row.getEndDate());
		Boolean isAverageSpotPrice = pod.map(MacoPodMaco::getAverageSpotPrice).orElse(FALSE);
		String statusCode = Boolean.TRUE.equals(isAverageSpotPrice) ? "TO_CALCULATE_PRICE" : "TREATED";

		Boolean isBillableService = pod.map(MacoPodMaco::getBillableService).orElse(FALSE);
		if (Boolean.TRUE.equals(isBillableService)) {
			log.trace("=====> create billable services");
			macoExecutionService.createServiceFacturable(row, pod);
		}

		log.trace("operation {} saved with status {}", row.getId(), statusCode);
		savePlannedOperation(row, statusCode, null);
	}

	/**
	 * Resolves the codes through the service and stamps the update date and user on the same
	 * instance it returns. A blank status is logged and replaced by REJECTED, and a blank error
	 * code clears any earlier error code.
	 */
	protected MacoProcessingOperation savePlannedOperation(MacoProcessingOperation operationTraitement,
			String statusCode, String errorCode) {

		if (StringUtils.isNotBlank(statusCode)) {
			operationTraitement.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
		} else {
			log.error("savePlannedOperation statusCode is null for {}", operationTraitement.getId());
			operationTraitement.setStatusCode(macoExecutionService.getStatusByCode("REJECTED"));
		}

		if (StringUtils.isNotBlank(errorCode)) {
			operationTraitement.setErrorCode(macoExecutionService.getErrorCode(errorCode));
		} else {
			operationTraitement.setErrorCode(null);
		}
		operationTraitement.setUpdateDate(new Date());
		operationTraitement.setUserCodeUpdate(currentUser);

		return operationTraitement;
	}

	/**
	 * Creates calculated consumptions only when the repository count for the end of the
	 * operation's end day is zero. For each cadran valid at the computed end date, it chooses a
	 * start date and a case, then may create one consumption from the latest R151 reading. The
	 * R151 header ids used are then linked to this operation.
	 */
	private void createCalculatedConsumptions(MacoProcessingOperation op, List<MacoPodMaco> podMacoList)
			throws BusinessException {

		List<String> motifs = List.of("MES", "CFNE", "RES", "CFNS");

		String endDate = formatIsoDate(op.getEndDate());

		// Start of the following day is used as an exclusive bound so readings anywhere on the end
		// day are included.
		Date endDateExclusive = startOfNextDay(op.getEndDate());

		String prmId = op.getPrmId();

		long meterReadingHeaderCount = macoMeterReadingHeaderRepository.countByPrmAndMotifNotInAndRelCorrective(prmId,
				endDateExclusive, motifs);

		log.trace("countByPrmAndMotifNotInAndRelCorrective = {} for {} end date {}, motif not in [MES, CFNE, RES, CFNS]",
				meterReadingHeaderCount, prmId, endDate);

		if (meterReadingHeaderCount == 0) {

			// May be null when no earlier reading exists; case2 is then impossible, and only
			// cadrans with a previous consumption (case1) get a start date.
			Date lastReleveDate = macoMeterReadingHeaderRepository.findLastReleveBeforeDate(prmId, endDateExclusive);

			log.trace("lastReleveDate = {} for motifReleve in ('MES','CFNE') before end date {}", lastReleveDate,
					endDate);

			checkWarningConsumption(op, motifs, op.getEndDate(), lastReleveDate);

			// May differ from the operation end date when the calendars or meter change inside the
			// operation, see calculateEndDateConsumption.
			Date endDateConso = calculateEndDateConsumption(op, podMacoList);

			Date endDateConsoExclusive = startOfNextDay(endDateConso);

			// The first element is treated as the reference consumption here and in
			// getCountCadranPrecedent, so the repository's ordering determines which entry that
			// is.
			List<BillableConsumptionHistoryDto> lastBillableConsumptions = macoBillableConsumptionRepository
					.findLastConsumptionsBeforeEndDate(prmId, endDateConso, lastReleveDate);

			Optional<BillableConsumptionHistoryDto> lastBillableConso = lastBillableConsumptions.stream().findFirst();

			Date lastConsoEndDate = lastBillableConso.map(BillableConsumptionHistoryDto::getEndDate).orElse(null);

			log.trace("lastConsoEndDate = {} before end date {}", lastConsoEndDate, endDateConso);

			// The cadran count is compared below with the number of cadrans billed from the
			// previous reading.
			List<String> cadransList = getListOfCadranByPrmAndDate(prmId, endDateConso);
			int cadranCount = cadransList.size();
			log.trace("getListOfCadranByPrmAndDate = {}", cadranCount);

			long countCadranPrecedent = getCountCadranPrecedent(lastBillableConsumptions);

			log.trace("countCadranPrecedent = {}", countCadranPrecedent);

			Optional<MacoPodMaco> podAtConsoEnd = findByExtIdAndDatesInclusive(podMacoList, endDateConso);

			// Keyed by the operation id; values are the R151 header ids consumed, applied in one
			// update after the loop.
			Map<Long, Set<Long>> releveR151List = new HashMap<>(); // table de correspondance entre header releve 151 et operation

			// startDate starts at the last reading date; it is replaced when a previous
			// consumption exists for this cadran.
			for (String cadran : cadransList) {
				Date startDate = lastReleveDate;
				var case2 = false;
				var case1 = false;
				boolean countEquals;

				Optional<BillableConsumptionHistoryDto> lastConso = lastBillableConsumptions.stream()
						.filter(i -> cadran.equals(i.getClasseTemporelle())).findFirst();

				// case1: a previous consumption for this cadran exists, so the period starts the
				// day after its end. countEquals holds when that consumption was real, when no
				// previous cadran count applies (0), or when the counts match. Example: the
				// previous reading billed 2 cadrans and 3 are valid now, so countEquals is false
				// and the result is later tagged ERR_TRT_003.
				if (lastConso.isPresent()) {
					BillableConsumptionHistoryDto lastConsoDto = lastConso.get();
					log.trace("lastConso by prmId {} cadran {} endDateConso {} lastReleveDate {} is {}", prmId, cadran,
							endDateConso, lastReleveDate, lastConsoDto);

					startDate = addDate(lastConsoDto.getEndDate(), 1, "dd");
					countEquals = RELLE_LABEL.equalsIgnoreCase(lastConsoDto.getConsumptionType())
							|| countCadranPrecedent <= 0 || cadranCount == countCadranPrecedent;
					
					case1 = true;

					log.trace("case1 = {} , case2 = {} startDate {} countEquals {}", case1, case2, startDate,
							countEquals);

				} else {
					// case2: no previous consumption for this cadran; it applies only when a
					// reading date is known, and the count check does not apply.
					case2 = lastReleveDate != null;
					countEquals = TRUE;
				}

				log.trace("createCalculatedConsumption startDate {} < endDateConso {}", startDate, endDateConso);

				// Skipped when startDate is null; the trace above describes the diffDate test as
				// startDate lying before endDateConso.
				if (startDate != null && diffDate(startDate, endDateConso, "dd") < 0) {
					Optional<Long> meterReadyId = createCalculatedConsumption(op, endDateConsoExclusive,
							lastConsoEndDate, podAtConsoEnd, cadran, lastConso, startDate, countEquals, case2, case1,
							podMacoList);

					meterReadyId.ifPresent(
							aLong -> releveR151List.computeIfAbsent(op.getId(), k -> new HashSet<>()).add(aLong));
				}

			}

			// Runs once after all cadrans, so a header shared by several cadrans is linked in one
			// update.
			assignAllProcessedRelevesToCurrentOperation(releveR151List);


		} else {

			log.trace("no calculated consumptions will be created because there is {} rows for prm {} , endDate {} and motifs {}",
					meterReadingHeaderCount, prmId, op.getEndDate(), motifs);
		}

	}

	/**
	 * Saves a warning when the last cp_n_param consumptions (default 2) up to the last reading are
	 * all calculated. Example: the two latest types are both "Calculée", so count 2 equals size 2
	 * and the warning is saved. An empty list never warns, and nothing runs without a reading
	 * date.
	 */
	private void checkWarningConsumption(MacoProcessingOperation op, List<String> motifs, Date endDate,
			Date lastReleveDate) {

		if (lastReleveDate != null) {

			String prmId = op.getPrmId();

			log.trace("checkWarningConsumption : search last date releve for prm {} , endDate {} and motifs {}", prmId,
					endDate, motifs);

			int cpNParam = Optional
					.ofNullable(jobParameters.getString("cp_n_param"))
					.map(MacoUtils.safeParsingIntegers()).orElse(2);

			List<String> consumptionTypes = macoBillableConsumptionRepository.findLastConsumptionTypes(prmId, // NOSONAR
					lastReleveDate, PageRequest.of(0, cpNParam));

			long count = consumptionTypes.stream().filter(code -> CALCULATED_LABEL.equalsIgnoreCase(code)).count();

			if (!consumptionTypes.isEmpty() && consumptionTypes.size() == count) {

				log.trace("saveWarningIntoLogsTable WARNING_TRT_001 for {} ", prmId);

				macoExecutionService.saveWarningIntoLogsTable(prmId);
			}
		}

	}

	/**
	 * Returns the operation end date unless the supplier calendar, distributor calendar or meter
	 * serial differs between the periods at the operation start and end. When one differs and no
	 * R15 pose is counted on the day the end period begins, it returns the start period's validity
	 * end. Failures are logged and the default is kept.
	 */
	private Date calculateEndDateConsumption(MacoProcessingOperation op, List<MacoPodMaco> podMacoList) {

		Date endDate = op.getEndDate();
		log.trace("==> calculate end date for operation : {}, default end date is {} ", op.getId(), endDate);
		try {
			Optional<MacoPodMaco> firstPeriod = findByExtIdAndDatesInclusive(podMacoList, op.getStartDate());
			Optional<MacoPodMaco> lastPeriod = findByExtIdAndDatesInclusive(podMacoList, op.getEndDate());

			boolean calFourEqual = Objects.equals(lastPeriod.map(MacoPodMaco::getCalFour).orElse(null),
					firstPeriod.map(MacoPodMaco::getCalFour).orElse(null));
			boolean calDistEqual = Objects.equals(lastPeriod.map(MacoPodMaco::getCalDist).orElse(null),
					firstPeriod.map(MacoPodMaco::getCalDist).orElse(null));
			boolean numSerieComptEqual = Objects.equals(lastPeriod.map(MacoPodMaco::getNumSerieCompt).orElse(null),
					firstPeriod.map(MacoPodMaco::getNumSerieCompt).orElse(null));

			// Falls back to the current time when no period covers the end date.
			Date date = lastPeriod.map(MacoPodMaco::getValidityStartDate).orElse(new Date());

			log.trace("==> op start/end date {} / {} , calFourEqual {} calDistEqual {} numSerieComptEqual {} ",
					op.getStartDate(), endDate, calFourEqual, calDistEqual, numSerieComptEqual);

			if (!calFourEqual || !calDistEqual || !numSerieComptEqual) {

				// The day window runs from start of day inclusive to start of the next day
				// exclusive.
				long countR15Pose = macoMeterReadingHeaderRepository.countR15Pose(op.getPrmId(), // NOSONAR
						startOfDay(date), startOfNextDay(date));

				if (countR15Pose == 0) {
					endDate = firstPeriod.map(MacoPodMaco::getValidityEndDate).orElse(null);
					log.trace("==>  end date calculated is {} , countR15Pose {} == 0 ", endDate, countR15Pose);
				}
			}

		} catch (Exception e) {
			log.error("cannot calculate end date for operation : {}", op.getId());
			log.error(e.getMessage(), e);
		}

		return endDate;
	}

	/**
	 * Distinct cadran index ids from calendars matching either the distributor or the supplier
	 * calendar of any period of the PRM valid at the given date.
	 */
	private List<String> getListOfCadranByPrmAndDate(String prmId, Date endDate) {

		return em.createQuery("select distinct c.idCadranIndex "
				+ "from MacoPodMaco p, MacoCalendar c where p.extId = :prmId and :endDate between p.validityStartDate and p.validityEndDate "
				+ "   and (p.calDist = c.idCalendrierEnedis or p.calFour = c.idCalendrierEnedis)", String.class)
				.setParameter("prmId", prmId).setParameter("endDate", endDate).getResultList();
	}

	/**
	 * Looks up the latest R151 reading for the cadran up to the end bound. A consumption is
	 * created only when that reading is dated after startDate, matches case1 or case2, and is
	 * unlinked or linked to this operation. The header id is returned so the caller can link it.
	 * Both blocks run if both flags are set.
	 */
	@SuppressWarnings("boxing")
	private Optional<Long> createCalculatedConsumption(MacoProcessingOperation op, Date endDateConsoExclusive,
			Date lastConsoEndDate,
			Optional<MacoPodMaco> podAtConsoEnd, String cadran, Optional<BillableConsumptionHistoryDto> lastConso,
			Date startDate,
			boolean countEquals, boolean case2, boolean case1, List<MacoPodMaco> podMacoList) throws BusinessException {

		Optional<MacoPodMaco> lastPeriod = findByExtIdAndDatesInclusive(podMacoList, op.getEndDate());
		String calDist = lastPeriod.map(MacoPodMaco::getCalDist).orElse(null);
		String calFour = lastPeriod.map(MacoPodMaco::getCalFour).orElse(null);

		log.trace(
				"findIndexValueByCadranAndPrmAndDate : cadran {}, PrmId  {}, endDateConsoExclusive {}, calDist {}, calFour {}",
				cadran, op.getPrmId(), endDateConsoExclusive, calDist, calFour);
		// One row only: the first of a single-row page from the repository query.
		Optional<MacoDailyMeterReady> releveR151 = macoDailyMeterReadyRepository // NOSONAR
				.findIndexValueByCadranAndPrmAndDate(cadran, op.getPrmId(), endDateConsoExclusive, calDist, calFour,
						PageRequest.of(0, 1))
				.stream().findFirst();

		log.trace("row55 : R151 is present {} for cadran {}", releveR151.isPresent(), cadran);

		Optional<MacoMeterReadingDetail> poseDetail = findIndexValueByCadranAndPrmAndDateAndMotifPose(op, lastConsoEndDate, cadran);

		String category = determineCategory(releveR151);
		// Meter coefficient of the period at the consumption end; 1 when absent.
		BigDecimal coeff = podAtConsoEnd.map(MacoPodMaco::getCoeffLectureCompt).orElse(BigDecimal.ONE);

		Date dateReleveR151 = releveR151.map(MacoDailyMeterReady::getHeaderId)
				.map(MacoDailyMeterReadyHeader::getDateReleve).orElse(null);

		// Evaluated against the start date before the pose adjustment below, so the adjustment
		// never affects whether a reading qualifies.
		boolean condition1 = releveR151.isPresent() && compareDate(dateReleveR151, startDate) > 0;

		log.trace("condition1 {} : row55.isPresent() and dateReleveR151 {} > startDate {}", condition1, dateReleveR151,
				startDate);

		// A pose reading found the day after the last consumption replaces the start date with its
		// own reading date.
		startDate = poseDetail.map(MacoMeterReadingDetail::getHeaderId).map(MacoMeterReadingHeader::getDateReleve)
				.orElse(startDate);

		Long idOp = releveR151.map(MacoDailyMeterReady::getHeaderId)
				.map(MacoDailyMeterReadyHeader::getIdOperationTraitement).map(MacoProcessingOperation::getId)
				.orElse(null);

		// A reading not yet linked (null id) or already linked to this operation may be used; one
		// linked to another operation blocks creation.
		boolean sameOperation = idOp == null || Objects.equals(op.getId(), idOp);

		if (dateReleveR151 != null && condition1 && (case1 || case2) && sameOperation) {

			log.trace("dateReleveR151 {} && condition1 && (case1 {} || case2 {}) && sameOperation {}, row55 :idOP {} ",
					dateReleveR151, case1, case2, sameOperation, idOp);

			// The start index is the pose index only when a pose detail exists and the previous
			// consumption was real; otherwise it is the previous end index. Missing values become
			// zero.
			if (case1) {

				String consumptionType = lastConso.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");

				BigDecimal indexVal = poseDetail.map(MacoMeterReadingDetail::getIndexVal).map(BigDecimal::new)
						.orElse(BigDecimal.ZERO);

				BigDecimal endMeterConso = lastConso.map(BillableConsumptionHistoryDto::getEndMeterReading)
						.map(BigDecimal::new).orElse(BigDecimal.ZERO);

				BigDecimal startMeterCase1 = poseDetail.isPresent()
						&& RELLE_LABEL.equalsIgnoreCase(consumptionType) ? indexVal : endMeterConso;

				log.trace(
						"lastConso :row40.isPresent() {} consumptionType {}, indexVal {}, endMeterConso {} == >startMeterCase1 {}",
						poseDetail.isPresent(), consumptionType, indexVal, endMeterConso, startMeterCase1);

				createNewBillableConsumptionCalculated(op, cadran, startDate, category, startMeterCase1,
						dateReleveR151, countEquals, coeff, releveR151, podMacoList);

			}

			// With no previous consumption, the start index is the latest R15 detail index for the
			// cadran up to the end bound, or zero.
			if (case2) {
				Optional<MacoMeterReadingDetail> indexDetail = macoMeterReadingDetailRepository //NOSONAR
						.findIndexValueByCadranAndPrmAndDate(cadran, op.getPrmId(), endDateConsoExclusive,
								PageRequest.of(0, 1))
						.stream().findFirst();

				log.trace("row27 : R15 is present {} for cadran {}", indexDetail.isPresent(), cadran);

				BigDecimal startMeterCase2 = indexDetail.map(MacoMeterReadingDetail::getIndexVal).map(BigDecimal::new)
						.orElse(BigDecimal.ZERO);

				createNewBillableConsumptionCalculated(op, cadran, startDate, category, startMeterCase2,
						dateReleveR151, countEquals, coeff, releveR151, podMacoList);

			}

			// Returns the R151 header id so the caller can link it to this operation.
			return releveR151.map(MacoDailyMeterReady::getHeaderId).map(MacoDailyMeterReadyHeader::getId);
		}

		return Optional.empty();

	}

	/**
	 * Supplier type gives CONSO_FOUR, distributor gives CONSO_DIST, and anything else (including
	 * no reading) gives null.
	 */
	private String determineCategory(Optional<MacoDailyMeterReady> releveR151) {
		String typeCalendar = releveR151.map(MacoDailyMeterReady::getTypeCalendrier).orElse(""); // NOSONAR

		String catFour = FOURNISSEUR_TYPECALENDRE.equalsIgnoreCase(typeCalendar) ? "CONSO_FOUR" : null; // NOSONAR

		return DISTRIBUTEUR_TYPECALENDRE.equalsIgnoreCase(typeCalendar) ? "CONSO_DIST" : catFour;
	}

	/**
	 * Looks for a pose reading detail for the cadran on the single day after the last consumption
	 * end. Returns empty when that end date is null or nothing is found.
	 */
	private Optional<MacoMeterReadingDetail> findIndexValueByCadranAndPrmAndDateAndMotifPose(MacoProcessingOperation op,
			Date lastConsoEndDate, String cadran) {

		Optional<MacoMeterReadingDetail> poseDetail = Optional.empty();
		if (lastConsoEndDate != null) {

			Date endDatePlus1 = addDate(lastConsoEndDate, 1, "dd");
			Date dayStart = startOfDay(endDatePlus1);

			//J'ai besoin de recuperer le dernier R15 pose exception si start_date de consomation calculee et le jour de cal_dist de R151
			poseDetail = macoMeterReadingDetailRepository.findIndexValueByCadranAndPrmAndDateAndMotifPose(cadran, // NOSONAR
							op.getPrmId(), dayStart, startOfNextDay(endDatePlus1), PageRequest.of(0, 1)) //NOSONAR
					.stream().findFirst();

			poseDetail.ifPresent(detail -> {
				MacoMeterReadingHeader header = detail.getHeaderId();
				log.trace("findIndexValueByCadranAndPrmAndDateAndMotifPose for cadran {} and dayStart {} is detail [id={}], header [id={}, motif={} , date={}]",
						cadran, dayStart, detail.getId(), header.getId(), header.getMotifReleve(), header.getDateReleve());

			});
		}

		return poseDetail;

	}

	/**
	 * Maximum allowed consumption: 8760 × subscribed power × (days / DAYS_IN_YEAR) ×
	 * (cp_seuil_verif / 100). Example: power 6, seuil 150 and a span equal to DAYS_IN_YEAR give
	 * 8760 × 6 × 1 × 1.5 = 78840. When the parameter is absent, seuil is 0, the maximum is 0 and
	 * no consumption passes the check.
	 */
	private BigDecimal getConsumptionMax(Date startDate, Date dateReleveR151, List<MacoPodMaco> podMacoList) throws BusinessException {
		Optional<MacoPodMaco> podMaco = findByExtIdAndDatesInclusive(podMacoList, dateReleveR151);

		int seuilParam = Optional.ofNullable(jobParameters.getString("cp_seuil_verif"))
				.map(MacoUtils.safeParsingIntegers()).orElse(0);

		BigDecimal seuil = new BigDecimal(seuilParam).divide(new BigDecimal("100"), 12, RoundingMode.HALF_UP);

		// abs makes the result independent of the order of the two dates.
		BigDecimal nbJours = BigDecimal.valueOf(diffDateIgnoreDST(startDate, dateReleveR151, "dd"))
				.abs().divide(MacoConstants.DAYS_IN_YEAR, 12, RoundingMode.HALF_UP);

		BigDecimal ps = podMaco.map(MacoPodMaco::getPuissSouscrite).orElse(BigDecimal.ZERO);

		return BigDecimal.valueOf(8760).multiply(ps).multiply(nbJours).multiply(seuil);
	}

	/**
	 * Builds and saves one calculated consumption. A value in range with matching counts gives
	 * NOT_DEDUCTED. A count mismatch gives IGNORED with ERR_TRT_003, even when the value is in
	 * range. An out-of-range value with matching counts gives IGNORED with ERR_TRT_001.
	 */
	private void createNewBillableConsumptionCalculated(MacoProcessingOperation op, String cadran, Date startDate,
			String category, BigDecimal startMeter, Date dateReleveR151, boolean countEquals, BigDecimal coeff,
			Optional<MacoDailyMeterReady> releveR151, List<MacoPodMaco> podMacoList)  throws BusinessException {

		BigDecimal endMeter = releveR151.map(MacoDailyMeterReady::getIndexVal).map(BigDecimal::new).orElse(BigDecimal.ZERO);

		Long idLigneReleve = releveR151.map(MacoDailyMeterReady::getHeaderId).map(MacoDailyMeterReadyHeader::getId).orElse(null);

		BigDecimal consMax = getConsumptionMax(startDate, dateReleveR151, podMacoList);

		// Example: coefficient 1, end index 1250 and start index 1000 give a consumption of 250; a
		// falling index gives a negative value and fails checkCons.
		BigDecimal consumption = coeff.multiply(endMeter.subtract(startMeter));

		boolean checkCons = consumption.compareTo(BigDecimal.ZERO) >= 0 && consumption.compareTo(consMax) < 0;

		log.trace("checkCons is {} due to consumption {} is < consumption Max {}", checkCons, consumption, consMax);

		String statusCode = checkCons && countEquals // NOSONAR
				? "NOT_DEDUCTED"
				: "IGNORED";

		String err001 = !checkCons ? "ERR_TRT_001" : null;

		String errorCode = !countEquals ? "ERR_TRT_003" : err001;

		MacoBillableConsumption obj = new MacoBillableConsumption();
		obj.setPrmId(op.getPrmId()); 
		obj.setConsumptionType(CALCULATED_LABEL);
		obj.setCategory(category);

		// intValueExact throws ArithmeticException for a fractional or out-of-int-range value (for
		// example after a non-integer coefficient); process then marks the operation REJECTED.
		obj.setStartMeterReading(
				Optional.of(startMeter).map(BigDecimal::intValueExact).map(String::valueOf).orElse(null));
		obj.setEndMeterReading(
				Optional.of(endMeter).map(BigDecimal::intValueExact).map(String::valueOf).orElse(null));
		obj.setStartDate(startDate);
		obj.setEndDate(dateReleveR151);
		obj.setConsumption(
				Optional.of(consumption).map(BigDecimal::intValueExact).map(String::valueOf).orElse(null));
		obj.setClasseTemporelle(cadran);
		obj.setIdLigneReleve(idLigneReleve);
		obj.setIdOperationTraitement(op); 
		obj.setCreationDate(new Date());
		obj.setCreationUserCode(currentUser);
		obj.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
		obj.setErrorCode(StringUtils.isNotBlank(errorCode) ? macoExecutionService.getErrorCode(errorCode) : null);
		obj.setEnergyType("ELEC");
		obj.setDateFinOperationTraitement(op.getEndDate());
		obj.setDateDebutOperationTraitement(op.getStartDate());
		obj.setTypeOperationTraitement(op.getOperationType());
		obj.setTypeFlux(macoExecutionService.getFluxByCode("R151"));

		obj = macoBillableConsumptionRepository.save(obj);

		log.trace("saving new calculed consumption : {}", obj);
		
		// An IGNORED status always comes with a non-blank error code here, because at least one of
		// checkCons or countEquals is false.
		if ("IGNORED".equals(obj.getStatusCode().getCode())) {
			ignoreMap.putIfAbsent("" + op.getId(), obj.getErrorCode().getCode());
		}
	}

	/**
	 * For each operation that produced an IGNORED calculated consumption, marks all its
	 * consumptions ignored with the recorded code and the current user. The map is cleared
	 * afterwards.
	 */
	private void ignoreAllConsumptionsIfOperationFailed() {

		for (var entry : ignoreMap.entrySet()) {
			Long idOp = Long.parseLong(entry.getKey());
			String errorCode = entry.getValue();
			
			if (errorCode != null) {
				log.info("ignore All conso for operation {} with {} ", idOp, errorCode);
				macoBillableConsumptionRepository.ignoreAllByOperation(idOp, currentUser, errorCode);
			}
		}
		
		ignoreMap.clear();

	}

	/**
	 * Links each set of R151 header ids to its operation in one repository update; empty sets and
	 * null ids are skipped.
	 */
	private void assignAllProcessedRelevesToCurrentOperation(Map<Long, Set<Long>> releveR151List) {

		for (Entry<Long, Set<Long>> entry : releveR151List.entrySet()) {
			Set<Long> r151List = entry.getValue();
			Long idOP = entry.getKey();

			if (!r151List.isEmpty() && idOP != null) {
				macoDailyMeterReadyHeaderRepository.updateOperationForList(idOP, r151List);
			}
		}
	}

	/**
	 * Reads the advance and a-echoir flags on the period covering the day before the start and on
	 * the period at the end, plus the billing-method flag on the open period. These select among
	 * six cases. Missing values count as FALSE. Checking every combination shows exactly one case
	 * holds: cases 1 to 4 when a-echoir at the end is false, and cases 5 or 6 when it is true.
	 */
	private void determinationPeriodeAbonnementPlanned(MacoProcessingOperation op, List<MacoPodMaco> podMacoList,
			PrmSubscriptionHistory subscriptions) throws BusinessException {

		Date startDate = addDate(op.getStartDate(), -1, "dd");
		String prmId = op.getPrmId();
		Optional<MacoPodMaco> podBeforeStart = findByExtIdAndDatesInclusive(podMacoList, startDate);
		Boolean isAboEnAvanceBeforeStart = podBeforeStart.map(MacoPodMaco::getAboEnAvance).orElse(FALSE);
		Boolean isAechoirMonthBeforeStart = podBeforeStart.map(MacoPodMaco::getaEchoirMonth).orElse(FALSE);

		Optional<MacoPodMaco> podAtEnd = findByExtIdAndDatesInclusive(podMacoList, op.getEndDate());
		Boolean isAboEnAvanceAtEnd = podAtEnd.map(MacoPodMaco::getAboEnAvance).orElse(FALSE);
		Boolean isAechoirMonthAtEnd = podAtEnd.map(MacoPodMaco::getaEchoirMonth).orElse(FALSE);

		// A far-future date selects the open-ended current period of the PRM.
		Date validityEndDate = parseIsoDate("9999-12-31");

		Optional<MacoPodMaco> podAtValidityEnd = findByExtIdAndDatesInclusive(podMacoList, validityEndDate);

		Boolean isBillingMethodChanged = podAtValidityEnd.map(MacoPodMaco::getBillingMethodChanged).orElse(FALSE);

		log.trace("prm {} sd {} ed {} ==> isAboEnAvance1a {} , isAboEnAvance1b {}, isBillingMethodChanged {} ", prmId,
				startDate, op.getEndDate(), isAboEnAvanceBeforeStart, isAboEnAvanceAtEnd, isBillingMethodChanged);

		// Case 1 needs advance billing before the start (or a billing-method change) and no
		// advance or a-echoir at the end.
		boolean conditionCas1 = (Boolean.TRUE.equals(isAboEnAvanceBeforeStart) || Boolean.TRUE.equals(isBillingMethodChanged))
				&& Boolean.FALSE.equals(isAboEnAvanceAtEnd) && Boolean.FALSE.equals(isAechoirMonthAtEnd);
		boolean conditionCas2 = (Boolean.FALSE.equals(isAboEnAvanceBeforeStart) || Boolean.TRUE.equals(isBillingMethodChanged))
				&& Boolean.TRUE.equals(isAboEnAvanceAtEnd) && Boolean.FALSE.equals(isAechoirMonthAtEnd);
		boolean conditionCas3 = Boolean.TRUE.equals(isAboEnAvanceBeforeStart) && Boolean.TRUE.equals(isAboEnAvanceAtEnd)
				&& Boolean.FALSE.equals(isBillingMethodChanged) && Boolean.FALSE.equals(isAechoirMonthAtEnd);
		boolean conditionCas4 = Boolean.FALSE.equals(isAboEnAvanceBeforeStart) && Boolean.FALSE.equals(isAboEnAvanceAtEnd)
				&& Boolean.FALSE.equals(isBillingMethodChanged) && Boolean.FALSE.equals(isAechoirMonthAtEnd);
		// Cases 5 and 6 apply when a-echoir is set at the end; case 6 needs it set before the
		// start as well and no billing-method change.
		boolean conditionCas5 = (Boolean.FALSE.equals(isAechoirMonthBeforeStart) || Boolean.TRUE.equals(isBillingMethodChanged))
				&& Boolean.TRUE.equals(isAechoirMonthAtEnd);
		boolean conditionCas6 = Boolean.TRUE.equals(isAechoirMonthBeforeStart) && Boolean.TRUE.equals(isAechoirMonthAtEnd)
				&& Boolean.FALSE.equals(isBillingMethodChanged);

		// The first two elements are read as the minimum and maximum dates of the consumptions
		// linked to this operation; either may be null.
		Object[] dates = (Object[]) macoBillableConsumptionRepository.findMinMaxDateAndOperationType(op.getId());

		log.trace(
				"conditionCas1 {} conditionCas2 {} conditionCas3 {} conditionCas4 {} conditionCas5 {} conditionCas6 {}, dates {}",
				conditionCas1, conditionCas2, conditionCas3, conditionCas4, conditionCas5, conditionCas6, dates);

		Date minDate = (Date) dates[0];
		Date maxDate = (Date) dates[1];

		// Case 1 bills ECHU over the consumption dates. Cases 2 and 4 start at the
		// service-computed ECHU start; case 2 ends at the operation end and case 4 at the latest
		// consumption date.
		if (conditionCas1) {
			createAboFacturableEchu(op, podAtValidityEnd, minDate, maxDate, subscriptions);

		} else if (conditionCas2 || conditionCas4) {

			Date sd = macoExecutionService.calculateStartDateForEchu(op, "ECHU");
			Date ed = conditionCas2 ? op.getEndDate() : maxDate;

			createAboFacturableEchu(op, podAtValidityEnd, sd, ed, subscriptions);
		}

		// Case 1 also creates a REMB from the earliest consumption date up to the latest A_ECHOIR
		// end in the history.
		if (conditionCas1 && minDate != null) {

			Date maxDateByType = subscriptions.maxEndDate("A_ECHOIR").orElse(null);

			createAboFacturableRemb(op, minDate, maxDateByType, subscriptions);
		}

		// Case 2 starts a new A_ECHOIR the day after the operation end; case 3 continues from the
		// last A_ECHOIR end since the last MES.
		if (conditionCas2) {
			createAboFacturableAEchoir(op, podAtEnd, false, subscriptions);
		}

		if (conditionCas3) {
			createAboFacturableAEchoir(op, podAtEnd, true, subscriptions);
		}

		if (conditionCas5) {
			Date startDateCas5 = resolveStartDateCas5(op, subscriptions);
			createAboFacturableAEchoirAndRemb(op, startDateCas5, true, podAtValidityEnd, subscriptions);
		}

		if (conditionCas6) {
			Date startDateCas6 = resolveStartDateCas6(op, subscriptions);
			createAboFacturableAEchoirAndRemb(op, startDateCas6, false, podAtValidityEnd, subscriptions);
		}

	}

	/**
	 * Creates an A_ECHOIR subscription ending at the next planned treatment date from the service,
	 * and nothing when that date is null. When useLastAbo is true and no earlier end is found, the
	 * start date stays unset. It is registered in the history only if the service reports it
	 * saved.
	 */
	private void createAboFacturableAEchoir(MacoProcessingOperation op, Optional<MacoPodMaco> podAtEnd,
			Boolean useLastAbo, PrmSubscriptionHistory subscriptions) {

		int cpMinDelayAnnualDays = Optional.ofNullable(jobParameters.getString(PARAM_ANM_DELAY))
				.map(MacoUtils.safeParsingIntegers()).orElse(35);

		int cpMinDelayMonthlyDays = Optional.ofNullable(jobParameters.getString(PARAM_MNL_DELAY))
				.map(MacoUtils.safeParsingIntegers()).orElse(0);

		Boolean addMonth = Optional.ofNullable(jobParameters.getString(PARAM_MOIS, "false"))
				.map(Boolean::parseBoolean).orElse(Boolean.FALSE);

		DateTreatmentCalculationBuilder dateTreatment = macoExecutionService.calculateDateTreatment(cpMinDelayAnnualDays,
				cpMinDelayMonthlyDays, op.getEndDate(), podAtEnd, addMonth);

		Date treatmentDate = dateTreatment.getNextPlannedDate();

		if (treatmentDate != null) {

			MacoBillableSubscription aboEchoir = new MacoBillableSubscription();

			if (Boolean.TRUE.equals(useLastAbo)) {

				Date endDate = macoBillableSubscriptionRepository.findLastEndDateSinceLastMes(op.getPrmId(), "A_ECHOIR");

				log.trace("createAboFacturableAEchoir : using last abo endDate {} vs {}", endDate,
						op.getEndDate());

				if (endDate != null) {
					aboEchoir.setStartDate(addDate(endDate, 1, "dd"));
				}

			} else {
				aboEchoir.setStartDate(addDate(op.getEndDate(), 1, "dd"));
			}

			aboEchoir.setEndDate(treatmentDate);
			aboEchoir.setTypeAbo("A_ECHOIR");
			aboEchoir.setPrmId(op.getPrmId());
			aboEchoir.setIdOperationTraitement(op);
			aboEchoir.setDateDebutOperationTraitement(op.getStartDate());
			aboEchoir.setDateFinOperationTraitement(op.getEndDate());
			aboEchoir.setTypeOperationTraitement(op.getOperationType());
			aboEchoir.setStatus(macoExecutionService.getStatusByCode("TO_TREAT"));
			aboEchoir.setQuantity(BigDecimal.ONE);
			aboEchoir.setCreationDate(new Date());
			aboEchoir.setCreationUserCode(currentUser);
			aboEchoir.setEnergyType("ELEC");
			aboEchoir.setTypeFlux(op.getTypeFlux());

			if (macoExecutionService.controlAndSaveNewBillableSubscription(// NOSONAR
					aboEchoir)) {
				subscriptions.register(aboEchoir);
			}

		}

	}

	/**
	 * Creates a negative-quantity (-1) REMB from minDate to maxDate. Nothing is saved when maxDate
	 * is null or earlier than minDate.
	 */
	private void createAboFacturableRemb(MacoProcessingOperation op, Date minDate, Date maxDate,
			PrmSubscriptionHistory subscriptions) {

		MacoBillableSubscription aboRemb = new MacoBillableSubscription();
		aboRemb.setStartDate(minDate);
		aboRemb.setTypeAbo("REMB");
		aboRemb.setPrmId(op.getPrmId());
		aboRemb.setIdOperationTraitement(op);
		aboRemb.setDateDebutOperationTraitement(op.getStartDate());
		aboRemb.setDateFinOperationTraitement(op.getEndDate());
		aboRemb.setTypeOperationTraitement(op.getOperationType());
		aboRemb.setStatus(macoExecutionService.getStatusByCode("TO_TREAT"));
		aboRemb.setQuantity(BigDecimal.ONE.negate());
		aboRemb.setCreationDate(new Date());
		aboRemb.setCreationUserCode(currentUser);
		aboRemb.setEnergyType("ELEC");
		aboRemb.setTypeFlux(op.getTypeFlux());

		if (maxDate == null || maxDate.before(aboRemb.getStartDate())) {
			return;
		}

		aboRemb.setEndDate(maxDate);

		if (macoExecutionService.controlAndSaveNewBillableSubscription(// NOSONAR
				aboRemb)) {
			subscriptions.register(aboRemb);
		}

	}

	/**
	 * Builds an ECHU subscription in one of three ways. With echuMonth, it starts the day after
	 * the last ECHU end, or at the last MES/CFNE/PMES reading. Without echuMonth or echuOperation,
	 * it uses both given dates and stops if either is null. Otherwise it runs from minDate to the
	 * operation end.
	 */
	private void createAboFacturableEchu(MacoProcessingOperation op, Optional<MacoPodMaco> podAtValidityEnd, Date minDate,
			Date maxDate,
			PrmSubscriptionHistory subscriptions) throws BusinessException {

		MacoBillableSubscription aboEchu = new MacoBillableSubscription();
		aboEchu.setTypeAbo("ECHU");
		aboEchu.setPrmId(op.getPrmId());
		aboEchu.setTypeOperationTraitement(op.getOperationType());
		aboEchu.setIdOperationTraitement(op);
		aboEchu.setDateDebutOperationTraitement(op.getStartDate());
		aboEchu.setDateFinOperationTraitement(op.getEndDate());
		aboEchu.setStatus(macoExecutionService.getStatusByCode("TO_TREAT"));
		aboEchu.setQuantity(BigDecimal.ONE);
		aboEchu.setCreationDate(new Date());
		aboEchu.setCreationUserCode(currentUser);
		aboEchu.setEnergyType("ELEC");
		aboEchu.setTypeFlux(op.getTypeFlux());

		boolean isEchuMonth = podAtValidityEnd.map(MacoPodMaco::getEchuMonth).orElse(FALSE);

		boolean isEchuOperation = podAtValidityEnd.map(MacoPodMaco::getEchuOperation).orElse(FALSE);

		log.trace("isEchuMonth : {} and isEchuOperation : {}", isEchuMonth, isEchuOperation);

		if (isEchuMonth) {

			Date endDate = subscriptions.lastEndDate(ECHU_LABEL).orElse(null);

			Date aboEndDate;

			if (endDate != null) {
				aboEndDate = addDate(endDate, 1, "dd");

			} else {
				aboEndDate = findLastDateReleveForMotifs(op.getEndDate(), op.getPrmId(), List.of("MES", "CFNE", "PMES"));
			}

			if (aboEndDate != null) {
				aboEchu.setStartDate(aboEndDate);
			}

			// May be null when the computed end is not after the last ECHU end; the subscription
			// then carries no end date.
			Date echuEndDate = calculatedEchuEndDate(op, endDate);
			aboEchu.setEndDate(echuEndDate);
		} else if (!isEchuOperation) {

			if (minDate == null || maxDate == null) {
				log.trace("=> Abo {} not created due to empty minDate {} or maxDate {}", aboEchu, minDate, maxDate);
				return;
			}

			aboEchu.setStartDate(minDate);
			aboEchu.setEndDate(maxDate);
		} else {
			aboEchu.setStartDate(minDate);
			aboEchu.setEndDate(op.getEndDate());
		}

		saveAvoEchu(podAtValidityEnd, aboEchu, subscriptions);

	}

	/**
	 * Only when the first history entry is calculated and linked to a reading, counts the entries
	 * linked to that same reading; otherwise returns 0. Example: three entries share reading 42,
	 * so the result is 3. The map step does not change the count, so duplicate cadrans would each
	 * be counted.
	 */
	private long getCountCadranPrecedent(List<BillableConsumptionHistoryDto> lastBillableConsumptions) {

		long countCadranPrecedent = 0;

		Optional<BillableConsumptionHistoryDto> lastBillableConso = lastBillableConsumptions.stream().findFirst();

		Long idReleve = lastBillableConso.map(BillableConsumptionHistoryDto::getIdLigneReleve).orElse(null);

		String consumptionType = lastBillableConso.map(BillableConsumptionHistoryDto::getConsumptionType).orElse(null);

		if (idReleve != null && CALCULATED_LABEL.equalsIgnoreCase(consumptionType)) {

			countCadranPrecedent = lastBillableConsumptions.stream()
					.filter(i -> idReleve.equals(i.getIdLigneReleve()))
					.map(BillableConsumptionHistoryDto::getClasseTemporelle).count();
		}

		return countCadranPrecedent;
	}

	/**
	 * Returns the first period whose validity range contains the date, both ends included; list
	 * order decides overlaps.
	 */
	private Optional<MacoPodMaco> findByExtIdAndDatesInclusive(List<MacoPodMaco> podMacoList, Date date) {

		return podMacoList.stream().filter(p -> isDateBetweenInclusive(date, p.getValidityStartDate(), p.getValidityEndDate()))
				.findFirst();
	}

	/**
	 * Returns the end date computed from cp_abo_date only when it is after the given end date by
	 * day; otherwise returns null.
	 */
	private Date calculatedEchuEndDate(MacoProcessingOperation op, Date endDate) throws BusinessException {

		Date echuEndDate = calculateEndDateBasedOnAboDate(op.getEndDate());

		if (compareDate(echuEndDate, endDate, "yyyy-MM-dd") > 0) {
			return echuEndDate;
		}

		log.trace("end date calculated {} is lower than the last subscription en date {} using aboDate param", echuEndDate, endDate);
		
		return null;
	}

	/**
	 * Saves and registers the subscription. Then it always resets the billing-method-changed and
	 * echu-operation flags on the open period and saves it, even when both were already false.
	 */
	private void saveAvoEchu(Optional<MacoPodMaco> podAtValidityEnd, MacoBillableSubscription aboEchu, PrmSubscriptionHistory subscriptions) {
		if (macoExecutionService.controlAndSaveNewBillableSubscription(// NOSONAR
				aboEchu)) {
			subscriptions.register(aboEchu);
		}

		podAtValidityEnd.ifPresent(elecPodMaco -> {
			elecPodMaco.setBillingMethodChanged(Boolean.FALSE);
			elecPodMaco.setEchuOperation(Boolean.FALSE);
			macoPodMacoRepository.save(elecPodMaco);
		});
	}

	/**
	 * Finds the period whose planned window contains the operation end date, both ends included by
	 * day. With no max date it needs the planned date to compare equal. A parallel stream's
	 * findFirst still respects list order, so the first matching period wins.
	 */
	public void clearDateProchainPrelevementPlanifie(MacoProcessingOperation ot, List<MacoPodMaco> podMacoList) {

		Date endDate = ot.getEndDate();
		Optional<MacoPodMaco> podMaco = podMacoList.stream().parallel().filter(p -> {

			if (p.getMaxTreatmentDate() != null) {

				return isBetween(endDate, p.getPlannedTreatmentDate(), p.getMaxTreatmentDate());

			} else {

				return MacoUtils.compareDate(endDate, p.getPlannedTreatmentDate()) == 0;
			}

		}).findFirst();

		
		resetPlannedAndMaxTreatmentDates(ot, podMaco);
	}

	/**
	 * Nulls both planned dates on the matched period and saves it; with no match it only traces.
	 */
	private void resetPlannedAndMaxTreatmentDates(MacoProcessingOperation ot, Optional<MacoPodMaco> podMaco) {
		
		if (podMaco.isPresent()) {

			MacoPodMaco pod = podMaco.get();

			log.trace("clear plannedTreatmentDate and maxTreatmentDate in podMaco {} for {} and date {}", pod,
					ot.getPrmId(), ot.getEndDate());

			pod.setPlannedTreatmentDate(null);
			pod.setMaxTreatmentDate(null);

			macoPodMacoRepository.save(pod);
		}else {
			log.trace("plannedTreatmentDate and maxTreatmentDate not found for {} and date {}", ot.getPrmId(), ot.getEndDate());
		}
				
	}

	/**
	 * Inclusive on both bounds, comparing at yyyy-MM-dd precision so time of day is ignored.
	 */
	private boolean isBetween(Date endDate, Date plannedTreatmentDate, Date maxTreatmentDate) {

		return MacoUtils.compareDate(endDate, plannedTreatmentDate, "yyyy-MM-dd") >= 0
				&& MacoUtils.compareDate(endDate, maxTreatmentDate, "yyyy-MM-dd") <= 0;

	}

	/**
	 * Creates an A_ECHOIR subscription from the given start to the month end chosen by
	 * cp_abo_date. When REMB is allowed and the start falls after that end, the start moves to the
	 * first day of the end's month. A REMB up to the latest subscription end is then created
	 * first. Example: start on day 1 of the following month resets to day 1 of the end month.
	 */
	private void createAboFacturableAEchoirAndRemb(MacoProcessingOperation op, Date startDate, boolean createAboRemb,
			Optional<MacoPodMaco> podAtValidityEnd, PrmSubscriptionHistory subscriptions) throws BusinessException {

		MacoBillableSubscription aboEchoir = new MacoBillableSubscription();
		aboEchoir.setPrmId(op.getPrmId());

		Date endDate = calculateEndDateBasedOnAboDate(op.getEndDate());

		aboEchoir.setStartDate(startDate);
		aboEchoir.setEndDate(endDate);

		aboEchoir.setTypeAbo("A_ECHOIR");
		aboEchoir.setIdOperationTraitement(op);
		aboEchoir.setDateDebutOperationTraitement(op.getStartDate());
		aboEchoir.setDateFinOperationTraitement(op.getEndDate());
		aboEchoir.setTypeOperationTraitement(op.getOperationType());
		aboEchoir.setStatus(macoExecutionService.getStatusByCode("TO_TREAT"));
		aboEchoir.setQuantity(BigDecimal.ONE);
		aboEchoir.setCreationDate(new Date());
		aboEchoir.setCreationUserCode(currentUser);
		aboEchoir.setEnergyType("ELEC");
		aboEchoir.setTypeFlux(op.getTypeFlux());

		if (createAboRemb && MacoUtils.compareDate(aboEchoir.getStartDate(), aboEchoir.getEndDate(), "yyyy-MM-dd") > 0) {
			aboEchoir.setStartDate(MacoUtils.getFirstDayOfMonth(aboEchoir.getEndDate()));

			Date maxDateByPrm = subscriptions.maxEndDate().orElse(null);

			createAboFacturableRemb(op, aboEchoir.getStartDate(), maxDateByPrm, subscriptions);
		}

		if (macoExecutionService.controlAndSaveNewBillableSubscription(// NOSONAR
				aboEchoir)) {
			subscriptions.register(aboEchoir);
		}

		// Unlike saveAvoEchu, the period is saved only when at least one flag is set.
		podAtValidityEnd.filter(p -> Boolean.TRUE.equals(p.getBillingMethodChanged()) ||
				Boolean.TRUE.equals(p.getEchuOperation()))
				.ifPresent(elecPodMaco -> {
					elecPodMaco.setBillingMethodChanged(Boolean.FALSE);
					elecPodMaco.setEchuOperation(Boolean.FALSE);
					macoPodMacoRepository.save(elecPodMaco);
				});
	}

	/**
	 * Sets the day field of the end date to the cutoff, default 7. An end date on or before that
	 * day returns the last day of the previous month; a later one returns the last day of its own
	 * month. Example: with cutoff 7, day 5 gives the previous month end and day 20 gives the
	 * current month end.
	 */
	private Date calculateEndDateBasedOnAboDate(Date opEndDate) throws BusinessException {

		Integer cpAboDate = Optional.ofNullable(jobParameters.getString(PARAM_ABO_DATE))
				.map(MacoUtils.safeParsingIntegers()).orElse(7);

		log.trace("calculateEndDateBasedOnAboDate {} and cp_abo_date {}", opEndDate, cpAboDate);

		Date date = setDate(opEndDate, cpAboDate, "dd");

		Date lastDayPrevMonth = getLastDayOfMonth(addDate(date, -1, "MM"));

		Date lastDay = getLastDayOfMonth(opEndDate);

		return !opEndDate.after(date) ? lastDayPrevMonth : lastDay;
	}

	/**
	 * Date of the first header returned by a single-row page, bounded by the start of the given
	 * day; null when none is found.
	 */
	private Date findLastDateReleveForMotifs(Date endDate, String prmId, List<String> motifs) {

		log.trace("Find last date releve for motifs for {} with {}, {}", prmId, motifs, endDate);

		return macoMeterReadingHeaderRepository
				.findByPrmAndMotifInAndDate(prmId, startOfDay(endDate), motifs, PageRequest.of(0, 1)).stream()
				.findFirst().map(MacoMeterReadingHeader::getDateReleve).orElse(null);
	}

	/**
	 * The day after the latest end of any subscription in the history; otherwise the last
	 * MES/CFNE/PMES reading before the operation start.
	 */
	private Date resolveStartDateCas5(MacoProcessingOperation op, PrmSubscriptionHistory subscriptions) {
		return subscriptions.lastEndDate()
				.map(d -> addDate(d, 1, "dd"))
				.orElseGet(() -> findLastDateReleveForMotifs(op.getStartDate(), op.getPrmId(), List.of("MES", "CFNE", "PMES")));
	}

	/**
	 * When the previous operation (found with the FRAIS_SEUL and SIMULEE type codes passed to the
	 * query) is an MES, the start is the last MES/CFNE/PMES reading. Otherwise it is the day after
	 * the last A_ECHOIR end, with that reading as the fallback.
	 */
	private Date resolveStartDateCas6(MacoProcessingOperation op, PrmSubscriptionHistory subscriptions) {
		
		Optional<MacoProcessingOperation> prevOp = macoProcessingOperationRepository
				.findPreviousOperationByPrmAndStartDate(op.getId(), op.getPrmId(), op.getStartDate(), List.of("FRAIS_SEUL", "SIMULEE"), PageRequest.of(0, 1))
				.stream().findFirst();

		boolean prevOpIsMes = prevOp.map(MacoProcessingOperation::getOperationType)
									.map(MacoTypeProcessingOperation::getCode)
									.map(code -> "MES".equals(code))
									.orElse(false);
		
		if (prevOpIsMes) {
			return findLastDateReleveForMotifs(op.getStartDate(), op.getPrmId(), List.of("MES", "CFNE", "PMES"));
		}else {
			return subscriptions.lastEndDate("A_ECHOIR")
					.map(d -> addDate(d, 1, "dd"))
					.orElseGet(() -> findLastDateReleveForMotifs(op.getStartDate(), op.getPrmId(), List.of("MES", "CFNE", "PMES")));			
		}
	
	}

}
