/*
 * Integrates pending F15_D fee rows. Each stored XML payload is parsed into valuation data,
 * validated field by field into DTOs, saved as fee entities, and the source row is then marked
 * treated. runJob picks rows either through the flux's to-treat query or from an explicit
 * semicolon-separated id list. For each row it checks that the PRM exists (skipped for customer
 * type "9"), validates, saves, and marks success. Customer type "9" with invoice type "H" or "I"
 * goes to the hourly or late-interest DTOs, and any other customer type goes to plain "F" fees.
 * When a row fails, its PRM is remembered so that later rows for the same PRM in this run are
 * parked.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.dto.integration.FeesHDto;
import com.dornedor.maco.dto.integration.FeesIDto;
import com.dornedor.maco.dto.xsd.f15d.DonneesPRM;
import com.dornedor.maco.dto.xsd.f15d.DonneesValorisation;
import com.dornedor.maco.dto.xsd.f15d.DonneesValorisation.GroupeValorise;
import com.dornedor.maco.dto.xsd.f15d.GroupeValorise.ElementValorise;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCustomerType;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFeeHrpm;
import com.dornedor.maco.model.MacoFeeLateInterest;
import com.dornedor.maco.model.MacoInvoiceType;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoFeeRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationF15DService extends MacoIntegrationService {

	/**
	 * Serves three purposes: the key for the to-treat queries, the tag passed to every DTO
	 * constructor, and the flux name stored on the inherited state.
	 */
	private static final String FLUX_NAME = "F15_D";
	private final Logger log = LogManager.getLogger(MacoIntegrationF15DService.class);

	@Autowired
	private MacoDataFeeRepository xmlFeesRepository;

	@Autowired
	private MacoFeeRepository elecFeesRepository;

	@Autowired
	private MacoFeeHrpmRepository elecFraisF15HrpmRepository;

	@Autowired
	private MacoFeeLateInterestRepository elecInteretsRetardF15Repository;

	/**
	 * Requires a non-empty parameter map and a cf_job_replay_ids entry, which may be blank. A
	 * blank value processes every to-treat row, while "12;15" processes only ids 12 and 15. A
	 * non-numeric entry such as "12; 15" throws NumberFormatException out of runJob before any row
	 * is touched.
	 */
	@Override
	public void runJob(Map<String, String> params) {
		setParams(params);

		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}

		// The counters are reset because the service is a Spring singleton and keeps state from
		// earlier runs; nbError and nbOK are inherited fields, incremented directly below.
		this.setNbError(0);
		this.setNbOk(0);

		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F15_D"));
		super.setFluxName(FLUX_NAME);
		// Holds the PRM ids of rows that failed earlier in this run, so only rows that come later
		// in the result order are affected.
		Set<String> rejectedList = new TreeSet<>();

		String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		List<MacoDataFee> results;
		if (StringUtils.isBlank(replayIds)) {
			results = xmlFeesRepository.findAllXmlFeesToTreat(FLUX_NAME);
		} else {
			List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
			results = xmlFeesRepository.findAllXmlFeesToTreatById(FLUX_NAME, ids);
		}

		for (MacoDataFee row : results) {
			try {
				// A row whose PRM already failed is parked without any validation and without an
				// error code, and it counts as an error.
				if (rejectedList.contains(row.getPrmId())) {
					saveToRejected(row, null, "WAITING_REJECTION");
					this.nbError++;
					continue;
				}

				// Resolves to null when the header or its customer type is missing, and null takes
				// the same branches as any code other than "9".
				String customerTypeCode = Optional.ofNullable(row.getHeaderId()).map(MacoDataFeeHeader::getCustomerType).map(MacoCustomerType::getCode).orElse(null);

				if (!"9".equals(customerTypeCode)) {
					checkPrmExistence(row);
				}

				// Validate data to save
				Map<String, List<FeesDto>> validResults = new HashMap<>();
				validateDataBeforeSaving(row, validResults, customerTypeCode);

				// Save validated data fee
				saveEntities(row, validResults);
				
				// set data fee status to success and error code:null
				success(row);

				this.nbOK++;

			} catch (Exception e) {
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				this.nbError++;
				rejectedList.add(row.getPrmId());
			}
		}
		this.setNbError(this.nbError);
		this.setNbOk(this.nbOK);
	}
	
	/**
	 * Writes the TREATED log entry, then sets the row status. Customer type "9" with invoice type
	 * "H" overrides the status to IGNORED, while customer type "1" with invoice type "H" stays
	 * TREATED. The previous error code is cleared in both cases.
	 */
	private void success(MacoDataFee row) {
		
		saveLogRow(row.getId(), "ERR_INT_900", "TREATED");
		row.setStatusCode(getStatusByCode("TREATED"));
		
		String customerType = Optional.ofNullable(row.getHeaderId()).map(MacoDataFeeHeader::getCustomerType).map(MacoCustomerType::getCode).orElse(null);
		String invoiceType = Optional.ofNullable(row.getHeaderId()).map(MacoDataFeeHeader::getInvoiceType).map(MacoInvoiceType::getCode).orElse(null);
		
		if("9".equals(customerType) && ("H".equals(invoiceType) || "I".equals(invoiceType))) {
			row.setStatusCode(getStatusByCode("IGNORED"));
		}

		row.setErrorCode(null);
		row.setIntegrationUserCode(getUser());
		row.setStatusUpdateDate(new Date());
		xmlFeesRepository.save(row);
	}

	/**
	 * A blank errorCode leaves any error code already on the row in place instead of clearing it.
	 * Status, user and update date are always overwritten.
	 */
	public void saveToRejected(MacoDataFee row, String errorCode, String statusCode) {
		row.setStatusCode(getStatusByCode(statusCode));
		if (StringUtils.isNotBlank(errorCode)) {
			row.setErrorCode(getErrorCode(errorCode));
		}
		row.setIntegrationUserCode(getUser());
		row.setStatusUpdateDate(new Date());
		this.xmlFeesRepository.save(row);
	}

	/**
	 * A count of zero writes a REJECTED log row, saves the row as rejected with ERR_INT_001, and
	 * throws. runJob's catch then adds the PRM to the rejected set.
	 */
	public void checkPrmExistence(MacoDataFee row) throws ValidationException {
		long exists = checkIfPrmExist(row.getPrmId());
		if (exists == 0) {
			saveLogRow(row.getId(), "ERR_INT_001", "REJECTED");
			saveToRejected(row, "ERR_INT_001", "REJECTED");
			throw new ValidationException("ERR_INT_001" + " : " + "PRM {" + row.getPrmId() + "} not found ");
		}
	}
	
	/**
	 * Parses the payload and fills validResults for the matching branch. A ValidationException
	 * carries an error code, which is logged and stored on the row. Any other failure, such as an
	 * unparsable payload, rejects the row with no code. Both paths rethrow a fresh
	 * ValidationException whose message starts with "Error ", so runJob counts the row as failed.
	 */
	private void validateDataBeforeSaving(MacoDataFee row, Map<String, List<FeesDto>> validResults, String customerTypeCode) throws ValidationException {
		try {
			DonneesValorisation donneesValorisation = convertXmlPayloadToObject(row.getPayload(), DonneesValorisation.class);

			String invoiceType = Optional.ofNullable(row.getHeaderId()).map(MacoDataFeeHeader::getInvoiceType).map(MacoInvoiceType::getCode).orElse(null);
			if ("9".equals(customerTypeCode) && "H".equals(invoiceType)) {
				validResults.put("H", validateElecFraisF15Hrpm(donneesValorisation));
			} else if ("9".equals(customerTypeCode) && "I".equals(invoiceType)) {
				validResults.put("I", validateElecInteretsRetardF15(donneesValorisation));
			} else if (!"9".equals(customerTypeCode)) {
				validResults.put("F", validateElecFees(donneesValorisation));
			}

		} catch (ValidationException e) {
			saveLogRow(row.getId(), e.getErrorCode(), "REJECTED");
			saveToRejected(row, e.getErrorCode(), "REJECTED");
			throw new ValidationException("Error " + e.getErrorCode());

		} catch (Exception e) {
			log.error("Error saving object, caused by: {}", e.getMessage());
			log.trace(e.getMessage(), e);
			saveLogRow(row.getId(), null, "REJECTED");
			saveToRejected(row, null, "REJECTED");
			throw new ValidationException("Error " + e.getMessage());
		}
	}

	/**
	 * Builds one DTO per element across all groups. Null groups or elements become empty
	 * Optionals, which then fail the first mandatory check with the group or element error code.
	 */
	private List<FeesDto> validateElecFees(DonneesValorisation donneesValorisation) throws ValidationException {
		List<FeesDto> feesDtoList = new ArrayList<>();

		List<GroupeValorise> groupValoriseList = Optional.ofNullable(donneesValorisation).map(DonneesValorisation::getGroupeValorise).orElse(Collections.emptyList());
		for (GroupeValorise groupe : groupValoriseList) {
			Optional<GroupeValorise> groupeValorise = Optional.ofNullable(groupe);
			List<ElementValorise> elementValoriseList = groupeValorise.map(GroupeValorise::getElementValorise).orElse(Collections.emptyList());
			for (ElementValorise element : elementValoriseList) {
				Optional<ElementValorise> elementValorise = Optional.ofNullable(element);

				FeesDto feesDto = new FeesDto(FLUX_NAME);

				prepareNewElecFeesDto(donneesValorisation, groupeValorise, elementValorise, feesDto);

				// Optional.of is reached only when donneesValorisation is non-null, because a null
				// value yields an empty group list and the loop never runs.
				Optional<DonneesPRM> donneesPRM = Optional.of(donneesValorisation).map(DonneesValorisation::getDonneesPRM);
				feesDto.setPrmId(donneesPRM.map(DonneesPRM::getIdPRM).orElse(null));
				feesDto.setPrixUnitaire(elementValorise.map(ElementValorise::getPrixUnitaire).orElse(null));
				Date dateFin = feesDto.getDateEnd();
				// Falls back to the element's end date set by prepareNewElecFeesDto. With no
				// effect date in the payload and a Date Fin of 31 March, dateEffet becomes 31
				// March.
				Date dateEffet = Optional.ofNullable(donneesValorisation.getDateEffet()).map(MacoUtils.gregorianCalendarToDate()).orElse(dateFin);
				feesDto.setDateEffet(dateEffet);
				feesDtoList.add(feesDto);
			}

		}
		return feesDtoList;
	}

	/**
	 * Builds one hourly DTO per element from the shared fields, adding break, subscribed power and
	 * rectification origin. Unlike the plain fees, a missing effect date stays null here.
	 */
	private List<FeesDto> validateElecFraisF15Hrpm(DonneesValorisation donneesValorisation) throws ValidationException {
		List<FeesDto> feesDtoList = new ArrayList<>();

		List<GroupeValorise> groupValoriseList = Optional.ofNullable(donneesValorisation).map(DonneesValorisation::getGroupeValorise).orElse(Collections.emptyList());
		for (GroupeValorise groupe : groupValoriseList) {
			Optional<GroupeValorise> groupeValorise = Optional.ofNullable(groupe);
			List<ElementValorise> elementValoriseList = groupeValorise.map(GroupeValorise::getElementValorise).orElse(Collections.emptyList());
			for (ElementValorise element : elementValoriseList) {
				Optional<ElementValorise> elementValorise = Optional.ofNullable(element);

				FeesHDto feesHDto = new FeesHDto(FLUX_NAME);

				prepareNewElecFeesDto(donneesValorisation, groupeValorise, elementValorise, feesHDto);

				feesHDto.setRupture(elementValorise.map(ElementValorise::getRupture).orElse(null));
				feesHDto.setDateEffet(Optional.ofNullable(donneesValorisation.getDateEffet()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
				feesHDto.setPuissanceSouscrite(elementValorise.map(ElementValorise::getPuissanceSouscrite).orElse(null));
				feesHDto.setOrigineRectification(donneesValorisation.getOrigineRectif());

				feesDtoList.add(feesHDto);
			}
		}

		return feesDtoList;
	}

	/**
	 * Builds one DTO per late-interest detail rather than per element, checking fields in the
	 * order shown, so the first missing field decides the error code. A detail missing both the
	 * unpaid invoice number and the rate fails with ERR_INT_038.
	 */
	private List<FeesDto> validateElecInteretsRetardF15(DonneesValorisation donneesValorisation) throws ValidationException {
		List<FeesDto> feesDtoList = new ArrayList<>();

		List<DonneesValorisation.DetailInteretsRetard> detailInteretsRetardsList = Optional.ofNullable(donneesValorisation).map(DonneesValorisation::getDetailInteretsRetard)
				.orElse(Collections.emptyList());
		for (DonneesValorisation.DetailInteretsRetard detailItem : detailInteretsRetardsList) {
			Optional<DonneesValorisation.DetailInteretsRetard> detailInteretsRetard = Optional.ofNullable(detailItem);

			FeesIDto feesIDto = new FeesIDto(FLUX_NAME);

			String numFactureImpayee = validateMandatoryFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getNumFactureImpayee), "ERR_INT_038",
					"Num Facture Impay\u00e9e   {} absent ");
			feesIDto.setNumFactureImpayee(numFactureImpayee);

			Date dateFctureImpayee = validateMandatoryDateFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getDateFactureImpayee), "ERR_INT_039",
					"Date Facture Impay\u00e9e {} absente ");
			feesIDto.setDateFactureImpayee(dateFctureImpayee);

			Date dateEcheanceInitiale = validateMandatoryDateFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getDateEcheanceInitiale), "ERR_INT_040",
					"Date Ech\u00e9ance Initiale  {} absente ");
			feesIDto.setDateEcheanceInitiale(dateEcheanceInitiale);

			// The payment date is optional, since an unpaid invoice may have none, and is left
			// null when absent.
			feesIDto.setDatePaiementFacture(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getDatePaiementFacture).map(MacoUtils.gregorianCalendarToDate())
					.orElse(null));

			Date dateCalculInterets = validateMandatoryDateFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getDateCalculInterets), "ERR_INT_041",
					"Date Calcul Int\u00e9r\u00eat  {} absente ");
			feesIDto.setDateCalculInterets(dateCalculInterets);

			BigDecimal montantBase = validateBigDecimalsFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getMontantBase), "ERR_INT_042",
					"Montant base {} absent ");
			feesIDto.setMontantBase(montantBase);

			// BigInteger.intValue keeps only the low-order 32 bits, so a day count outside the int
			// range comes out wrapped instead of rejected.
			Optional<Integer> integerValue = detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getNbJours).map(BigInteger::intValue);
			Integer nbJours = validateMandatoryIntegerFields(integerValue, "ERR_INT_043", "Nombre Jours {} absent ");
			feesIDto.setNbJours(nbJours);

			BigDecimal taux = validateBigDecimalsFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getTaux), "ERR_INT_044", "taux {} absent ");
			feesIDto.setTaux(taux);

			BigDecimal montantHt = validateBigDecimalsFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getMontantHT), "ERR_INT_035", "Montant HT {} absent ");
			feesIDto.setMontantHt(montantHt);

			// toPlainString avoids exponent notation, so a rate held as 2E+1 is stored as "20",
			// while a rate of 20.00 stays "20.00".
			String tauxTvaApplicable = validateMandatoryFields(detailInteretsRetard.map(DonneesValorisation.DetailInteretsRetard::getTauxTVAApplicable).map(BigDecimal::toPlainString), "ERR_INT_036",
					"Taux TVA Applicable {} absent ");
			feesIDto.setTauxTvaApplicable(tauxTvaApplicable);

			// The valuation-level checks run inside the loop, so with an empty detail list a
			// missing valuation number never raises ERR_INT_028.
			String numValorisation = validateMandatoryFields(Optional.ofNullable(donneesValorisation.getNumValorisation()), "ERR_INT_028", "Num Valorisation {} absent");
			feesIDto.setNumValorisation(numValorisation);

			String typeFacturation = validateMandatoryFields(Optional.ofNullable(donneesValorisation.getTypeFacturation()), "ERR_INT_029", "Type Facturation  {} absent ");
			feesIDto.setTypeFacturation(typeFacturation);

			feesIDto.setMotifRectificationFacture(donneesValorisation.getMotifRectifFacture());
			feesIDto.setOrigineRectification(donneesValorisation.getOrigineRectif());
			feesIDto.setIdAffaire(donneesValorisation.getIdAffaire());

			feesDtoList.add(feesIDto);
		}

		return feesDtoList;
	}
	
	/**
	 * Dispatches each map entry to its save routine. A key other than "F", "H" or "I" would be
	 * silently skipped.
	 */
	private void saveEntities(MacoDataFee row, Map<String, List<FeesDto>> validResults) {
		
		for (Map.Entry<String, List<FeesDto>> entry : validResults.entrySet()) {
			switch (entry.getKey()) {
				case "F":
					saveElecFees(entry.getValue(), row);
					break;
				case "H":
					saveElecFeesH(entry.getValue(), row);
					break;
				case "I":
					saveElecFeesI(entry.getValue(), row);
					break;
			}
		}
		
	}

	/**
	 * Each plain fee is linked to its source row, and its properties are filled by copying
	 * same-named DTO properties. It is then stamped with the flux, status TO_CHECK, and creation
	 * date and user.
	 */
	private void saveElecFees(List<FeesDto> feesList, MacoDataFee row) {
		for (FeesDto dto : feesList) {
			MacoFee elecFees = new MacoFee();
			elecFees.setIdXmlFees(row);
			BeanUtils.copyProperties(dto, elecFees);
			elecFees.setTypeFlux(getFluxByCode());
			elecFees.setStatusCode(getStatusByCode("TO_CHECK"));
			elecFees.setCreationDate(new Date());
			elecFees.setCreationUserCode(getUser());
			elecFeesRepository.save(elecFees);
		}
	}

	/**
	 * Hourly fees are saved with status IGNORED and the integration date and user fields, which
	 * matches success marking their source row IGNORED.
	 */
	private void saveElecFeesH(List<FeesDto> feesList, MacoDataFee row) {
		for (FeesDto dto : feesList) {
			MacoFeeHrpm elecFees = new MacoFeeHrpm();
			elecFees.setIdXmlFees(row);
			BeanUtils.copyProperties(dto, elecFees);
			elecFees.setStatusCode(getStatusByCode("IGNORED"));
			elecFees.setCreationDateIntegration(new Date());
			elecFees.setUserCodeIntegration(getUser());
			elecFraisF15HrpmRepository.save(elecFees);
		}
	}

	/**
	 * Late-interest entries follow the same pattern as hourly fees: source link, copied
	 * properties, IGNORED status, integration date and user.
	 */
	private void saveElecFeesI(List<FeesDto> feesList, MacoDataFee row) {
		for (FeesDto dto : feesList) {
			MacoFeeLateInterest elecFees = new MacoFeeLateInterest();
			elecFees.setIdXmlFees(row);
			BeanUtils.copyProperties(dto, elecFees);
			elecFees.setStatusCode(getStatusByCode("IGNORED"));
			elecFees.setCreationDateIntegration(new Date());
			elecFees.setUserCodeIntegration(getUser());
			elecInteretsRetardF15Repository.save(elecFees);
		}
	}

	/**
	 * Fills the fields shared by plain and hourly fees, throwing ValidationException on the first
	 * missing mandatory one. Checks run in order: group nature, then element id, dates, amount,
	 * VAT rate and VAT date, then the valuation number and billing type. Optional fields are set
	 * to null when absent.
	 */
	private void prepareNewElecFeesDto(DonneesValorisation donneesValorisation, Optional<GroupeValorise> groupeValorise, Optional<ElementValorise> elementValorise,
									   FeesDto feesDto) throws ValidationException {
		//GroupeValorise
		String natureEv = validateMandatoryFields(groupeValorise.map(GroupeValorise::getNatureEV), "ERR_INT_031", "Nature EV {} absente ");
		feesDto.setNatureEv(natureEv);
		//ElementValorise
		String idEv = validateMandatoryFields(elementValorise.map(ElementValorise::getIdEV), "ERR_INT_032", "Id EV {} absent ");
		feesDto.setIdEv(idEv);
		Date dateDebut = validateMandatoryDateFields(elementValorise.map(ElementValorise::getDateDebut), "ERR_INT_033", "Date Debut {} absente ");
		feesDto.setDateDebut(dateDebut);
		Date dateFin = validateMandatoryDateFields(elementValorise.map(ElementValorise::getDateFin), "ERR_INT_034", "Date Fin {} absente ");
		feesDto.setDateEnd(dateFin);
		feesDto.setQuantite(elementValorise.map(ElementValorise::getQuantite).orElse(null));
		feesDto.setUniteQuantite(elementValorise.map(ElementValorise::getUniteQuantite).orElse(null));
		BigDecimal montantHt = validateBigDecimalsFields(elementValorise.map(ElementValorise::getMontantHT), "ERR_INT_035", "==> Montant HT {} absent ");
		feesDto.setMontantHt(montantHt);
		String tauxTvaApplicable = validateMandatoryFields(elementValorise.map(ElementValorise::getTauxTVAApplicable).map(BigDecimal::toPlainString), "ERR_INT_036", "==> Taux TVA Applicable {} absent ");
		feesDto.setTauxTvaApplicable(tauxTvaApplicable);
		Date dateTvaApplicable = validateMandatoryDateFields(elementValorise.map(ElementValorise::getDateTVAApplicable), "ERR_INT_037", "==> Date TVA Applicable {} absente ");
		feesDto.setDateTvaApplicable(dateTvaApplicable);
		// The sequence number goes through BigInteger.intValue, so it keeps only the low 32 bits
		// of values outside the int range.
		feesDto.setNumeroSequence(elementValorise.map(ElementValorise::getNumSequence).map(BigInteger::intValue).orElse(null));
		feesDto.setFormuleTarifaireAcheminement(elementValorise.map(ElementValorise::getFormuleTarifaireAcheminement).orElse(null));
		feesDto.setControlePuissance(elementValorise.map(ElementValorise::getControlePuissance).orElse(null));
		feesDto.setRegimeCompteur(elementValorise.map(ElementValorise::getRegimeCompteur).orElse(null));
		feesDto.setDispositifComptage(elementValorise.map(ElementValorise::getDispositifComptage).orElse(null));
		//DonneesValorisation
		String numValorisation = validateMandatoryFields(Optional.ofNullable(donneesValorisation.getNumValorisation()), "ERR_INT_028", "==> Num Valorisation  {} absent ");
		feesDto.setNumValorisation(numValorisation);
		String typeFacturation = validateMandatoryFields(Optional.ofNullable(donneesValorisation.getTypeFacturation()), "ERR_INT_029", "==> Type Facturation  {} absent ");
		feesDto.setTypeFacturation(typeFacturation);
		feesDto.setMotifRectificationFacture(donneesValorisation.getMotifRectifFacture());
		feesDto.setIdAffaire(donneesValorisation.getIdAffaire());
	}
	
}
