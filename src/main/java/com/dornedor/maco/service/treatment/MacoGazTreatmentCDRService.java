/*
 * Turns GAZ billable consumptions, then GAZ billable fees, that are waiting for treatment into
 * MacoCdr rows with status TO_SEND. Each source row that is still TO_TREAT is then moved to
 * TREATED. runJob resets the shared counters and reads the user, an optional ";"-separated
 * operation-type filter and a conversion rate. It then runs the consumption pass before the fee
 * pass, and both passes share one POD cache so each PRM is looked up at most once per run. Each
 * row is handled in its own try block: a failure adds its message to the report and counts as an
 * error, and the loop goes on. A CDR is built only when the PRM has a POD whose planned treatment
 * date is null or already past.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Génération CDR (GAZ)
 */
@Service
public class MacoGazTreatmentCDRService extends MacoTreatmentService {

	private final Logger log = LogManager.getLogger(MacoGazTreatmentCDRService.class);

	@Autowired
	private MacoBillableConsumptionRepository macoBillableConsumptionRepository;
	@Autowired
	private MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
	@Autowired
	private MacoBillableFeeRepository macoBillableFeeRepository;

	/**
	 * Run job
	 *
	 * @param params job parameters
	 */
	public void runJob(Map<String, String> params) {

		setParams(params);

		// An empty map throws before any counter is reset or any row is read.
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}

		setNbError(0);
		setNbOk(0);
		setReport("");

		// if param user == null then set to "no-user-found"
		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

		// For example, "A;B" gives [A, B]. A missing key gives an empty list, which
		// filterByOperation treats as keeping every row rather than none.
		List<String> typeOperations = Optional.ofNullable(getParams().get("type_operation_traitement"))
				.map(t -> t.split(";"))
				.map(Arrays::asList)
				.orElse(Collections.emptyList());
		// With the default of ONE, consumption quantities are left unchanged. A non-numeric value
		// throws NumberFormatException here, before either pass runs.
		BigDecimal conversionRate = getParams().get("conversion_rate") != null ? new BigDecimal(getParams().get("conversion_rate")) : BigDecimal.ONE;

		// Empty Optionals are cached too, so a PRM with no POD is queried only once and each of
		// its rows fails validation.
		Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm = new HashMap<>();

		// Create CDR from MacoBillableConsumption
		consoFactutable(typeOperations, podByPrm, conversionRate);

		// Create CDR from MacoBillableFee
		fraisFacturable(typeOperations, podByPrm, "GAZ");

