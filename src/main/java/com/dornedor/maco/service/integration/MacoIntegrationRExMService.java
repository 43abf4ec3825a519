package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.rexm.RemmContent;
import com.dornedor.maco.dto.xsd.rexm.RexmContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoList;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.repository.MacoListRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.StreamFactory;
import org.beanio.Unmarshaller;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Loads RE1M, RE6M and REMM meter-reading payloads into meter-reading headers with ENERGY, VOLUME,
 * PCS and, for REMM, CONVERTED_INDEX detail rows.
 */
@Service
public class MacoIntegrationRExMService extends MacoIntegrationService {

	private final Logger logger = LogManager.getLogger(MacoIntegrationRExMService.class);
	
	/**
	 * Holds one entry per "listType:code" key, including empty Optionals, so an unknown code also
	 * reaches the repository only once per run.
	 */
	private final Map<String, Optional<MacoList>> cacheMacoList = new ConcurrentHashMap<>();

	@Autowired
	private MacoListRepository macoListRepository;

	@Override
	public void runJob(Map<String, String> params) {
		setParams(params);
		if (getParams().isEmpty())
			throw new MissingParamException(" ALL ");
		// The cache is cleared at the start of every run so list entries changed between runs are
		// picked up.
		cacheMacoList.clear();
		// Counters and report are reset before the params are checked further, so a run that fails
		// on a missing "xsd" reports zero counts.
		setNbError(0);
		setNbOk(0);
		setReport("");
		List<String> flowList = new ArrayList<>();
		Set<String> rejectedList = new TreeSet<>();
		// The "xsd" param is required and names the directory passed to isXsdFileExists.
		String xsdDirectory = Optional.ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));
		String flowName = params.get("flow_code");
		String ids = params.get("cf_job_replay_ids");
		if (StringUtils.isBlank(flowName)) {
			// A blank flow_code processes all three flows in one run.
			flowList = new ArrayList<>(List.of("RE1M", "RE6M", "REMM"));
		} else {
			flowList.add(flowName);
		}

		// Without a "user" param, the user becomes "no-user-found-in-" plus flow_code, which gives
		// "no-user-found-in-null" when flow_code is absent.
		super.setUser(Optional.ofNullable(getParams().get("user"))
				.orElse("no-user-found-in-" + flowName));

		List<MacoDataMeterReading> results;
		if (StringUtils.isNotBlank(ids)) {
			// Replay ids are separated by ";". For example "12;45" gives [12, 45]. An empty entry
			// such as "12;;45" throws NumberFormatException before any row is read.
			List<Long> replayIds = Stream.of(ids.split(";")).map(Long::parseLong).collect(Collectors.toList());
			results = macoDataMeterReadingRepository.findAllMeterReadingToTreatByIds(flowList, replayIds);
		} else {
			results = macoDataMeterReadingRepository.findAllMeterReadingToTreat(flowList);
		}

		for (MacoDataMeterReading row : results) {
			// Set before the try because mappingPayloadToEntity looks up the flow and its mapping
			// file through getFluxName().
			super.setFluxName(row.getHeaderId().getTypeFlux().getCode());
			try {
				// Once a row of a PRM has failed with PodNotFoundException, every later row of the
				// same PRM in this run is set to WAITING_REJECTION and counted as an error without
				// being parsed.
				if (rejectedList.contains(row.getPrmId())) {
					saveToRejected(row, null, "WAITING_REJECTION");
					this.nbError++;
					continue;
				}
				checkPrmExistence(row);
				mappingPayloadToEntity(row, xsdDirectory);
				success(row);
				this.nbOK++;
			} catch (PodNotFoundException e) {
				report = report.concat(e.getMessage() + "\r\n");
				// Rows that come after this one and have the same PRM are caught by the
				// rejectedList check at the top of the loop.
				rejectedList.add(row.getPrmId());
				this.nbError++;
			} catch (ValidationException e) {
				report = report.concat(e.getMessage() + "\r\n");
				logger.error(e.getMessage());
				logger.trace(e.getMessage(), e);
				this.nbError++;
			}
		}
		// The loop updates the nbError and nbOK fields directly. These setters publish the final
		// values.
		setNbError(this.nbError);
		setNbOk(this.nbOK);
		setReport(report);
	}

	/**
	 * Unmarshal the payload and save it as a meter reading; on validation errors
	 * log the row and mark it as REJECTED
	 * 
	 * @param meterReading meterReading to load
	 * @param xsdDir       directory of xsd file to read
	 * @throws ValidationException exception on error
	 */
	private void mappingPayloadToEntity(MacoDataMeterReading meterReading, String xsdDir) throws ValidationException {
		logger.trace("============= Start " + getFluxName() + " Integration  =============");
		try {

			Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());

			File xsdFile = isXsdFileExists("REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);

			// A new factory is built and the mapping file loaded for every row. The file must
			// define a stream named "record".
			StreamFactory factory = StreamFactory.newInstance();
			factory.load(xsdFile);
			Unmarshaller unmarshaller = factory.createUnmarshaller("record");
			Object content = unmarshaller.unmarshal(meterReading.getPayload());

			// When no flow matches the row's flow code, the payload is parsed but nothing is saved
			// and no exception is thrown.
			if (flow.isPresent()) {
				// REMM payloads unmarshal to RemmContent and every other flow to RexmContent. The
				// record class in the mapping file must match, or the cast fails with an exception
				// that runJob does not catch.
				if (flow.get().getCode().equalsIgnoreCase("REMM")) {
					RemmContent remmContent = (RemmContent) content;
					saveREMMMacoMeterReading(meterReading, remmContent, flow.get());
				} else {
					RexmContent rexmContent = (RexmContent) content;
					saveMacoMeterReading(meterReading, rexmContent, flow.get());
				}
			}
		} catch (ValidationException e) {
			String fileName = meterReading.getHeaderId().getFileName();
			saveLogRow(meterReading.getPrmId(), fileName, meterReading.getId(), e.getErrorCode(), "REJECTED");
			saveToRejected(meterReading, e.getErrorCode(), "REJECTED");
			throw new ValidationException(e.getMessage());
		}
	}

	/**
	 * Save meter reading payload as a header with its energy, volume and PCS details
	 * 
	 * @param meterReading this meter reading
	 * @param row          the content to be saved
	 * @param flow         reference to the type of the flow
	 * @throws ValidationException
	 */
	private void saveMacoMeterReading(MacoDataMeterReading meterReading, RexmContent row, MacoFlow flow) throws ValidationException {

		MacoMeterReadingHeader macoMeterReadingHeader = new MacoMeterReadingHeader();
		macoMeterReadingHeader.setPrmId(row.getPceId());
		macoMeterReadingHeader.setDateReleve(row.getRecoverDate());
		macoMeterReadingHeader.setNumeroSequence(meterReading.getHeaderId().getSequenceNumber());
		macoMeterReadingHeader.setStatusCode(getStatusByCode("TO_TREAT"));
		macoMeterReadingHeader.setUserCode(getUser());
		macoMeterReadingHeader.setCreationDate(new Date());
		// Falls back to the end-of-period gross index qualification when the energy qualification
		// is blank.
		String code = StringUtils.isNotBlank(row.getEnergyQualification()) ? row.getEnergyQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification();
		logger.trace("saveMacoMeterReading : checking qualification: {} for {} ==> {}, {}", code, meterReading.getId(),
				row.getEnergyQualification(), row.getGrossIndexEndConsumptionPeriodeQualification());
		MacoList qualif = checkMacoListQualif(meterReading, code);
		macoMeterReadingHeader.setNatureConsommation(qualif.getLibelle());
		MacoList recoverType = checkMacoListRecoverType(meterReading, row.getRecoverType());
		macoMeterReadingHeader.setMotifReleve(recoverType.getLibelle());
		macoMeterReadingHeader.setDateRelevePrec(row.getConsumptionPeriodBeginDate());
		macoMeterReadingHeader.setIdXmlMeterReading(meterReading);
		// Boolean.valueOf gives true only for "true" in any case. Null or any other value gives
		// false.
		macoMeterReadingHeader.setRelCorrective(Boolean.valueOf(row.getCorrectionReason()));
		macoMeterReadingHeader.setSimulated(false);
		// This method is only called for flows other than REMM, so the residence lookup always
		// runs here.
		if (!"REMM".equalsIgnoreCase(flow.getCode())) {
			MacoList residence = checkMacoListResidence(meterReading, row.getCustomerSegmentIndicator());
			macoMeterReadingHeader.setSegmentPrm(residence.getLibelle2());
		}
		macoMeterReadingHeader.setTypeFlux(flow);
		MacoList recoverReason = checkMacoListRecoverReason(meterReading, row.getRecoverReason());
		macoMeterReadingHeader.setProcessusRel(recoverReason.getLibelle2());
		// The volume qualifications and indexes are checked before the header is saved, so an unknown
		// code or a bad index leaves nothing persisted for this row.
		checkMacoListQualif(meterReading, StringUtils.isNotBlank(row.getGrossIndexBeginConsumptionPeriodeQualification())
				? row.getGrossIndexBeginConsumptionPeriodeQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification());
		checkMacoListQualif(meterReading, row.getGrossIndexEndConsumptionPeriodeQualification());
		parseIndex(row.getGrossIndexEndConsumptionPeriode());
		parseIndex(row.getGrossIndexBeginConsumptionPeriode());
		// The header is saved before its details, so each detail row points to the persisted
		// header that save returns.
		macoMeterReadingHeader = macoMeterReadingHeaderRepository.save(macoMeterReadingHeader);
		saveEnergyDetails(row, macoMeterReadingHeader);
		saveVolumeDetails(row, macoMeterReadingHeader, meterReading, flow);
		savePCSDetails(row, macoMeterReadingHeader);
	}

	private void saveREMMMacoMeterReading(MacoDataMeterReading meterReading, RemmContent row, MacoFlow flow)
			throws ValidationException {
		MacoMeterReadingHeader macoMeterReadingHeader = new MacoMeterReadingHeader();
		macoMeterReadingHeader.setPrmId(row.getPceId());
		macoMeterReadingHeader.setDateReleve(row.getConsumptionPeriodEndDate());
		macoMeterReadingHeader.setNumeroSequence(meterReading.getHeaderId().getSequenceNumber());
		macoMeterReadingHeader.setStatusCode(getStatusByCode("TO_TREAT"));
		macoMeterReadingHeader.setUserCode(getUser());
		macoMeterReadingHeader.setCreationDate(new Date());
		String qualification = StringUtils.isNotBlank(row.getEnergyQualification()) ? row.getEnergyQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification();
		// For REMM the qualification is optional. When both values are blank, the nature of
		// consumption is left unset and no QUALIF lookup is made.
		if (StringUtils.isNotBlank(qualification)) {
			logger.trace("checking qualification: {} for {} ==> {}, {}", qualification, meterReading.getId(),
					row.getEnergyQualification(), row.getGrossIndexEndConsumptionPeriodeQualification());
			MacoList qualif = checkMacoListQualif(meterReading, qualification);
			macoMeterReadingHeader.setNatureConsommation(qualif.getLibelle());
		}
		MacoList recoverType = checkMacoListRecoverType(meterReading, row.getRecoverType());
		macoMeterReadingHeader.setMotifReleve(recoverType.getLibelle());
		macoMeterReadingHeader.setDateRelevePrec(row.getConsumptionPeriodBeginDate());
		macoMeterReadingHeader.setIdXmlMeterReading(meterReading);
		macoMeterReadingHeader.setSimulated(false);
		macoMeterReadingHeader.setTypeFlux(flow);
		MacoList recoverReason = checkMacoListRecoverReason(meterReading, row.getRecoverReason());
		macoMeterReadingHeader.setProcessusRel(recoverReason.getLibelle2());
		// As for RE1M and RE6M, the volume qualifications and indexes are checked before the header is saved.
		checkMacoListQualif(meterReading, StringUtils.isNotBlank(row.getGrossIndexBeginConsumptionPeriodeQualification())
				? row.getGrossIndexBeginConsumptionPeriodeQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification());
		checkMacoListQualif(meterReading, StringUtils.isNotBlank(row.getGrossIndexEndConsumptionPeriodeQualification())
				? row.getGrossIndexEndConsumptionPeriodeQualification()
				: row.getGrossIndexBeginConsumptionPeriodeQualification());
		parseIndex(row.getGrossIndexEndConsumptionPeriode());
		parseIndex(row.getGrossIndexBeginConsumptionPeriode());
		parseIndex(row.getConvertedIndexEndConsumptionPeriod());
		parseIndex(row.getConvertedIndexBeginConsumptionPeriod());
		macoMeterReadingHeader = macoMeterReadingHeaderRepository.save(macoMeterReadingHeader);
		this.saveRemmEnergyDetails(row, macoMeterReadingHeader);
		this.saveRemmVolumeDetails(row, macoMeterReadingHeader, meterReading);
		this.saveRemmPCSDetails(row, macoMeterReadingHeader);
		this.saveRemmPtaDetails(row, macoMeterReadingHeader);
	}

	/**
	 * Save energy details as a detail row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 */
	private void saveEnergyDetails(RexmContent row, MacoMeterReadingHeader macoMeterReadingHeader) {
		MacoMeterReadingDetail readingDetailEnergy = new MacoMeterReadingDetail();
		readingDetailEnergy.setHeaderId(macoMeterReadingHeader);
		readingDetailEnergy.setIdCadran("ENERGY");
		String consommationCorrigee = normalizeConsommation(row.getEnergyConsumedConsumptionPeriode());
		readingDetailEnergy.setConsommation(consommationCorrigee);
		readingDetailEnergy.setIndicateurPassageZero(row.getGrossIndexZeroIndicator());
		readingDetailEnergy.setNumeroSerie(row.getMeterId());
		readingDetailEnergy.setTypeMesure(row.getEnergyQualification());
		readingDetailEnergy.setUniteMesure("kwh");
		macoMeterReadingDetailRepository.save(readingDetailEnergy);
	}



	/**
	 * Save volume details from
	 * GROSS_INDEX_BEGIN_CONSUMPTION_PERIODE and GROSS_INDEX_END_CONSUMPTION_PERIODE
	 * as a detail row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 * @param meterReading current meterReading
	 * @throws ValidationException error on qualification
	 */
	
	public void saveVolumeDetails(RexmContent row, MacoMeterReadingHeader macoMeterReadingHeader,
			MacoDataMeterReading meterReading, MacoFlow flow) throws ValidationException {

		// Uses the begin qualification and falls back to the end one when it is blank. The end
		// qualification is still looked up on its own below.
		String code = StringUtils.isNotBlank(row.getGrossIndexBeginConsumptionPeriodeQualification())
				? row.getGrossIndexBeginConsumptionPeriodeQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification();
		logger.trace("check qualification: {} for {} ==> {}, {}", code, meterReading.getId(),
				row.getGrossIndexBeginConsumptionPeriodeQualification(),
				row.getGrossIndexEndConsumptionPeriodeQualification());
		MacoList GrossBeginConsumption = checkMacoListQualif(meterReading, code);
		MacoList GrossEndConsumption = checkMacoListQualif(meterReading, row.getGrossIndexEndConsumptionPeriodeQualification());
		MacoMeterReadingDetail readingDetailVolume = new MacoMeterReadingDetail();
		readingDetailVolume.setHeaderId(macoMeterReadingHeader);
		readingDetailVolume.setIdCadran("VOLUME");
		// Stored as "<begin libelle2>-<end libelle2>".
		readingDetailVolume.setConsommation(GrossBeginConsumption.getLibelle2() + "-" + GrossEndConsumption.getLibelle2());
		// A null, blank or non-numeric index, or one outside int range, rejects the row with ERR_INT_022.
		readingDetailVolume.setIndexVal(parseIndex(row.getGrossIndexEndConsumptionPeriode()));
		readingDetailVolume.setIndexPrecedent(parseIndex(row.getGrossIndexBeginConsumptionPeriode()));
		readingDetailVolume.setIndicateurPassageZero(row.getGrossIndexZeroIndicator());
		readingDetailVolume.setNumeroSerie(row.getMeterId());
		// Stores the raw begin qualification, even when the lookup above fell back to the end one.
		readingDetailVolume.setTypeMesure(row.getGrossIndexBeginConsumptionPeriodeQualification());
		readingDetailVolume.setUniteMesure("m3");
		macoMeterReadingDetailRepository.save(readingDetailVolume);

	}

	/**
	 * Save PCS details as a detail row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 */
	
	public void savePCSDetails(RexmContent row, MacoMeterReadingHeader macoMeterReadingHeader) {
		MacoMeterReadingDetail readingDetailPcs = new MacoMeterReadingDetail();
		readingDetailPcs.setHeaderId(macoMeterReadingHeader);
		readingDetailPcs.setIdCadran("PCS");
		readingDetailPcs.setConsommation(row.getThermalCoeffConsumptionPeriode());
		readingDetailPcs.setIndicateurPassageZero(row.getGrossIndexZeroIndicator());
		readingDetailPcs.setNumeroSerie(row.getMeterId());
		readingDetailPcs.setTypeMesure(row.getThermalCoeffQualification());
		macoMeterReadingDetailRepository.save(readingDetailPcs);
	}

	/**
	 * Save Energy details as a detail row
	 * 
	 * @param row meterReading row
	 * @param macoMeterReadingHeader current header saved
	 */
	private void saveRemmEnergyDetails(RemmContent row, MacoMeterReadingHeader macoMeterReadingHeader) {
		MacoMeterReadingDetail readingDetailEnergy = new MacoMeterReadingDetail();
		readingDetailEnergy.setHeaderId(macoMeterReadingHeader);
		readingDetailEnergy.setIdCadran("ENERGY");
		String consommationCorrigee = normalizeConsommation(row.getEnergyConsumedConsumptionPeriode());
		readingDetailEnergy.setConsommation(consommationCorrigee);
		readingDetailEnergy.setNumeroSerie(row.getMeterSerialNum());
		
		readingDetailEnergy.setTypeMesure(row.getEnergyQualification());
		readingDetailEnergy.setUniteMesure("kwh");
		macoMeterReadingDetailRepository.save(readingDetailEnergy);
	}
	/**
	 * Save GROSS_INDEX_BEGIN_CONSUMPTION_PERIODE and
	 * GROSS_INDEX_END_CONSUMPTION_PERIODE into volume row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 * @param meterReading current meterReading
	 */
	public void saveRemmVolumeDetails(RemmContent row, MacoMeterReadingHeader macoMeterReadingHeader,
			MacoDataMeterReading meterReading) throws ValidationException {

		logger.trace("checking qualification for {} ==> {}, {}", meterReading.getId(),
				row.getGrossIndexBeginConsumptionPeriodeQualification(),
				row.getGrossIndexEndConsumptionPeriodeQualification());
		String code = StringUtils.isNotBlank(row.getGrossIndexBeginConsumptionPeriodeQualification())
				? row.getGrossIndexBeginConsumptionPeriodeQualification()
				: row.getGrossIndexEndConsumptionPeriodeQualification();
		MacoList grossBeginConsumption = checkMacoListQualif(meterReading, code);
		// Mirrors the begin lookup: the end qualification falls back to the begin one, so one
		// blank side does not fail the row.
		code = StringUtils.isNotBlank(row.getGrossIndexEndConsumptionPeriodeQualification())
				? row.getGrossIndexEndConsumptionPeriodeQualification()
				: row.getGrossIndexBeginConsumptionPeriodeQualification();
		MacoList grossEndConsumption = checkMacoListQualif(meterReading, code);
		MacoMeterReadingDetail readingDetailVolume = new MacoMeterReadingDetail();
		readingDetailVolume.setHeaderId(macoMeterReadingHeader);
		readingDetailVolume.setIdCadran("VOLUME");
		readingDetailVolume
				.setConsommation(grossBeginConsumption.getLibelle2() + "-" + grossEndConsumption.getLibelle2());
		readingDetailVolume.setIndexVal(parseIndex(row.getGrossIndexEndConsumptionPeriode()));
		readingDetailVolume.setIndexPrecedent(parseIndex(row.getGrossIndexBeginConsumptionPeriode()));
		readingDetailVolume.setNumeroSerie(row.getMeterSerialNum());
		readingDetailVolume.setTypeMesure(row.getGrossIndexBeginConsumptionPeriodeQualification());
		readingDetailVolume.setUniteMesure("m3");
		macoMeterReadingDetailRepository.save(readingDetailVolume);
	}

	/**
	 * Save THERMAL_COEF_CONSUMPTION_PERIOD into pcs row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 */
	public void saveRemmPCSDetails(RemmContent row, MacoMeterReadingHeader macoMeterReadingHeader) {
		MacoMeterReadingDetail readingDetailPcs = new MacoMeterReadingDetail();
		readingDetailPcs.setHeaderId(macoMeterReadingHeader);
		readingDetailPcs.setIdCadran("PCS");
		readingDetailPcs.setConsommation(row.getThermalCoefConsumptionPeriod());
		readingDetailPcs.setNumeroSerie(row.getMeterSerialNum());
		readingDetailPcs.setTypeMesure(row.getThermalCoefQualification());
		macoMeterReadingDetailRepository.save(readingDetailPcs);
	}

	/**
	 * Save CONVERTED_VOLUME_CONSUMED_ON_PERIOD,
	 * CONVERTED_INDEX_BEGIN_CONSUMPTION_PERIOD, CONVERTED_INDEX_END_CONSUMPTION_PERIOD
	 * and CONVERTED_VOLUME_QUALIFICATION into the CONVERTED_INDEX row
	 * 
	 * @param row                  meterReading row
	 * @param macoMeterReadingHeader current header saved
	 */
	public void saveRemmPtaDetails(RemmContent row, MacoMeterReadingHeader macoMeterReadingHeader) throws ValidationException {
		MacoMeterReadingDetail readingDetailPta = new MacoMeterReadingDetail();
		readingDetailPta.setHeaderId(macoMeterReadingHeader);
		readingDetailPta.setIdCadran("CONVERTED_INDEX");
		readingDetailPta.setConsommation(row.getConvertedVolumeConsumedOnPeriod());
		// Joined as "<begin>-<end>". A missing side is written as "null".
		readingDetailPta.setTypeMesure(row.getConvertedIndexBeginConsumptionPeriodQualification() + "-"
				+ row.getConvertedIndexEndConsumptionPeriodQualification());
		readingDetailPta.setSensMesure(row.getConvertedVolumeQualification());
		// A missing or non-numeric index rejects the row with ERR_INT_022, as for the volume row.
		readingDetailPta.setIndexVal(parseIndex(row.getConvertedIndexEndConsumptionPeriod()));
		readingDetailPta.setIndexPrecedent(parseIndex(row.getConvertedIndexBeginConsumptionPeriod()));
		macoMeterReadingDetailRepository.save(readingDetailPta);
	}

	/**
	 * Check if any enregistrement for the given QUALIF code
	 * 
	 * @param meterReading meterReading to load
	 * @param code         code to find enregistrement
	 * @return the MacoList enregistrement found with corresponding code
	 * @throws ValidationException error if this code isn't defined as a
	 *                             enregistrement
	 */
	private MacoList checkMacoListQualif(MacoDataMeterReading meterReading, String code) throws ValidationException {
		Optional<MacoList> macoList = findByListTypeAndCode("QUALIF", code);
		if (macoList.isEmpty()) {
			logger.error("Code de qualification {} non défini dans la liste QUALIF pour {}", code, meterReading.getId());
			throw new ValidationException(code, "Code de qualification {} non défini dans la liste QUALIF",
					"ERR_INT_057");
		}

		return macoList.get();
	}

	/**
	 * Check if any enregistrement for the given RECOVER_TYPE code
	 * 
	 * @param meterReading meterReading to load
	 * @param code         code to find enregistrement
	 * @return the MacoList enregistrement
	 * @throws ValidationException error if this code isn't defined as a
	 *                             enregistrement
	 */
	private MacoList checkMacoListRecoverType(MacoDataMeterReading meterReading, String code)
			throws ValidationException {
		Optional<MacoList> macoList = findByListTypeAndCode("RECOVER_TYPE", code);
		// Same reject path as the QUALIF check, with ERR_INT_058 for an unknown RECOVER_TYPE code.
		if (macoList.isEmpty()) {
			throw new ValidationException(code,
					"Code de type de recouvrement {} non défini dans la liste RECOVER_TYPE", "ERR_INT_058");
		}

		return macoList.get();
	}

	/**
	 * Check if any enregistrement for the given Reason code
	 * 
	 * @param meterReading meterReading to load
	 * @param code         code to find enregistrement
	 * @return the MacoList enregistrement
	 * @throws ValidationException error if this code isn't defined as a
	 *                             enregistrement
	 */
	private MacoList checkMacoListRecoverReason(MacoDataMeterReading meterReading, String code)
			throws ValidationException {
		Optional<MacoList> macoList = findByListTypeAndCode("REASON", code);
		// Same reject path, with ERR_INT_053 for an unknown REASON code.
		if (macoList.isEmpty()) {
			throw new ValidationException(code, "Code de raison de recouverement {} non défini dans la liste REASON",
					"ERR_INT_053");
		}

		return macoList.get();
	}

	/**
	 * Check if any enregistrement for the given residence code
	 * 
	 * @param meterReading meterReading to load
	 * @param code         code to find enregistrement
	 * @return the MacoList enregistrement
	 * @throws ValidationException error if this code isn't defined as a
	 *                             enregistrement
	 */
	private MacoList checkMacoListResidence(MacoDataMeterReading meterReading, String code)
			throws ValidationException {
		Optional<MacoList> macoList = findByListTypeAndCode("RESIDENCE", code);
		// Same reject path, with ERR_INT_056 for an unknown RESIDENCE code.
		if (macoList.isEmpty()) {
			throw new ValidationException(code, "Code de résidence {} non défini dans la liste RESIDENCE",
					"ERR_INT_056");

		}
		return macoList.get();
	}

	/**
	 * Normalise le champ CONSOMMATION_CORRIGEE :
	 * - supprime les espaces
	 * - remplace "12345-" par "-12345"
	 */
	private String normalizeConsommation(String rawValue) {
		// Null is passed through unchanged.
		if (rawValue == null) {
			return null;
		}

		// deleteWhitespace removes all whitespace, so "12 345-" becomes "-12345".
		rawValue = StringUtils.deleteWhitespace(rawValue);

		// Moves a trailing minus to the front, so "12345-" becomes "-12345". A lone "-" stays "-".
		if (rawValue.endsWith("-")) {
			rawValue = "-" + rawValue.substring(0, rawValue.length() - 1);
		}

		return rawValue;
	}
	// Reads a payload index; a missing or non-numeric one rejects the row with ERR_INT_022
	private int parseIndex(String index) throws ValidationException {
		try {
			return Integer.parseInt(index);
		} catch (NumberFormatException e) {
			throw new ValidationException(index, "Index {} absent ou non numérique", "ERR_INT_022");
		}
	}
	// Cached lookup of a MacoList entry by list type and code
	private Optional<MacoList> findByListTypeAndCode(String listType, String code) {
		// A null code builds the key "QUALIF:null". Its result is cached like any other key.
		String key = listType + ":" + code;
		return cacheMacoList.computeIfAbsent(key, k -> macoListRepository.findByListTypeAndCode(listType, code));
	}
}
