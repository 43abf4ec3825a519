/*
 * Turns processing operations into billable records: it selects operations with HQL, then creates
 * billable fees, subscriptions, services and real consumptions, and marks the source rows as
 * treated. createReelConsumption drives the consumption path: for each meter reading header it
 * finds the previous header and matches both reading motifs against three job-parameter lists. For
 * each detail, the norm0, norm1, norm2, norm3 and norm5 checks then either create a billable
 * consumption or postpone the header. Headers used in a run are collected in rowsToUpdate and set
 * to TREATED against the operation. Each prm's latest theoretical next reading date then moves the
 * pod forward, and R17/R14 consumptions are cloned as CONSO_FOUR. Other methods schedule pods
 * through calculateDateTreatment and calculateBillingReferenceMonth, while status, error-code and
 * user lookups come from the inherited MacoCommonService.
 */
package com.dornedor.maco.service.execution;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.math.BigDecimal.ONE;
import static java.util.Optional.ofNullable;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

import com.google.common.collect.Lists;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.builder.DateTreatmentCalculationBuilder;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.model.MacoBillableService;
import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoSummaryCode;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.model.dto.BillableConsumptionHistoryDto;
import com.dornedor.maco.repository.MacoAdjustedCoefRepository;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
import com.dornedor.maco.repository.MacoBillableServiceRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoLogRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoSummaryCodeRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameter;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring bean of default singleton scope, so the inherited mutable state this class writes, such
 * as report and the counters, is shared by every caller of the one instance.
 */
@Service
public class MacoExecutionService extends MacoCommonService {

	/**
	 * Status applied by saveToRejected; both status-based selection queries include REJECTED, so a
	 * rejected operation is picked up again by a later run.
	 */
	private static final String REJECTED_CODE = "REJECTED";

	/**
	 * Nearly every decision in the norm methods is logged at trace level, so trace must be enabled
	 * on this logger to follow why a consumption was or was not created.
	 */
	protected final Logger log = LogManager.getLogger(MacoExecutionService.class);

	@Autowired
	MacoAdjustedCoefRepository macoAdjustedCoefRepository;

	@Autowired
	MacoBillableConsumptionRepository macoBillableConsumptionRepository;

	@Autowired
	MacoBillableFeeRepository macoBillableFeeRepository;

	@Autowired
	MacoBillableServiceRepository macoBillableServiceRepository;

	@Autowired
	MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;

	@Autowired
	MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;

	@Autowired
	MacoFeeCodeRepository macoFeeCodeRepository;

	@Autowired
    MacoFeeRepository macoFeeRepository;

	/**
	 * Used only by saveWarningIntoLogsTable; saveLogRow writes through the second field of the
	 * same repository type below.
	 */
	@Autowired
    MacoLogRepository macoLogRepository;

	/**
	 * Used only by saveLogRow.
	 */
	@Autowired
    MacoLogRepository macoLogsRepository;

	@Autowired
    MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;

	@Autowired
    MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

	@Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;

	@Autowired
    MacoSummaryCodeRepository macoSummaryCodeRepository;

	/**
	 * Sets the inherited params, nbError and nbOK fields. Collections.emptySortedMap is immutable,
	 * so anything that later puts into params without first replacing it gets an
	 * UnsupportedOperationException.
	 */
	public MacoExecutionService() {
		params = Collections.emptySortedMap();
		nbError = 0;
		nbOK = 0;
	}

	/**
	 * Find a code recap by its code.
	 *
	 * @return the code recap, or null if the code is blank
	 */
	protected MacoSummaryCode getCodeRecapByCode(String code) {
		// A blank code means "no summary code" and yields null without a lookup, whereas a
		// non-blank code that is not in the table throws EntityNotFoundException.
		if (StringUtils.isBlank(code)) {
			return null;
		}
		return macoSummaryCodeRepository.findById(code).orElseThrow(EntityNotFoundException.newEntityNotFoundException(code));
	}

	/**
	 * Stamps status, error, update date and user on the operation and saves it. A blank errorCode
	 * clears any earlier error, so an operation that was REJECTED and is now saved as TREATED
	 * loses its old error code.
	 */
	public void saveOperation(MacoProcessingOperation operationTraitement, String statusCode, String errorCode) {
		operationTraitement.setStatusCode(getStatusByCode(statusCode));
		if (StringUtils.isNotBlank(errorCode)) {
			operationTraitement.setErrorCode(getErrorCode(errorCode));
		} else {
			operationTraitement.setErrorCode(null);
		}
		operationTraitement.setUpdateDate(new Date());
		operationTraitement.setUserCodeUpdate(getUser());

		macoProcessingOperationRepository.save(operationTraitement);
		log.trace("operation {} saved with status {}, error {}", operationTraitement.getId(), statusCode, errorCode);
	}

	/**
	 * Builds one TO_TREAT billable fee from a source fee and the operation that consumes it;
	 * integrationFeesForOperation calls this and then updateFee for each fee.
	 */
	public void createFraisFacturable(MacoProcessingOperation op, MacoFee fee) {
		MacoBillableFee macoBillableFee = new MacoBillableFee();
		macoBillableFee.setIdOperationTraitement(op);
		macoBillableFee.setRealisationStartDate(fee.getDateDebut());
		macoBillableFee.setRealisationEndDate(fee.getDateEnd());
		macoBillableFee.setPrmId(op.getPrmId());
		macoBillableFee.setDateEffet(fee.getDateEffet());
		macoBillableFee.setMontantHt(fee.getMontantHt());
		macoBillableFee.setLibelleClient(fee.getLibelleClient());
		macoBillableFee.setDateDebutOperationTraitement(op.getStartDate());
		macoBillableFee.setDateFinOperationTraitement(op.getEndDate());
		macoBillableFee.setStatus(getStatusByCode("TO_TREAT"));
		macoBillableFee.setTypeOperationTraitement(op.getOperationType());
		macoBillableFee.setEnergyType("ELEC");
		// An unknown fee code does not fail: the billable fee is saved with no fee code.
		macoBillableFee.setCodeFrais(getFeeCodeByCode(fee.getIdEv()).orElse(null));
		macoBillableFee.setCreationDate(new Date());
		macoBillableFee.setCreationUserCode(getUser());
		macoBillableFee.setTva(fee.getTauxTvaApplicable());
		// The fee's own flow type wins; the operation's flow type is used only when the fee has
		// none.
		macoBillableFee.setTypeFlux(Optional.ofNullable(fee.getTypeFlux()).orElse(op.getTypeFlux()));

		// The summary code is looked up only when natureEv is "01". A blank code then gives null,
		// but an unknown code throws, and because this runs before save, no billable fee is
		// written for that fee.
		macoBillableFee.setCodeRecap("01".equals(fee.getNatureEv()) ? getCodeRecapByCode(fee.getCodeRecap()) : null);
		macoBillableFee.setQuantite(fee.getQuantite());
		macoBillableFee.setPrixUnitaire(fee.getPrixUnitaire());
		macoBillableFee.setUniteQuantite(fee.getUniteQuantite());
		macoBillableFee.setFeeId(fee.getId());
		macoBillableFeeRepository.save(macoBillableFee);
		log.trace("Saved  : {} ", macoBillableFee);
	}

	/**
	 * Marks the source fee TREATED and links it to the consuming operation. The operation must
	 * have an operation type, since its code is read without a null check.
	 */
	public void updateFee(MacoProcessingOperation op, MacoFee fee) {

		fee.setStatusCode(getStatusByCode("TREATED"));
		fee.setIdOperationTraitement(op);
		fee.setOperationStartDate(op.getStartDate());
		fee.setOperationEndDate(op.getEndDate());
		fee.setOperationType(op.getOperationType().getCode());
		fee.setStatusUpdateDate(new Date());
		fee.setUpdateUserCode(getUser());
		macoFeeRepository.save(fee);
		log.trace("Updated : {} ", fee);
	}

	/**
	 * Save new billable subscription in DB with status TO_TREAT.
	 *
	 * @param op
	 *            the processing operation
	 * @param startDate
	 *            start date
	 * @param endDate
	 *            end date
	 * @param typeAbo
	 *            subscription type
	 * @param quantity
	 *            subscription quantity
	 */
	public void createAboFacturable(MacoProcessingOperation op, Date startDate, Date endDate, String typeAbo,
			BigDecimal quantity) {
		// Dates and quantity come from the caller; only the operation link, flow type and prm are
		// taken from the operation.
		MacoBillableSubscription aboEchu = new MacoBillableSubscription();
		aboEchu.setPrmId(op.getPrmId());
		aboEchu.setStartDate(startDate);
		aboEchu.setEndDate(endDate);
		aboEchu.setTypeAbo(typeAbo);
		aboEchu.setIdOperationTraitement(op);
		aboEchu.setDateDebutOperationTraitement(op.getStartDate());
		aboEchu.setDateFinOperationTraitement(op.getEndDate());
		aboEchu.setTypeOperationTraitement(op.getOperationType());
		aboEchu.setStatus(getStatusByCode("TO_TREAT"));
		aboEchu.setQuantity(quantity);
		aboEchu.setCreationDate(new Date());
		aboEchu.setCreationUserCode(getUser());
		aboEchu.setEnergyType("ELEC");
		aboEchu.setTypeFlux(op.getTypeFlux());

		// Persistence goes through the inherited controlAndSaveNewBillableSubscription rather than
		// a direct repository save.
		controlAndSaveNewBillableSubscription(aboEchu);
	}