		// The passes add to the nbOK, nbError and report fields, and these setters store the
		// combined totals.
		setNbError(nbError);
		setNbOk(nbOK);
		setReport(report);
	}

	/**
	 * Create CDR from MacoBillableConsumption
	 *
	 * @param typeOperationList
	 * @param podByPrm pod cache
	 */
	private void consoFactutable(List<String> typeOperationList, Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm,
			BigDecimal conversionRate) {

		// A non-blank cf_job_prm_id limits this pass to that single PRM.
		String prmId = getParams().get("cf_job_prm_id");
		
		// This cache is local to the consumption pass, so the min/max dates of each processing
		// operation are queried once per run.
		Map<Long,Pair<Date,Date>> minMaxByOperation = new HashMap<>();
		List<MacoBillableConsumption> results;
		if (StringUtils.isNotBlank(prmId)) {
			results = macoBillableConsumptionRepository.findAllToTreatByEnergyTypeAndPrmId("GAZ", prmId);
		} else {
			results = macoBillableConsumptionRepository.findAllToTreatByEnergyType("GAZ");
		}
		
		// The predicate is applied only when typeOperationList is non-empty.
		results = filterByOperation(typeOperationList, results,
				c -> typeOperationList.contains(c.getTypeOperationTraitement().getCode()));

		log.debug("Numbers of billable consumption to process : {}", results.size());

		int ok = 0;
		int ko = 0;
		// The CDR is saved before the source row is updated. An exception in either step is
		// counted only in ko, and the loop moves on to the next row.
		for (MacoBillableConsumption row : results) {

			try {
				// Create CDR
				newCDRConso(row, minMaxByOperation, podByPrm, conversionRate);
				// Update MacoBillableConsumption status
				updateConso(row);
				ok++;
			} catch (Exception e) {
				report = report.concat(e.getMessage() + "\r\n");
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				ko++;
			}
		}

		log.debug("CDR created : {} , MacoBillableConsumption rejected : {}", ok, ko);

		// The per-pass counts are added to the shared totals, so the fee pass adds to these
		// numbers instead of replacing them.
		nbOK += ok;
		nbError += ko;
	}
	
	/**
	 * This check decides whether a row gets a CDR. An empty POD throws "POD inexistant". A planned
	 * date equal to or later than now throws, while a null planned date passes. For example, a
	 * date of tomorrow is rejected and one of yesterday is accepted.
	 */
	private void checkPlannedTreatmentDate(Optional<MacoPodMaco> podMaco) throws ValidationException {
		if(podMaco.isEmpty()) {
			log.trace("POD inexistent");
			throw new ValidationException("POD inexistant");
		}
		Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
		 
		if(plannedTreatmentDate != null && !plannedTreatmentDate.before(new Date())) {
			log.trace("planned treatment date {} is after today's date {}", plannedTreatmentDate , new Date());
			throw new ValidationException("planned treatment date " + plannedTreatmentDate + " is after today's date");
		}
	}

	/**
	 * Create CDR (billableConso)
	 *
	 * @param consoFacturable
	 * @param minMaxByOperation
	 * @throws ValidationException
	 */
	private void newCDRConso(MacoBillableConsumption consoFacturable, Map<Long,Pair<Date,Date>> minMaxByOperation,
			Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm, BigDecimal conversionRate)
			throws ValidationException {

		MacoCdr cdr = new MacoCdr();

		Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(consoFacturable.getPrmId(), podByPrm);
		Optional<MacoProcessingOperation> operationTraitement = Optional.ofNullable(consoFacturable.getIdOperationTraitement());
		// With no processing operation, both the id and the type are null. parameter5 then becomes
		// the string "null" through String.valueOf.
		Long idOperationTraitement = operationTraitement.map(MacoProcessingOperation::getId).orElse(null);
		String typeOperationTraitement = operationTraitement.map(MacoProcessingOperation::getOperationType).map(MacoTypeProcessingOperation::getCode).orElse(null);
		
		// The validation runs before any field is mapped, so nothing is saved for a rejected row.
		checkPlannedTreatmentDate(podMaco);

		// Fields mapping
		cdr.setAccessCode(consoFacturable.getPrmId());
		cdr.setCreated(new Date());
		cdr.setDateParameter1(consoFacturable.getStartDate());
		cdr.setDateParameter2(consoFacturable.getEndDate());
		// dateParameter3 & dateParameter4
		setMinMaxDatesFromCache(cdr, idOperationTraitement, minMaxByOperation);

		

		Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
		Integer delay = podMaco.map(MacoPodMaco::getDelay).orElse(0);
		// The POD's planned date is shifted by its delay using the "dd" unit. The delay is 0 when
		// the POD has none.
		Date dateParam5 = MacoUtils.addDate(plannedTreatmentDate, delay, "dd");
		cdr.setDateParameter5(dateParam5);
		cdr.setDecimalParameter1(
				consoFacturable.getStartMeterReading() != null ? new BigDecimal(consoFacturable.getStartMeterReading()) : null);
		cdr.setDecimalParameter2(
				consoFacturable.getEndMeterReading() != null ? new BigDecimal(consoFacturable.getEndMeterReading()) : null);
		// decimalParameter4 is set only for POD's flagged averageSpotPrice. It holds the
		// operation's calculated price, or ZERO when the operation or its price is missing.
		if(podMaco.map(MacoPodMaco::getAverageSpotPrice).orElse(false)) {
			BigDecimal spotPrice = operationTraitement.map(MacoProcessingOperation::getCalculatedPrice).orElse(BigDecimal.ZERO);
			cdr.setDecimalParameter4(spotPrice);				
		}
		cdr.setEventDate(consoFacturable.getStartDate());
		cdr.setOriginBatch(getUser());
		cdr.setOriginRecord(String.valueOf(consoFacturable.getId()));
		cdr.setParameter1(consoFacturable.getEnergyType());
		cdr.setParameter2(consoFacturable.getCategory());
		cdr.setParameter3(consoFacturable.getClasseTemporelle());
		cdr.setParameter4(consoFacturable.getIdLignesRelevesReport());
		// parameter5 = id_operation_traitement
		cdr.setParameter5(String.valueOf(idOperationTraitement));
		cdr.setParameter6(typeOperationTraitement);
		// parameter7 = consumption_type, parameter8 = consumption_nature
		cdr.setParameter7(consoFacturable.getConsumptionType());
		cdr.setParameter8(consoFacturable.getConsumptionNature());
		// A blank consumption becomes ZERO. Any other text must parse as a BigDecimal, otherwise
		// the row is rejected.
		BigDecimal quantity = StringUtils.isNotBlank(consoFacturable.getConsumption()) ? new BigDecimal(consoFacturable.getConsumption()) : BigDecimal.ZERO;
		String startDate = MacoUtils.formatIsoDate(consoFacturable.getStartDate());
		String endDate = MacoUtils.formatIsoDate(consoFacturable.getEndDate());
		// parameter9 takes the unconverted quantity, while the stored quantity is multiplied by
		// the rate. For example, consumption 100 at rate 11.2 gives "…_100" here and a quantity of
		// 1120.0.
		String param9 = consoFacturable.getPrmId()+ "_" + startDate + "_" + endDate + "_" + quantity;
		
		cdr.setParameter9(param9);
		cdr.setQuantity(quantity.multiply(conversionRate));
		cdr.setStatus("TO_SEND");

		macoCdrRepository.save(cdr);
	}


	/**
	 * Create CDR from frais facturable
	 *
	 * @param typeOperationList
	 * @param podByPrm pod cache
	 * @param energyType energy type
	 */
	private void fraisFacturable(List<String> typeOperationList, Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm,
			String energyType) {

		// This uses the same single-PRM restriction as the consumption pass.
		String prmId = getParams().get("cf_job_prm_id");
		List<MacoBillableFee> results;
		if (StringUtils.isNotBlank(prmId)) {
			results = macoBillableFeeRepository.findAllToTreatByEnergyTypeAndPrmId(energyType, prmId);
		} else {
			results = macoBillableFeeRepository.findAllToTreatByEnergyTypeOnly(energyType);
		}

		// Unlike the consumption predicate, fees with no operation type are dropped here instead
		// of reaching getCode().
		results = filterByOperation(typeOperationList, results,
				c -> c.getTypeOperationTraitement() != null && typeOperationList.contains(c.getTypeOperationTraitement().getCode()));
		
		log.debug("Numbers of billable fees to process : {}", results.size());

		int ok = 0;
		int ko = 0;
		for (MacoBillableFee row : results) {

			try {
				// Create CDR
				newCDRFrais(row, podByPrm);
				// Update MacoBillableFee status
				updateFraisFacturable(row);
				ok++;
			} catch (Exception e) {
				report = report.concat(e.getMessage() + "\r\n");
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				ko++;
			}
		}
		log.debug("CDR created : {} , MacoBillableFee rejected : {}", ok, ko);

		nbOK += ok;
		nbError += ko;
	}

	/**
	 * Create CDR (Frais facturable)
	 *
	 * @param fraisFacturable
	 * @throws ValidationException
	 */
	private void newCDRFrais(MacoBillableFee fraisFacturable, Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm)
			throws ValidationException {

		MacoCdr cdr = new MacoCdr();

		Optional<MacoBillableFee> fraisFacturableOptional = Optional.of(fraisFacturable);
		// A fee without a processing operation gets a null id, so parameter5 becomes "null".
		Long idOperationTraitement = fraisFacturableOptional.map(MacoBillableFee::getIdOperationTraitement)
				.map(MacoProcessingOperation::getId)
				.orElse(null);
		String typeOperationTraitement = fraisFacturableOptional.map(MacoBillableFee::getTypeOperationTraitement).map(MacoTypeProcessingOperation::getCode)
				.orElse(null);
		Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(fraisFacturable.getPrmId(), podByPrm);

		checkPlannedTreatmentDate(podMaco);
		// Mapper les données
		cdr.setAccessCode(fraisFacturable.getPrmId());
		cdr.setCreated(new Date());
		cdr.setDateParameter1(fraisFacturable.getRealisationStartDate());
		cdr.setDateParameter2(fraisFacturable.getRealisationEndDate());
		cdr.setDateParameter3(fraisFacturable.getDateDebutOperationTraitement());
		cdr.setDateParameter4(fraisFacturable.getDateFinOperationTraitement());
		cdr.setDecimalParameter1(fraisFacturable.getQuantite());
		cdr.setDecimalParameter2(fraisFacturable.getPrixUnitaire());
		cdr.setDecimalParameter3((fraisFacturable.getMontantHt() != null?fraisFacturable.getMontantHt():BigDecimal.ZERO));
		cdr.setDecimalParameter4(new BigDecimal(fraisFacturable.getTva()));
		// Fee CDRs are stamped with the current time, whereas consumption CDRs use the consumption
		// start date.
		cdr.setEventDate(new Date());
		cdr.setOriginBatch(getUser());
		cdr.setOriginRecord(String.valueOf(fraisFacturable.getId()));
		cdr.setParameter1(fraisFacturable.getEnergyType());
		cdr.setParameter2(typeOperationTraitement);
		cdr.setParameter3(fraisFacturable.getCodeFrais()!=null?fraisFacturable.getCodeFrais().getCode():null);
		cdr.setParameter4(fraisFacturable.getLibelleClient()!=null?fraisFacturable.getLibelleClient():null);
		cdr.setParameter5(String.valueOf(idOperationTraitement));
		// A null quantity is stored as ZERO in quantity, while decimalParameter1 keeps the null.
		cdr.setQuantity(fraisFacturable.getQuantite()!=null?fraisFacturable.getQuantite():BigDecimal.ZERO);
		cdr.setStatus("TO_SEND");

		macoCdrRepository.save(cdr);
	}

	/**
	 * Get macoPodMaco from cache
	 *
	 * @param prmId
	 * @param podByPrm pod cache
	 * @return pod
	 */
	private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId, Map<Pair<String,Date>, Optional<MacoPodMaco>> podByPrm) {
		// Only the POD record whose validity end date is 9999-12-31 is looked up. The date is
		// parsed again on every call, and the same value goes into the cache key.
		Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
		Pair<String, Date> key = Pair.of(prmId, validityEndDate);
		
		// containsKey is used because the cached value is an Optional, so a PRM already looked up
		// and found missing is not queried again.
		if (!podByPrm.containsKey(key)) {
			Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId,validityEndDate);
			podByPrm.put(key, podMaco);
		}

		return podByPrm.get(key);
	}

	/**
	 * Update MacoBillableConso status after processing
	 *
	 * @param row
	 */
	private void updateConso(MacoBillableConsumption row) {

		// Only TO_TREAT moves to TREATED, and any other status is kept. Every processed row still
		// gets the new update date, the user and exported=true.
		if ("TO_TREAT".equals(row.getStatusCode().getCode())) {
			row.setStatusCode(getStatusByCode("TREATED"));
		}
		row.setStatusUpdateDate(new Date());
		row.setUpdateUserCode(getUser());
		row.setExported(true);
		macoBillableConsumptionRepository.save(row);
	}

	/**
	 * Update MacoBillableFee status after processing
	 *
	 * @param row
	 */
	private void updateFraisFacturable(MacoBillableFee row) {

		// Fees follow the same TO_TREAT-only transition but have no exported flag to set.
		if ("TO_TREAT".equals(row.getStatus().getCode())) {
			row.setStatus(getStatusByCode("TREATED"));
		}
		row.setStatusUpdateDate(new Date());
		row.setUpdateUserCode(getUser());
		macoBillableFeeRepository.save(row);
	}

	/**
	 * localDateToGMT => long to BigDecimal
	 *
	 * @param date
	 * @return BigDecimal
	 */
	private BigDecimal getDecimalParameter(Date date) {
		long gmtTime = MacoUtils.localDateToGMT(date);
		// A result of 0 from localDateToGMT is returned as null instead of as a zero decimal.
		return gmtTime != 0 ? BigDecimal.valueOf(gmtTime) : null;
	}

	/**
	 * Set cdr MinMaxDates from cache
	 *
	 * @param cdr
	 * @param idOperationTraitement
	 * @param minMaxByOperation
	 */
	private void setMinMaxDatesFromCache(MacoCdr cdr, Long idOperationTraitement, Map<Long,Pair<Date,Date>> minMaxByOperation) {
		// The null operation id is cached like any other key. When the query returns null, nothing
		// is cached, so the next row with that id queries again and dateParameter3/4 stay unset.
		if (!minMaxByOperation.containsKey(idOperationTraitement)) {
			Object[] dates = (Object[]) macoBillableConsumptionRepository.findMinMaxDate(idOperationTraitement);
			if (dates != null) {
				// The query result is read as an array holding the min date at index 0 and the max
				// date at index 1.
				minMaxByOperation.put(idOperationTraitement, Pair.of((Date)dates[0], (Date)dates[1]));
			}
		}
		Pair<Date, Date> pair = minMaxByOperation.get(idOperationTraitement);
		if (pair != null) {
			cdr.setDateParameter3(pair.getLeft());
			cdr.setDateParameter4(pair.getRight());
		}
	}

	/**
	 * Filter results with the predicate, only when an operation list is given
	 *
	 * @param operationList operation types to keep
	 * @param conso rows to filter
	 * @return filtered rows
	 */
	private <T> List<T> filterByOperation(List<String> operationList, List<T> conso, Predicate<T> predicate) {
		// An empty operation list means no filter, so every fetched row is returned unchanged.
		if(!operationList.isEmpty()) {
			conso = conso.stream()
					.filter(predicate)
					.collect(Collectors.toList());
		}
		return conso;
	}

}