	/**
	 * Builds the pod's planned and maximum treatment dates from its billing settings, the
	 * operation end date and the two minimum delays. The minimum delay is chosen by billing
	 * rhythm, and the pod's own delay is passed alongside it.
	 */
	public DateTreatmentCalculationBuilder calculateDateTreatment(int cpMinDelayAnnualDays,
			int cpMinDelayMonthlyDays, Date endDate, Optional<MacoPodMaco> pod, boolean addMonth) {

		String billingReferenceDay = pod.map(MacoPodMaco::getBillingReferenceDay).orElse(null);
		String billingReferenceMonth = pod.map(MacoPodMaco::getBillingReferenceMonth).orElse(null);
		String billingPeriodDetermination = pod.map(MacoPodMaco::getBillingPeriodDetermination).orElse(null);
		// With no pod the delay is 0, but the error branch below returns before the delay is used
		// in that case.
		int delay = pod.map(MacoPodMaco::getDelay).orElse(0);

		// Any missing setting gives an unconfigured builder instead of an exception, so callers
		// must cope with whatever dates that builder returns; majDateProchainPrelevementPlanifie
		// skips the pod update when the next planned date is null.
		boolean error = pod.isEmpty()
				|| StringUtils.isBlank(billingReferenceDay)
				|| StringUtils.isBlank(billingReferenceMonth)
				|| StringUtils.isBlank(billingPeriodDetermination);

		if (error) {
			Boolean aboEnAvance = pod.map(MacoPodMaco::getAboEnAvance).orElse(FALSE);
			log.trace("DateTreatment not calculated due to : aboEnAvance is {}, billingReferenceDay is {}, billingReferenceMonth is {}, billingPeriodDetermination is {}, delai is {}",
					aboEnAvance, billingReferenceDay, billingReferenceMonth, billingPeriodDetermination, delay);
			return new DateTreatmentCalculationBuilder();
		}

		// billingPeriodDetermination is read as rhythm and offset separated by "-". For example
		// "M-1" gives rhythm "M" and offset 1. A value without "-" throws
		// ArrayIndexOutOfBoundsException, and a non-numeric offset throws NumberFormatException
		// when it is parsed below.
		String rhytme = billingPeriodDetermination.split("-")[0];
		String decalage = billingPeriodDetermination.split("-")[1];
		// Only rhythm "A" takes the annual minimum delay; every other rhythm, including "M", takes
		// the monthly one.
		int delayMin = "A".equals(rhytme) ? cpMinDelayAnnualDays : cpMinDelayMonthlyDays;

		return new DateTreatmentCalculationBuilder()
				.setEndDate(endDate)
				.setDecalage(Integer.parseInt(decalage))
				.setBillingReferenceDay(billingReferenceDay)
				.setBillingReferenceMonth(billingReferenceMonth)
				.setRhytme(rhytme)
				.setDelai(delayMin)
				.setDelay(delay)
				.setAddMonth(addMonth)
				.build();
	}


	/**
	 * The second argument is any status code, not only TREATED; norm3 passes TO_POSTPONE here. The
	 * error code is always cleared.
	 */
	protected void saveMeterReadingHeader(MacoMeterReadingHeader mrh, String treated) {
		mrh.setStatusCode(getStatusByCode(treated));
		mrh.setStatusUpdateDate(new Date());
		mrh.setUserCodeUpdate(getUser());
		mrh.setErrorCode(null);
		macoMeterReadingHeaderRepository.save(mrh);
	}

	/**
	 * Execute a hql query.
	 *
	 */
	public Map<String, List<MacoProcessingOperation>> executeQueryForSelection(String prmId, Date jobTreatmentDate, String typeFlux, String catClient,
																			   String segmentClient, String operationType, String energyType) {
		// Builds the query from named parameters and keeps their values in a map, so each optional
		// clause added below must add its parameter too.
		StringBuilder query = new StringBuilder("SELECT e from MacoProcessingOperation e where e.statusCode.code in ('REJECTED', 'TO_TREAT') ")
				.append("and e.operationType.code = :opType and e.endDate <= :date ");
		Map<String, Object> params = new HashMap<>();
		// A null job date means now; it is moved to the end of that day so that operations ending
		// at any time on the job day are selected.
		params.put("date", CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(jobTreatmentDate, Date::new)));
		params.put("opType", operationType);

		if (StringUtils.isNotBlank(prmId)) {
			query.append(" and e.prmId = :prmId ");
			params.put("prmId", prmId);
		}
		if (StringUtils.isNotBlank(typeFlux)) {
			query.append(" and e.typeFlux.code = :typeFlux ");
			params.put("typeFlux", typeFlux);
		} else {
			query.append(" and e.typeFlux.energyType = :energyType ");
			params.put("energyType", energyType);
		}
		if (StringUtils.isNotBlank(catClient)) {
			query.append(" and e.catClient = :catClient ");
			params.put("catClient", catClient);
		}
		if (StringUtils.isNotBlank(segmentClient)) {
			query.append(" and e.segmentClient = :segmentClient ");
			params.put("segmentClient", segmentClient);
		}
		query.append(" Order by e.prmId , e.endDate");

		List<MacoProcessingOperation> resultList = executeHqlQuery(query.toString(), params, MacoProcessingOperation.class, 0);
		// groupingBy collects into a HashMap, so prm keys come back in no set order, but each
		// prm's list keeps the query's endDate order. A row with a null prmId makes groupingBy
		// throw.
		return resultList.stream().collect(Collectors.groupingBy(MacoProcessingOperation::getPrmId));
	}

	/**
	 * Update the pod's planned and max treatment dates, unless the current planned treatment date is already after the operation's end date.
	 *
	 */
	public void majDateProchainPrelevementPlanifie(MacoProcessingOperation operationTraitement, Optional<MacoPodMaco> pod,
			int minDelayAnnualDays, int minDelayMonthlyDays, Boolean addMonth, String billingReferenceMonth) {
		// Moves the pod's planned treatment date forward after an operation, unless the pod is
		// already planned past this operation.
		Date endDate = operationTraitement.getEndDate();
		Date plannedTreatmentDate = pod.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
		// A missing pod gives id 0, which is then passed to the update queries if a date is
		// computed.
		long podId = pod.map(MacoPodMaco::getId).orElse(0L);

		// The comparison is at day precision: a planned date on the same day as the end date still
		// leads to recalculation, and only a strictly later day skips it.
		if (plannedTreatmentDate != null &&  MacoUtils.compareDate(plannedTreatmentDate, endDate, "yyyy-MM-dd") > 0) {
			log.debug("The current planned treatment date {} is after the operation's endDate {} , id pod {}", plannedTreatmentDate, endDate, podId);
			return;
		}

		DateTreatmentCalculationBuilder calculation = calculateDateTreatment(minDelayAnnualDays, minDelayMonthlyDays, endDate, pod, addMonth);
		Date dateTreatment = calculation.getNextPlannedDate();
		Date maxDateTreatment = calculation.getMaxDateTreatment();
		if (dateTreatment != null) {
			// When a sliding reference month was computed (see calculateBillingReferenceMonth), it
			// is stored with the two dates; otherwise only the dates change.
			if (billingReferenceMonth != null) {
				macoPodMacoRepository.updatePlannedAndMaxTreatmentDatesReferenceMonth(podId, dateTreatment, maxDateTreatment, billingReferenceMonth);
			} else {
				macoPodMacoRepository.updatePlannedAndMaxTreatmentDates(podId, dateTreatment, maxDateTreatment);
			}
		} else {
			log.trace("Pod not update due to : pod.isPresent() {} or dateTreatment {}", podId, dateTreatment);
		}
	}

	/**
	 * Writes a real consumption for the detail covering the previous reading date through this
	 * reading date, both truncated to the start of day. Unlike norm1 and norm5, the start date is
	 * the previous reading date itself, not the day after.
	 */
	protected void createConsoForNorm0(MacoProcessingOperation op, MacoMeterReadingHeader header, MacoMeterReadingDetail detail, String category, Date datePrec) {
		MacoBillableConsumption n0 = new MacoBillableConsumption();
		n0.setPrmId(header.getPrmId());
		n0.setConsumptionType("Réelle");
		n0.setCategory(category);
		n0.setStartMeterReading(ofNullable(detail.getIndexPrecedent()).map(String::valueOf).orElse(null));
		n0.setEndMeterReading(ofNullable(detail.getIndexVal()).map(String::valueOf).orElse(null));
		n0.setStartDate(CustomDateUtils.getStartOfDay(datePrec));
		n0.setEndDate(CustomDateUtils.getStartOfDay(header.getDateReleve()));
		// A missing consumption is stored as "0", not null.
		n0.setConsumption(detail.getConsommation() != null ? detail.getConsommation() : "0");
		n0.setClasseTemporelle(detail.getIdCadran());
		n0.setIdLigneReleve(header.getId());
		n0.setConsumptionNature(header.getNatureConsommation());
		n0.setIdOperationTraitement(op);
		n0.setDateDebutOperationTraitement(op.getStartDate());
		n0.setDateFinOperationTraitement(op.getEndDate());
		n0.setTypeOperationTraitement(op.getOperationType());
		n0.setStatusCode(getStatusByCode("TO_TREAT"));
		n0.setCreationDate(new Date());
		n0.setCreationUserCode(getUser());
		n0.setEnergyType("ELEC");
		n0.setTypeFlux(header.getTypeFlux());

		macoBillableConsumptionRepository.save(n0);
		log.trace("Conso NORM0 saved :  {}", n0);
	}

	/**
	 * Writes a real consumption that adds the consumptions carried on other headers for the same
	 * prm and cadran to this detail's consumption. Those headers are queued in rowsToUpdate so
	 * they are treated together with this operation.
	 */
	protected void createConsoForNorm1(MacoProcessingOperation op, MacoMeterReadingHeader header, MacoMeterReadingDetail detail,
			List<MacoMeterReadingHeader> rowsToUpdate, Date datePrec) {

		List<MacoMeterReadingDetail> sumCons = macoMeterReadingDetailRepository.sumConsumptionByPrmAndCadran(header.getPrmId(), detail.getIdCadran());
		// Each carried consumption is trimmed and parsed; blank counts as 0, while a non-numeric
		// value throws NumberFormatException and stops the run.
		final Integer sumConsumption = sumCons.stream().map(d -> isNotBlank(d.getConsommation()) ? Integer.parseInt(d.getConsommation().trim()) : 0).reduce(Integer::sum).orElse(0);
		Integer consumption = isNotBlank(detail.getConsommation()) ? Integer.parseInt(detail.getConsommation().trim()) : 0;
		// The carried headers are added before the consumption is saved, and duplicates of a
		// header across details are possible, which assignAllMeterHeaderToOperation absorbs
		// through Set.copyOf.
		rowsToUpdate.addAll(sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).distinct().collect(Collectors.toList()));
		// Records which headers were folded in, as distinct ids joined by ";", for example
		// "12;15".
		String idLignesReleveReport = sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).map(MacoMeterReadingHeader::getId).map(String::valueOf).distinct()
				.collect(Collectors.joining(";"));

		MacoBillableConsumption n1 = new MacoBillableConsumption();
		// The start date is the day after the previous reading so consecutive periods do not
		// overlap; when both readings fall on the same day the offset is 0 and the period starts
		// and ends that day.
		int nbDay = MacoUtils.compareDate(header.getDateReleve(), datePrec, "yyyy-MM-dd") == 0 ? 0 : 1;

		n1.setPrmId(header.getPrmId());
		n1.setConsumptionType("Réelle");
		// The category is the detail's idConso, not the category norm1 computes for the clone map.
		n1.setCategory(detail.getIdConso());
		n1.setStartMeterReading(ofNullable(detail.getIndexPrecedent()).map(String::valueOf).orElse(null));
		n1.setEndMeterReading(ofNullable(detail.getIndexVal()).map(String::valueOf).orElse(null));

		Date startDate = MacoUtils.addDate(datePrec, nbDay, "dd");
		n1.setStartDate(CustomDateUtils.getStartOfDay(startDate));
		n1.setEndDate(CustomDateUtils.getStartOfDay(header.getDateReleve()));
		// Example: a detail consumption of "40" with carried consumptions 25 and 10 is stored as
		// "75".
		n1.setConsumption(String.valueOf(consumption + sumConsumption));
		n1.setClasseTemporelle(detail.getIdCadran());
		n1.setIdLigneReleve(header.getId());
		n1.setIdLignesRelevesReport(idLignesReleveReport);
		n1.setConsumptionNature(header.getNatureConsommation());
		n1.setIdOperationTraitement(op);
		n1.setDateDebutOperationTraitement(op.getStartDate());
		n1.setTypeOperationTraitement(op.getOperationType());
		n1.setDateFinOperationTraitement(op.getEndDate());
		n1.setStatusCode(getStatusByCode("TO_TREAT"));
		n1.setCreationDate(new Date());
		n1.setCreationUserCode(getUser());
		n1.setEnergyType("ELEC");
		n1.setTypeFlux(header.getTypeFlux());

		macoBillableConsumptionRepository.save(n1);
		log.trace("Conso NORM1 saved :  {}", n1);

	}

	/**
	 * Create the NORM2 billable consumption, starting the day after the last not deducted billable consumption,
	 * then mark the not deducted billable consumptions before the reading date as deducted.
	 * Returns false, with nothing saved, when no not deducted billable consumption exists before the reading date.
	 */
	protected boolean createConsoForNorm2(MacoProcessingOperation op, MacoMeterReadingHeader header, MacoMeterReadingDetail detail, String category,
			List<MacoMeterReadingHeader> rowsToUpdate) {
		log.trace("searching for sum of conso prm {}, class {}", header.getPrmId(), detail.getIdCadran());
		List<MacoMeterReadingDetail> sumCons = macoMeterReadingDetailRepository.sumConsumptionByPrmAndCadran(header.getPrmId(), detail.getIdCadran());

		// Same parsing rules as in norm1: blank counts as 0 and a non-numeric value throws
		// NumberFormatException.
		Integer cons1 = isNotBlank(detail.getConsommation()) ? Integer.parseInt(detail.getConsommation().trim()) : 0;
		Integer cons2 = sumCons.stream().map(d -> isNotBlank(d.getConsommation()) ? Integer.parseInt(d.getConsommation().trim()) : 0).reduce(Integer::sum).orElse(0);
		String idLignesReleveReport = sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).map(MacoMeterReadingHeader::getId).map(String::valueOf).distinct()
				.collect(Collectors.joining(";"));
		Date dateReleve = header.getDateReleve();

		// The first element of this list is used as the last consumption, so the start index and
		// start date of the new period depend on the repository's ordering.
		List<BillableConsumptionHistoryDto> consoFacturables = macoBillableConsumptionRepository.findAllNotDeductedBeforeDate(header.getPrmId(),
				detail.getIdCadran(), dateReleve);

		log.trace("searching for a last conso prm {}, class {}, date releve {} , consoFacturables {}",
				header.getPrmId(), detail.getIdCadran(), dateReleve, consoFacturables);
		Integer cons3 = consoFacturables.stream()
				.map(BillableConsumptionHistoryDto::getConsumption).map(MacoUtils.safeParsingIntegers())
				.reduce(Integer::sum)
				.orElse(0);

		// Example: a detail consumption of 100 with 20 carried and 70 already billed but not
		// deducted gives 50. The result can be negative when more was billed than was read.
		int consumption = cons1 + cons2 - cons3;
		log.trace("Cons1 {} , cons2 {} , cons3 {}", cons1, cons2, cons3);

		Optional<BillableConsumptionHistoryDto> lastConso = consoFacturables.stream().findFirst();
		// Returns without saving anything and before the carried headers go to rowsToUpdate, so
		// they and this header are left as they are for a later run.
		if (lastConso.isEmpty()) {
			log.trace("lastConso not found for prm {}, class {}, date releve {}", header.getPrmId(), detail.getIdCadran(), dateReleve);
			return false;
		}
		// Added only once a last consumption exists, so a false return leaves the carried headers
		// untouched as well.
		rowsToUpdate.addAll(sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).distinct().collect(Collectors.toList()));

		MacoBillableConsumption n2 = new MacoBillableConsumption();
		n2.setPrmId(header.getPrmId());
		n2.setConsumptionType("Réelle");
		n2.setCategory(category);
		String endMeterReading = lastConso.map(BillableConsumptionHistoryDto::getEndMeterReading).orElse(null);
		// The new period continues from the last billed consumption's end index rather than the
		// detail's previous index.
		n2.setStartMeterReading(endMeterReading);
		n2.setEndMeterReading(ofNullable(detail.getIndexVal()).map(String::valueOf).orElse(null));

		Date lastConsoEndDate = lastConso.map(BillableConsumptionHistoryDto::getEndDate).orElse(null);
		// Starts the day after the last billed period ends, which keeps the new period contiguous
		// with it.
		Date startDate = MacoUtils.addDate(lastConsoEndDate, 1, "dd");
		n2.setStartDate(CustomDateUtils.getStartOfDay(startDate));
		n2.setEndDate(CustomDateUtils.getStartOfDay(header.getDateReleve()));
		n2.setConsumption(String.valueOf(consumption));
		n2.setIdLignesRelevesReport(idLignesReleveReport);
		n2.setClasseTemporelle(detail.getIdCadran());
		n2.setIdLigneReleve(header.getId());
		n2.setConsumptionNature(header.getNatureConsommation());
		n2.setTypeOperationTraitement(op.getOperationType());
		n2.setStatusCode(getStatusByCode("TO_TREAT"));
		n2.setIdOperationTraitement(op);
		n2.setDateDebutOperationTraitement(op.getStartDate());
		n2.setDateFinOperationTraitement(op.getEndDate());
		n2.setCreationDate(new Date());
		n2.setCreationUserCode(getUser());
		n2.setEnergyType("ELEC");
		n2.setTypeFlux(header.getTypeFlux());

		macoBillableConsumptionRepository.save(n2);
		log.trace("Conso NORM2 saved :  {}", n2);
		// Marks the subtracted consumptions as deducted, so a later norm2 or norm5 run does not
		// subtract them a second time.
		updateNotDeductedConsumption(header, detail, consoFacturables, n2.getEndDate());
		return true;
	}



	/**
	 * Create the NORM5 billable consumption, then mark the not deducted billable consumptions after the reading date as deducted.
	 */
	protected void createConsoForNorm5(MacoProcessingOperation op, MacoMeterReadingHeader header, MacoMeterReadingDetail detail, String category,
			List<MacoMeterReadingHeader> rowsToUpdate, Date datePrec) {

		// Same carried-consumption gathering as in norm1 and norm2; the carried headers are queued
		// before anything is saved.
		List<MacoMeterReadingDetail> sumCons = macoMeterReadingDetailRepository.sumConsumptionByPrmAndCadran(header.getPrmId(), detail.getIdCadran());
		Integer cons1 = isNotBlank(detail.getConsommation()) ? Integer.parseInt(detail.getConsommation().trim()) : 0;
		Integer cons2 = sumCons.stream().map(d -> isNotBlank(d.getConsommation()) ? Integer.parseInt(d.getConsommation().trim()) : 0).reduce(Integer::sum).orElse(0);
		log.trace("cons1 {}, and sum of consumptions {} from meter details prm {}, class {}", cons1, cons2, header.getPrmId(), detail.getIdClasseTemporelle());

		rowsToUpdate.addAll(sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).distinct().collect(Collectors.toList()));
		String idLignesReleveReport = sumCons.stream().map(MacoMeterReadingDetail::getHeaderId).map(MacoMeterReadingHeader::getId).map(String::valueOf).distinct()
				.collect(Collectors.joining(";"));

		// sum of the not deducted billable consumptions after the reading date.
		Date dateReleve = CustomDateUtils.getStartOfDay(header.getDateReleve());
		// Collects the not deducted billable consumptions after the reading day, counted from its
		// start of day.
		List<BillableConsumptionHistoryDto> billableCons = macoBillableConsumptionRepository.findAllNotDeductedAfterDate(header.getPrmId(),
				detail.getIdCadran(), dateReleve);

		// Entries that MacoUtils.safeParsingIntegers cannot turn into a number are handled by that
		// helper rather than by Integer.parseInt, unlike the detail consumptions above.
		Integer cons3 = billableCons.stream()
				.map(BillableConsumptionHistoryDto::getConsumption).map(MacoUtils.safeParsingIntegers())
				.reduce(Integer::sum)
				.orElse(0);

		log.trace("cons3 {} for a last consumption prm {}, class {}, after date releve {}", cons3, header.getPrmId(), detail.getIdCadran(), dateReleve);

		MacoBillableConsumption n5 = new MacoBillableConsumption();
		// Same start-date rule as in norm1: the day after the previous reading, or the same day
		// when both readings fall on it.
		int nbDay = MacoUtils.compareDate(header.getDateReleve(), datePrec, "yyyy-MM-dd") == 0 ? 0 : 1;

		n5.setPrmId(header.getPrmId());
		n5.setConsumptionType("Réelle");
		n5.setCategory(category);
		n5.setStartMeterReading(ofNullable(detail.getIndexPrecedent()).map(String::valueOf).orElse(null));
		n5.setEndMeterReading(ofNullable(detail.getIndexVal()).map(String::valueOf).orElse(null));

		Date startDate = MacoUtils.addDate(datePrec, nbDay, "dd");
		n5.setStartDate(CustomDateUtils.getStartOfDay(startDate));
		n5.setEndDate(CustomDateUtils.getStartOfDay(header.getDateReleve()));
		// Example: detail 30, carried 10 and billed after the reading 15 gives "25".
		n5.setConsumption(String.valueOf(cons1 + cons2 - cons3));
		n5.setIdLignesRelevesReport(idLignesReleveReport);
		n5.setClasseTemporelle(detail.getIdCadran());
		n5.setIdLigneReleve(header.getId());
		n5.setConsumptionNature(header.getNatureConsommation());
		n5.setTypeOperationTraitement(op.getOperationType());
		n5.setStatusCode(getStatusByCode("TO_TREAT"));
		n5.setIdOperationTraitement(op);
		n5.setDateDebutOperationTraitement(op.getStartDate());
		n5.setDateFinOperationTraitement(op.getEndDate());
		n5.setCreationDate(new Date());
		n5.setCreationUserCode(getUser());
		n5.setEnergyType("ELEC");
		n5.setTypeFlux(header.getTypeFlux());

		macoBillableConsumptionRepository.save(n5);
		log.trace("Conso NORM5 saved :  {}", n5);
		updateNotDeductedConsumption(header, detail, billableCons, n5.getEndDate());
	}

	/**
	 * Sets the given billable consumptions to deducted. The end date is used only for the log
	 * message.
	 */
	private void updateNotDeductedConsumption(MacoMeterReadingHeader header, MacoMeterReadingDetail detail,
											  List<BillableConsumptionHistoryDto> consoFacturables, Date endDate) {

		// An empty list makes no repository call; the ids are collected into a set, so a
		// consumption listed twice is updated once.
		if (!consoFacturables.isEmpty()) {
			String endDateStr = MacoUtils.formatIsoDate(endDate);
			Set<Long> ids = consoFacturables.stream().map(BillableConsumptionHistoryDto::getId).collect(Collectors.toSet());
			log.trace("Updating {} not deducted conso to deducted : prm {} , class {} endDate {}", ids, header.getPrmId(),
					detail.getIdClasseTemporelle(), endDateStr);
			macoBillableConsumptionRepository.updateAllToDeducted(ids, getUser());
		}
	}

	/**
	 * Keys are meter reading header ids and values are the categories created for that header
	 * during the run; only R17/R14 headers are ever put in the map.
	 */
	public void duplicateAllConsoFacturable(Map<Long, List<String>> toCloneMap) {
		for (Map.Entry<Long, List<String>> entry : toCloneMap.entrySet()) {
			Long releveId = entry.getKey();
			List<String> categories = entry.getValue();
			// When a CONSO_FOUR consumption was already created for the reading, no clone is made;
			// otherwise every billable consumption the repository returns for the reading is
			// copied as CONSO_FOUR.
			if (!categories.contains("CONSO_FOUR")) {
				log.trace("duplicate all conso_dist for releve {}", releveId);
				List<MacoBillableConsumption> consoFacturables = macoBillableConsumptionRepository.findByIdReleve(releveId);
				macoBillableConsumptionRepository.saveAll(consoFacturables
						.stream()
						.map(this::cloneMacoBillableConsumption)
						.collect(Collectors.toList()));
			}
		}
	}

	/**
	 * Copies every property except the id. Nulling the id makes the save insert a new row instead
	 * of updating the source.
	 */
	private MacoBillableConsumption cloneMacoBillableConsumption(MacoBillableConsumption consoFacturable) {
		MacoBillableConsumption cloned = new MacoBillableConsumption();
		BeanUtils.copyProperties(consoFacturable, cloned, "id");
		cloned.setId(null);
		cloned.setUpdateUserCode(getUser());
		cloned.setStatusUpdateDate(new Date());
		// The status, operation link and creation user are copied from the source; only the update
		// user, status update date and creation date are stamped anew.
		cloned.setCreationDate(new Date());
		cloned.setCategory("CONSO_FOUR");
		// Every "D_" in the time class becomes "F_", for example "D_X1" becomes "F_X1"; a null
		// class stays null.
		cloned.setClasseTemporelle(consoFacturable.getClasseTemporelle() != null ? consoFacturable.getClasseTemporelle().replace("D_", "F_") : null);
		return cloned;
	}

	/**
	 * Entry point for real consumptions of one operation. It processes each meter reading header
	 * of the prm up to the operation end date, then assigns the remaining headers, moves pod
	 * next-reading dates and clones consumptions, in that order.
	 */
	public void createReelConsumption(MacoProcessingOperation op, List<String> motifs, Map<String, JobParameter> params) {
		// A one-row page, so each previous-header lookup returns only the nearest earlier reading.
		PageRequest limit = PageRequest.of(0, 1);
		// The bound is the start of the day after the operation end date, which includes every
		// reading taken on the end day itself.
		List<MacoMeterReadingHeader> headers = macoMeterReadingHeaderRepository.findByOperationAndMotifNotIn(op.getPrmId(),
				MacoUtils.startOfNextDay(op.getEndDate()), motifs);
		log.trace("found {} meter reading header with endDate {} and motifs {}", headers.size(), op.getEndDate(), motifs);
		Map<Long, List<String>> toCloneMap = new HashMap<>();

		// All three motif lists are required job parameters; a missing one throws
		// NoSuchElementException before any header is processed.
		String cpMotifList1 = Optional.ofNullable(params.get("cp_motif_list_1")).map(JobParameter::getValue).map(String::valueOf).orElseThrow();
		String cpMotifList2 = Optional.ofNullable(params.get("cp_motif_list_2")).map(JobParameter::getValue).map(String::valueOf).orElseThrow();
		String cpMotifList3 = Optional.ofNullable(params.get("cp_motif_list_3")).map(JobParameter::getValue).map(String::valueOf).orElseThrow();

		// Filled with putAll per header, so when two headers report the same prm, the value from
		// the later header replaces the earlier one rather than the later date being kept.
		Map<String, Date> podDate = new HashMap<>();
		Set<Long> headersWithoutConso = new HashSet<>();

		for (MacoMeterReadingHeader header : headers) {
			// Fresh per header, so each header's consumed rows are assigned to the operation
			// before the next header looks up its previous reading.
			List<MacoMeterReadingHeader> rowsToUpdate = new ArrayList<>();
			Optional<MacoMeterReadingHeader> precReadingHeader = macoMeterReadingHeaderRepository
					.findPrecedentRelevesByDate(header.getId(), header.getPrmId(), header.getDateReleve(), limit)
					.stream().findFirst();

			String currentTypeFlux = header.getTypeFlux().getCode();
			String currentMotifReleve = header.getMotifReleve();
			// motif1 decides whether norms run at all for this header; motifNorm5 later decides
			// between postponement (norm3) and a NORM5 consumption.
			boolean motif1 = MacoUtils.containsValue(currentMotifReleve, cpMotifList1);
			boolean motifNorm5 = MacoUtils.containsValue(currentMotifReleve, cpMotifList3);
			log.trace("currentMotifReleve {}, currentTypeFlux {} ==> Motif1 is {} ", currentMotifReleve, currentTypeFlux, motif1);

			String precTypeFlux = precReadingHeader.map(MacoMeterReadingHeader::getTypeFlux).map(MacoFlow::getCode).orElse(null);
			String precMotifReleve = precReadingHeader.map(MacoMeterReadingHeader::getMotifReleve).orElse(null);

			boolean motifPrec1 = MacoUtils.containsValue(precMotifReleve, cpMotifList1);
			boolean motifPrec2 = MacoUtils.containsValue(precMotifReleve, cpMotifList2);
			log.trace("precedent MotifReleve {}, precedent TypeFlux {} ==> MotifPrec1 is {} , MotifPrec2 is {}", precMotifReleve, precTypeFlux, motifPrec1, motifPrec2);

			// Headers whose motif is not in list 1 get no consumption, but they are still set to
			// TREATED against the operation after the loop.
			if (!motif1) {
				headersWithoutConso.add(header.getId());
			} else {
				createBillableConsumptionNorm(op, toCloneMap, rowsToUpdate, header, precReadingHeader, motifNorm5, motifPrec1, motifPrec2);
			}

			// Sets this header's queued rows to TREATED and collects each prm's latest theoretical
			// next reading date.
			podDate.putAll(assignAllMeterHeaderToOperation(op, rowsToUpdate));
		}
		saveMeterReadingHeadersWithOperation(headersWithoutConso, op);
		updateDateTheoriqueProchaineReleve(podDate);
		duplicateAllConsoFacturable(toCloneMap);
	}

	/**
	 * Runs every norm check against each detail of the header. The checks are not exclusive: with
	 * a non-calculated last consumption and both previous motifs matching, norm0 and norm1 both
	 * create a consumption. norm2 and norm3/norm5 split on whether the last consumption ended
	 * before the reading day, and norm3 and norm5 split on motifNorm5.
	 */
	public void createBillableConsumptionNorm(MacoProcessingOperation op, Map<Long, List<String>> toCloneMap,
											  List<MacoMeterReadingHeader> rowsToUpdate, MacoMeterReadingHeader header, Optional<MacoMeterReadingHeader> precReadingHeader,
											  boolean motifNorm5, boolean motifPrec1, boolean motifPrec2) {
		List<MacoMeterReadingDetail> details;
		// For R17/R14 headers only the details returned by findByHeaderAndTypeEA are used; other
		// headers use all their details.
		if (isValidTypeOfFlux(header.getTypeFlux().getCode())) {
			details = macoMeterReadingDetailRepository.findByHeaderAndTypeEA(header.getId());
		} else {
			details = macoMeterReadingDetailRepository.findByHeaderId(header);
		}
		Date dateReleve = header.getDateReleve();
		PageRequest limit = PageRequest.of(0, 1);
		for (MacoMeterReadingDetail detail : details) {

			log.trace("searching for conso facturable for {} with classTemporelle {} header id {}", header.getPrmId(), detail.getIdCadran(), header.getId());
			// The latest billable consumption of the prm and cadran before the reading date, or
			// null when there is none. Every norm check reads its type, status and end date.
			BillableConsumptionHistoryDto conso1 = macoBillableConsumptionRepository
					.findLastByClassTemporelle(header.getPrmId(), detail.getIdCadran(), dateReleve, limit)
					.stream().findFirst().orElse(null);

			log.trace("billable conso for {} with classTemporelle {} is {}", header.getPrmId(), detail.getIdCadran(), conso1);

			// Null when the prm has no earlier reading; this is the start of the period for norm0,
			// norm1 and norm5.
			Date datePrec = precReadingHeader.map(MacoMeterReadingHeader::getDateReleve).orElse(null);

			norm0(op, toCloneMap, rowsToUpdate, header, motifPrec2, detail, conso1, datePrec);

			norm1(op, toCloneMap, rowsToUpdate, header, motifPrec1, detail, conso1, datePrec);

			norm2(op, toCloneMap, rowsToUpdate, header, motifPrec1, motifPrec2, detail, conso1);

			norm3(op, header, motifNorm5, motifPrec1, motifPrec2, conso1);

			norm5(op, toCloneMap, rowsToUpdate, header, motifNorm5, motifPrec1, motifPrec2, detail, conso1, datePrec);
		}
	}

	/**
	 * Creates a NORM5 consumption when the last billable consumption is calculated, ends on or
	 * after the reading day, and the current motif is in list 3.
	 */
	private void norm5(MacoProcessingOperation op, Map<Long, List<String>> toCloneMap, List<MacoMeterReadingHeader> rowsToUpdate, MacoMeterReadingHeader header,
					   boolean motifNorm5, boolean motifPrec1, boolean motifPrec2, MacoMeterReadingDetail detail, BillableConsumptionHistoryDto conso1,
					   Date datePrec) {
		Optional<BillableConsumptionHistoryDto> consumptionOptional = ofNullable(conso1);
		String consumptionType = consumptionOptional.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");
		String statusCode = consumptionOptional.map(BillableConsumptionHistoryDto::getStatusCode).orElse("");
		// Compared case-insensitively; with no last consumption the type is "", so calculed is
		// false and this norm cannot apply.
		boolean calculed = "Calculée".equalsIgnoreCase(consumptionType);
		boolean deduite = "DEDUCTED".equalsIgnoreCase(statusCode);
		// Non-calculated consumptions keep the detail's idConso. Calculated ones take the category
		// from the calendar type, which is null for any calendar type other than the two known
		// ones.
		String category = !calculed ? detail.getIdConso() : getCategoryFromTypeCalendar(detail.getTypeCalendrier());
		Date endDateConso1 = consumptionOptional.map(BillableConsumptionHistoryDto::getEndDate).orElse(null);
		// False when there is no last consumption, or when its end date falls on the reading day
		// or later.
		boolean dateBefore = isDateBefore(endDateConso1, header.getDateReleve());

		// && binds tighter than ||, so the first group reads as (motifPrec1 and not deducted) or
		// motifPrec2.
		if ((motifPrec1 && !deduite || motifPrec2) && calculed && !dateBefore && motifNorm5) {
			log.trace("NORM 5 => motif1 {} && ((motifPrec1 {} && !deduite {} ) || motifPrec2 {}) && calculed {} && !dateBefore {} && motifNorm5 {} and consumptionType is {} and status is {}",
					true, motifPrec1, deduite, motifPrec2, calculed, dateBefore, motifNorm5, consumptionType, statusCode);
			createConsoForNorm5(op, header, detail, category, rowsToUpdate, datePrec);

			// Only R17/R14 headers are queued for supplier cloning.
			if (isValidTypeOfFlux(header.getTypeFlux().getCode())) {
				toCloneMap.computeIfAbsent(header.getId(), k -> new ArrayList<>()).add(category);
			}
			// The header itself is treated with the operation, next to the carried headers queued
			// by createConsoForNorm5.
			rowsToUpdate.add(header);
		}
	}

	/**
	 * Postpones the header instead of creating a consumption: same conditions as norm5, but for a
	 * current motif not in list 3.
	 */
	private void norm3(MacoProcessingOperation op, MacoMeterReadingHeader header, boolean motifNorm5, boolean motifPrec1,
					   boolean motifPrec2, BillableConsumptionHistoryDto conso1) {
		Optional<BillableConsumptionHistoryDto> consumptionOptional = ofNullable(conso1);
		String consumptionType = consumptionOptional.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");
		String statusCode = consumptionOptional.map(BillableConsumptionHistoryDto::getStatusCode).orElse("");
		boolean calculed = "Calculée".equalsIgnoreCase(consumptionType);
		boolean deduite = "DEDUCTED".equalsIgnoreCase(statusCode);
		Date endDateConso1 = consumptionOptional.map(BillableConsumptionHistoryDto::getEndDate).orElse(null);
		boolean dateBefore = isDateBefore(endDateConso1, header.getDateReleve());

		// Because this runs per detail, a header with several matching details is saved as
		// TO_POSTPONE several times. It is not added to rowsToUpdate, so it keeps TO_POSTPONE
		// unless another norm queues it.
		if ((motifPrec1 && !deduite || motifPrec2) && calculed && !dateBefore && !motifNorm5) {
			log.trace("NORM 3 => motif1 {} && ((motifPrec1 {} && !deduite {} ) || motifPrec2 {}) && calculed {} && !dateBefore {} && !motifNorm5 {} and consumptionType is {} and status is {}",
					true, motifPrec1, deduite, motifPrec2, calculed, dateBefore, motifNorm5, consumptionType, statusCode);
			header.setIdOperationTraitement(op);
			saveMeterReadingHeader(header, "TO_POSTPONE");
			// Advances the pod's theoretical next reading date to the header's, so the pod is not
			// read before the postponed reading.
			updatePodMacoNextDate(header.getPrmId(), MacoUtils.asDate(header.getDateTheoriqueProchaineReleve()));
		}
	}


	/**
	 * Creates a NORM2 consumption when the last billable consumption is calculated, ended before
	 * the reading day, and was not deducted or the previous motif is in list 2.
	 */
	private void norm2(MacoProcessingOperation op, Map<Long, List<String>> toCloneMap, List<MacoMeterReadingHeader> rowsToUpdate,
					   MacoMeterReadingHeader header, boolean motifPrec1, boolean motifPrec2, MacoMeterReadingDetail detail,
					   BillableConsumptionHistoryDto conso1) {
		Optional<BillableConsumptionHistoryDto> consumptionOptional = ofNullable(conso1);
		String consumptionType = consumptionOptional.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");
		String statusCode = consumptionOptional.map(BillableConsumptionHistoryDto::getStatusCode).orElse("");
		boolean calculed = "Calculée".equalsIgnoreCase(consumptionType);
		boolean deduite = "DEDUCTED".equalsIgnoreCase(statusCode);
		String category = !calculed ? detail.getIdConso() : getCategoryFromTypeCalendar(detail.getTypeCalendrier());
		Date endDateConso1 = consumptionOptional.map(BillableConsumptionHistoryDto::getEndDate).orElse(null);
		boolean dateBefore = isDateBefore(endDateConso1, header.getDateReleve());

		if (calculed && dateBefore && (motifPrec2 || motifPrec1 && !deduite)) {
			log.trace("NORM 2 => motif1 {} && calculed {} && dateBefore {} && (motifPrec2 {} || (motifPrec1 {} && !deduite {})) and consumptionType is {} and status is {}",
					true, calculed, dateBefore, motifPrec2, motifPrec1, deduite, consumptionType, statusCode);
			// When createConsoForNorm2 finds nothing to subtract, the header is neither queued nor
			// marked for cloning and stays untreated by this norm.
			if (!createConsoForNorm2(op, header, detail, category, rowsToUpdate)) {
				return;
			}

			if (isValidTypeOfFlux(header.getTypeFlux().getCode())) {
				toCloneMap.computeIfAbsent(header.getId(), k -> new ArrayList<>()).add(category);
			}
			rowsToUpdate.add(header);
		}
	}

	/**
	 * Creates a NORM1 consumption when the previous motif is in list 1 and the last billable
	 * consumption is not calculated, or is calculated and already deducted.
	 */
	private void norm1(MacoProcessingOperation op, Map<Long, List<String>> toCloneMap, List<MacoMeterReadingHeader> rowsToUpdate,
					   MacoMeterReadingHeader header, boolean motifPrec1, MacoMeterReadingDetail detail, BillableConsumptionHistoryDto conso1, Date datePrec) {
		Optional<BillableConsumptionHistoryDto> consumptionOptional = ofNullable(conso1);
		String consumptionType = consumptionOptional.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");
		String statusCode = consumptionOptional.map(BillableConsumptionHistoryDto::getStatusCode).orElse("");
		boolean calculed = "Calculée".equalsIgnoreCase(consumptionType);
		boolean deduite = "DEDUCTED".equalsIgnoreCase(statusCode);
		String category = !calculed ? detail.getIdConso() : getCategoryFromTypeCalendar(detail.getTypeCalendrier());
		// Equivalent to motifPrec1 and (not calculated or deducted); with no last consumption
		// calculed is false, so the norm applies.
		if (motifPrec1 && (!calculed || calculed && deduite)) {
			log.trace("NORM 1 => motif1 is true and motifPrec1 is true and consumptionType is {} and status is {}", consumptionType, statusCode);
			// The category computed above is not passed on here; it is used only as the clone-map
			// value.
			createConsoForNorm1(op, header, detail, rowsToUpdate, datePrec);

			if (isValidTypeOfFlux(header.getTypeFlux().getCode())) {
				toCloneMap.computeIfAbsent(header.getId(), k -> new ArrayList<>()).add(category);
			}
			rowsToUpdate.add(header);
		}
	}

	/**
	 * Creates a NORM0 consumption when the previous motif is in list 2 and the last billable
	 * consumption is not calculated, including when there is none.
	 */
	private void norm0(MacoProcessingOperation op, Map<Long, List<String>> toCloneMap, List<MacoMeterReadingHeader> rowsToUpdate,
					   MacoMeterReadingHeader header, boolean motifPrec2, MacoMeterReadingDetail detail, BillableConsumptionHistoryDto conso1, Date datePrec) {
		Optional<BillableConsumptionHistoryDto> consumptionOptional = ofNullable(conso1);
		String consumptionType = consumptionOptional.map(BillableConsumptionHistoryDto::getConsumptionType).orElse("");
		boolean calculed = "Calculée".equalsIgnoreCase(consumptionType);
		String category = !calculed ? detail.getIdConso() : getCategoryFromTypeCalendar(detail.getTypeCalendrier());
		if (motifPrec2 && !calculed) {
			log.trace("NORM 0 => motif1 is true and motifPrec2 is true and consumptionType is {} ", consumptionType);
			createConsoForNorm0(op, header, detail, category, datePrec);

			if (isValidTypeOfFlux(header.getTypeFlux().getCode())) {
				toCloneMap.computeIfAbsent(header.getId(), k -> new ArrayList<>()).add(category);
			}
			rowsToUpdate.add(header);
		}
	}

	/**
	 * Moves the current pod version's theoretical next reading date forward; a null date or a
	 * missing pod changes nothing.
	 */
	protected void updatePodMacoNextDate(String prmId, Date dateTheoriqueProchaineReleve) {
		if (dateTheoriqueProchaineReleve != null) {
			// the current pod version has the validity end date 9999-12-31
			Date validityEndDate = MacoUtils.parseIsoDateOnly("9999-12-31");
			// Takes only the first matching pod version.
			Optional<MacoPodMaco> podMacoOptional = macoPodMacoRepository.findAllByExtIdAndDate(prmId, validityEndDate, PageRequest.of(0, 1)).stream().findFirst();

			if (podMacoOptional.isPresent()) {
				MacoPodMaco podMaco = podMacoOptional.get();

				// Only a strictly later date replaces the stored one, so the pod's date never
				// moves backwards.
				if (MacoUtils.compareDate(MacoUtils.asDate(podMaco.getDateTheoriqueProchaineReleve()), dateTheoriqueProchaineReleve) < 0) {
					log.trace("setting new dateTheoriqueProchaineReleve from {} to {}", podMaco.getDateTheoriqueProchaineReleve(), dateTheoriqueProchaineReleve);
					podMaco.setDateTheoriqueProchaineReleve(MacoUtils.asLocalDate(dateTheoriqueProchaineReleve));
					macoPodMacoRepository.save(podMaco);
				}
			}
		}
	}

	/**
	 * Matched case-insensitively; any other calendar type gives null, which then becomes the
	 * consumption category and the clone-map value.
	 */
	protected String getCategoryFromTypeCalendar(String typeCalendrier) {
		if ("Distributeur".equalsIgnoreCase(typeCalendrier)) {
			return "CONSO_DIST";
		} else if ("Fournisseur".equalsIgnoreCase(typeCalendrier)) {
			return "CONSO_FOUR";
		}
		return null;
	}

	/**
	 * Closes an operation successfully and clears its error code. Pods flagged for average spot
	 * price go to TO_CALCULATE_PRICE instead of TREATED.
	 */
	public void saveSuccess(MacoProcessingOperation row, Optional<MacoPodMaco> pod) {

		Boolean isAverageSpotPrice = pod.map(MacoPodMaco::getAverageSpotPrice).orElse(FALSE);
		String statusCode = TRUE.equals(isAverageSpotPrice) ? "TO_CALCULATE_PRICE" : "TREATED";

		saveOperation(row, statusCode, null);

		// A missing pod, or a null flag, gives FALSE, so no billable service is created.
		Boolean isBillableService = pod.map(MacoPodMaco::getBillableService).orElse(FALSE);
		if (TRUE.equals(isBillableService)) {
			log.trace("=====> create billable services");
			createServiceFacturable(row, pod);
		}
	}

	/**
	 * Save a new billable service for the operation, with status TO_TREAT.
	 */
	public void createServiceFacturable(MacoProcessingOperation op, Optional<MacoPodMaco> pod) {
		// One service per operation, with quantity 1 over the operation's own dates.
		MacoBillableService obj = new MacoBillableService();
		obj.setPrmId(op.getPrmId());
		obj.setStartDate(op.getStartDate());
		obj.setEndDate(op.getEndDate());
		obj.setTypeAbo("SERVICE");
		obj.setIdOperationTraitement(op);
		obj.setDateDebutOperationTraitement(op.getStartDate());
		obj.setDateFinOperationTraitement(op.getEndDate());
		obj.setTypeOperationTraitement(op.getOperationType());
		obj.setQuantity(ONE);
		obj.setCreationDate(new Date());
		obj.setStatus(getStatusByCode("TO_TREAT"));
		obj.setCreationUserCode(getUser());
		// Unlike the other billable records, which are set to "ELEC", the energy type comes from
		// the pod and is null when the pod is absent.
		String energyType = pod.map(MacoPodMaco::getEnergyType).orElse(null);
		obj.setEnergyType(energyType);
		log.trace("saving new service facturable of type echoir : {}", obj);
		macoBillableServiceRepository.save(obj);
	}

	/**
	 * check if the flux type is R17 or R14.
	 *
	 * @param code
	 *            flux code
	 * @return true if the flux type is R17 or R14
	 */
	private boolean isValidTypeOfFlux(String code) {
		// A null code gives false, since equalsIgnoreCase(null) is false.
		return Stream.of("R17", "R14").anyMatch(e -> e.equalsIgnoreCase(code));
	}

	/**
	 * check if the pod exists and blocked.
	 *
	 * @param row
	 *            operation table.
	 */
	protected void checkingPodIsBlocked(MacoProcessingOperation row) throws ValidationException {
		// Only the current pod version, the one with validity end date 9999-12-31, is checked.
		Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
		Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(row.getPrmId(), validityEndDate);

		// Optional.map turns a null lock flag into an empty Optional, so null counts as not
		// locked.
		Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(FALSE);
		// The missing-pod case is checked first. Each failure writes a log row, rejects the
		// operation, appends to the inherited report and then throws, so the caller's processing
		// of this operation stops.
		if (podMaco.isEmpty()) {
			saveLogRow("ERR_TRT_002", "REJECTED");
			saveToRejected(row, "ERR_TRT_002");
			report = report.concat(" Le pod : " + row.getPrmId() + " est inexistant \r\n");
			throw new ValidationException(row.getPrmId(), " => POD {} inexistant ", "ERR_TRT_002");
		} else if (TRUE.equals(locked)) {
			saveLogRow("ERR_ORD_000", "REJECTED");
			saveToRejected(row, "ERR_ORD_000");
			report = report.concat(" Le pod : " + row.getPrmId() + " est bloqué \r\n");
			throw new ValidationException(row.getPrmId(), " => Le POD {} est bloqué", "ERR_ORD_000");
		}
	}

	/**
	 * persist a new log in the table macolog.
	 *
	 * @param errorCode
	 *            error code to set
	 * @param statusCode
	 *            the update status
	 */
	protected void saveLogRow(String errorCode, String statusCode) {
		// The log row records error, status, user and job name, but not the prm, unlike
		// saveWarningIntoLogsTable.
		String user = getUser();
		MacoLog entity = new MacoLog();
		entity.setErrorCode(getErrorCode(errorCode));
		entity.setStatus(getStatusByCode(statusCode));
		entity.setUserCode(user);
		entity.setCreationDate(new Date());
		entity.setJobName(getJobName());
		macoLogsRepository.save(entity);
	}

	/**
	 * save the operation with the error code and REJECTED status
	 */
	protected void saveToRejected(MacoProcessingOperation row, String errorCode) {
		// A blank error code keeps any error already on the operation, unlike saveOperation, which
		// clears it.
		row.setStatusCode(getStatusByCode(REJECTED_CODE));
		if (isNotBlank(errorCode)) {
			row.setErrorCode(getErrorCode(errorCode));
		}
		row.setUserCodeUpdate(getUser());
		row.setUpdateDate(new Date());
		macoProcessingOperationRepository.save(row);
	}

	/**
	 * Execute a hql query.
	 *
	 * @param prmId
	 *            prm number.
	 * @param operationId
	 *            operation id.
	 * @param flowTypes
	 *            flow type to check
	 * @return list of operations.
	 */
	protected List<MacoProcessingOperation> executeQueryForSelection(String prmId, String operationId, List<String> flowTypes) {
		// Selects TREATED operations of the given flows, optionally narrowed to one operation id
		// and one prm. Clauses and their parameters are added under the same isNotBlank checks, so
		// they stay paired.
		StringBuilder query = new StringBuilder("SELECT op from MacoProcessingOperation op WHERE op.statusCode.code in ('TREATED') and op.typeFlux.code in (:flows)");

		if (isNotBlank(operationId)) {
			query.append(" and op.id = :operationId ");
		}
		if (isNotBlank(prmId)) {
			query.append(" and op.prmId = :prmId ");
		}
		query.append(" Order by op.prmId , op.endDate");

		// Runs on the inherited entity manager, and the untyped query's result list is returned as
		// operations.
		var selection = em.createQuery(query.toString()).setParameter("flows", flowTypes);
		if (isNotBlank(operationId)) {
			// The id is trimmed and parsed as a Long; a non-numeric value throws
			// NumberFormatException.
			selection.setParameter("operationId", Long.valueOf(operationId.trim()));
		}
		if (isNotBlank(prmId)) {
			selection.setParameter("prmId", prmId);
		}
		return selection.getResultList();
	}

	/**
	 * Execute a hql query.
	 *
	 * @param prmId
	 *            prm number.
	 * @param jobTreatmentDate
	 *            date of treatment
	 * @param typeFlux
	 *            flow type
	 * @param catClient
	 *            client category
	 * @return list operations by pod number (prmId)
	 */
	protected List<MacoProcessingOperation> executeQueryForSelectionReleve(String prmId, Date jobTreatmentDate, List<String> typeFlux, String catClient, String operationType) {
		// Same selection rule as the map-returning variant, but for a list of flow codes, with no
		// energy-type fallback, and returned as one flat list ordered by prm then end date.
		StringBuilder query = new StringBuilder(
				"SELECT e from MacoProcessingOperation e where e.statusCode.code in ('REJECTED', 'TO_TREAT') and e.operationType.code = :opType and e.endDate <= :date and e.typeFlux.code in (:typeFlux)");
		if (isNotBlank(prmId)) {
			query.append(" and e.prmId = :prmId ");
		}
		if (isNotBlank(catClient)) {
			query.append(" and e.catClient = :catClient ");
		}
		query.append(" Order by e.prmId , e.endDate");

		// A null job date means now, extended to the end of that day.
		var selection = em.createQuery(query.toString())
				.setParameter("date", CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(jobTreatmentDate, Date::new)))
				.setParameter("opType", operationType)
				.setParameter("typeFlux", typeFlux);
		if (isNotBlank(prmId)) {
			selection.setParameter("prmId", prmId);
		}
		if (isNotBlank(catClient)) {
			selection.setParameter("catClient", catClient);
		}
		return selection.getResultList();
	}

	/**
	 * save SIMULATED operation by pod.
	 *
	 * @param prmId
	 *            pod code
	 * @param startDate
	 *            start date
	 * @param endDate
	 *            end date
	 */
	public void saveNewSimulatedOperation(String prmId, Date startDate, Date endDate) {
		// Creates a TO_TREAT operation of type SIMULEE with no flow type. SIMULEE is one of the
		// two types handed to the previous-operation query in calculateStartDateForEchu.
		MacoProcessingOperation op = new MacoProcessingOperation();
		op.setPrmId(prmId);
		op.setOperationType(getOperationCode("SIMULEE"));
		op.setStartDate(startDate);
		op.setEndDate(endDate);
		op.setStatusCode(getStatusByCode("TO_TREAT"));
		op.setCreationDate(new Date());
		op.setUserCodeCreation(getUser());
		macoProcessingOperationRepository.save(op);
		log.trace("save SIMULATED operation : {}", op);
	}

	/**
	 * Compares at day precision: a null end date, or an end on the reading day itself, is not
	 * "before".
	 */
	private boolean isDateBefore(Date endDateCons, Date dateRel) {
		return endDateCons != null && MacoUtils.compareDate(endDateCons, dateRel, "yyyy-MM-dd") < 0;
	}

	/**
	 * Records a WARNING_TRT_001 entry with status TREATED for the prm, which flags the prm without
	 * rejecting anything.
	 */
	public void saveWarningIntoLogsTable(String prmId) {
		MacoLog warningTrt001 = new MacoLog();
		warningTrt001.setCreationDate(new Date());
		warningTrt001.setExtId(prmId);
		warningTrt001.setStatus(getStatusByCode("TREATED"));
		warningTrt001.setErrorCode(getErrorCode("WARNING_TRT_001"));
		warningTrt001.setUserCode(getUser());
		macoLogRepository.save(warningTrt001);
	}

	/**
	 * Set the meter reading headers to TREATED and assign them to the operation, then return for each prm
	 * the latest theoretical next reading date of these headers.
	 */
	private Map<String, Date> assignAllMeterHeaderToOperation(MacoProcessingOperation op, List<MacoMeterReadingHeader> rowsToUpdate) {
		// The parallel stream still collects in encounter order. A header may appear more than
		// once, for example when it was both carried and processed.
		List<Long> ids = rowsToUpdate.stream().parallel().map(MacoMeterReadingHeader::getId).collect(Collectors.toList());

		try {
			// Updates in chunks of 1000 ids, for example 2500 ids give chunks of 1000, 1000 and
			// 500. Set.copyOf removes duplicates only within a chunk.
			List<List<Long>> partitions = Lists.partition(ids, 1000);
			for (List<Long> partition : partitions) {
				log.trace("updateAllToStatusAndOperation {} to treated", Set.copyOf(partition));
				// Uses the inherited currentUser field rather than getUser().
				macoMeterReadingHeaderRepository.updateAllToStatusAndOperation(Set.copyOf(partition), "TREATED", currentUser, op.getId());
			}
		} catch (Exception e) {
			log.error("fail assignAllMeterHeaderToOperation {} to treated", ids);
			log.trace(e.getMessage(), e);
			throw e;
		}
		// Headers without a theoretical next reading date are skipped. The merge keeps the later
		// date: if the existing date p is later than m, p stays, otherwise m replaces it. Empty
		// input gives an empty map.
		return rowsToUpdate.stream().parallel()
				.filter(m -> Objects.nonNull(m.getDateTheoriqueProchaineReleve()))
				.collect(Collectors.toMap(MacoMeterReadingHeader::getPrmId, m -> MacoUtils.asDate(m.getDateTheoriqueProchaineReleve()),
						(p, m) -> m.before(p) ? p : m));
	}

	/**
	 * Create the billable fees of the operation's prm up to its end date and mark the fees as treated.
	 */
	public void integrationFeesForOperation(MacoProcessingOperation operationTraitement) {
		// Each fee found is turned into a billable fee and then marked TREATED against the
		// operation, one fee at a time.
		Date endDate = operationTraitement.getEndDate();
		String prmId = operationTraitement.getPrmId();

		List<MacoFee> fees = macoFeeRepository.findAllMacoFeeByPrmAndDate(prmId, endDate);
		log.trace("=====> create {} billable fees for {}, {} ", fees.size(), prmId, endDate);
		for (MacoFee fee : fees) {
			createFraisFacturable(operationTraitement, fee);
			updateFee(operationTraitement, fee);
		}
	}

	/**
	 * Calculate start date for OperationTraitement = echu
	 * @param op current operation
	 * @param typeAbo subscription type
	 * @return the start date of the subscription.
	 */
	public Date calculateStartDateForEchu(MacoProcessingOperation op, String typeAbo) {
		// The end of the operation's end day is the bound for the previous-operation lookup, and
		// the two types below are handed to that repository query.
		Date endDate = CustomDateUtils.getEndOfDay(op.getEndDate());
		List<String> types = List.of("FRAIS_SEUL", "SIMULEE");

		Optional<MacoProcessingOperation> lastOperation = macoProcessingOperationRepository
				.findPreviousOperationByPrmAndDate(op.getId(), op.getPrmId(), endDate, types, PageRequest.of(0, 1)).stream().findFirst();

		String operationType = lastOperation.map(MacoProcessingOperation::getOperationType).map(MacoTypeProcessingOperation::getCode).orElse("");
		Long opId = lastOperation.map(MacoProcessingOperation::getId).orElse(null);
		log.trace("calculateStartDateForEchu : previous op id {} ,type {} ", opId, operationType);

		// When the previous operation has type MES, the subscription starts on that operation's
		// start date. orElseThrow cannot fire here because the type was read from the same
		// Optional.
		if ("MES".equalsIgnoreCase(operationType)) {
			return lastOperation.map(MacoProcessingOperation::getStartDate).orElseThrow();
		} else {
			// Otherwise the start is the day after the latest date of this subscription type
			// billed on the previous operation. With no previous operation, a null id is passed to
			// the repository.
			Date maxDateByTypeAndIdOperation = macoBillableSubscriptionRepository.findMaxDateByTypeAndIdOperation(opId, typeAbo);
			log.trace("maxDate of {} subscription for opId {}, is {}", typeAbo, opId, maxDateByTypeAndIdOperation);
			return MacoUtils.addDate(maxDateByTypeAndIdOperation, 1, "dd");
		}
	}

	/**
	 * Calculate the reference month corresponding to the plannedTreatmentDate based on the billingReferenceDay
	 * Taking into account the sliding range
	 *
	 * @param pod the meter point.
	 * @return the month corresponding to the billingReferenceDay between the plannedTreatmentDate and maxTreatmentDate
	 * 		or null if not found or other conditions that make it impossible to calculate the billingReferenceMonth
	 */
	public String calculateBillingReferenceMonth(Optional<MacoPodMaco> pod) {
		// Only sliding pods ("majPlageRel") with a monthly determination starting with "M-" get a
		// reference month; every other case returns null.
		Long podId = pod.map(MacoPodMaco::getId).orElse(null);

		String billingPeriodDetermination = pod.map(MacoPodMaco::getBillingPeriodDetermination).orElse(null);
		String billingReferenceDay = pod.map(MacoPodMaco::getBillingReferenceDay).orElse(null);

		Date plannedTreatmentDate = pod.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
		Date maxTreatmentDate = pod.map(MacoPodMaco::getMaxTreatmentDate).orElse(null);

		Boolean majPlageRel = pod.map(MacoPodMaco::getMajPlageRel).orElse(false);

		log.debug("CalculateBillingReferenceMonth for billingPeriodDetermination {}, plannedTreatmentDate {}, maxTreatmentDate {}, billingReferenceDay {}, majPlageRel {}",
				billingPeriodDetermination, plannedTreatmentDate, maxTreatmentDate, billingReferenceDay, majPlageRel);

		// if the POD is not sliding or the period determination is non-monthly
		if (!Boolean.TRUE.equals(majPlageRel) || StringUtils.isBlank(billingPeriodDetermination) || !billingPeriodDetermination.startsWith("M-")) {
			return null;
		}

		//if the reference day or the treatment date is empty
		if (StringUtils.isBlank(billingReferenceDay) || plannedTreatmentDate == null || maxTreatmentDate == null) {
			log.error("billingReferenceDay or plannedTreatmentDate or maxTreatmentDate are empty in pod {}", podId);
			return null;
		}

		// If the parser yields no value, the day is 0. withDayOfMonth then throws
		// DateTimeException. A day past the month's length (for example 31 in a 30-day month)
		// is taken as the month's last day.
		int dayOfMonth = Optional.of(billingReferenceDay).map(MacoUtils.safeParsingIntegers()).orElse(0);

	    LocalDate startDate = MacoUtils.asLocalDate(plannedTreatmentDate);
	    LocalDate endDate = MacoUtils.asLocalDate(maxTreatmentDate);
		// Example: with reference day 15 and a planned date on day 20, day 15 of that month is
		// earlier, so the next month's 15th is used. With reference day 31 in a 30-day month, day
		// 30 is used.
		LocalDate firstPossibleDate = startDate.withDayOfMonth(Math.min(dayOfMonth, startDate.lengthOfMonth()));
		if (firstPossibleDate.isBefore(startDate)) {
			firstPossibleDate = firstPossibleDate.plusMonths(1);
		}

		//if the first possible date is after the maxTreatmentDate, we are not able to determine the reference month
		if (firstPossibleDate.isAfter(endDate)) {
			log.warn("cannot determine the BillingReferenceMonth from the billingReferenceDay {} between  plannedTreatmentDate {}, maxTreatmentDate {} ", billingReferenceDay, startDate, endDate);
			return null;
		}

		// Month number 1 to 12 without a leading zero, for example "3", stored by
		// majDateProchainPrelevementPlanifie when not null.
		return String.valueOf(firstPossibleDate.getMonthValue());
	}


	/**
	 * Applies each prm's collected date through updatePodMacoNextDate, which only ever moves the
	 * date forward.
	 */
	public void updateDateTheoriqueProchaineReleve(Map<String, Date> maxDates) {
		for (Map.Entry<String, Date> dates : maxDates.entrySet()) {
			updatePodMacoNextDate(dates.getKey(), dates.getValue());
		}
	}

	/**
	 * Sets headers that had no consumption created to TREATED against the operation. An empty set
	 * makes no repository call.
	 */
	private void saveMeterReadingHeadersWithOperation(Set<Long> ids, MacoProcessingOperation op) {
		if (ids.isEmpty()) {
			return;
		}
		try {
			macoMeterReadingHeaderRepository.updateAllToStatusAndOperation(ids, "TREATED", currentUser, op.getId());
		} catch (Exception e) {
			log.error("failed to saveMeterReadingHeadersWithOperation {} with op {}", ids, op.getId());
		}
	}
}
