/*
 * Turns pending C15 XML data events into pod event records and their operation records. runJob
 * loads the events to treat, either all events of the C15 flux or only the ids listed in
 * cf_job_replay_ids. For each row it checks the prm, unmarshals the payload into a PRM, saves one
 * MacoPodEvent built from it, then saves one MacoEventOperation per operation of the triggering
 * event. Validation of the event origin and of the distributor and supplier calendars throws
 * ValidationException with an error code. mappingXmlToEntities logs and rejects the failing row
 * and rethrows, so runJob counts the error and diverts every later row of the same prm id. The
 * params map stored at the start of runJob is read later by controlOriginEvent, so runJob must run
 * before any other method here.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.c15.AdresseInstallation;
import com.dornedor.maco.dto.xsd.c15.Alimentation;
import com.dornedor.maco.dto.xsd.c15.ClasseTemporelle;
import com.dornedor.maco.dto.xsd.c15.Compteur;
import com.dornedor.maco.dto.xsd.c15.Disjoncteur;
import com.dornedor.maco.dto.xsd.c15.DispositifDeComptage;
import com.dornedor.maco.dto.xsd.c15.DonneesReleve;
import com.dornedor.maco.dto.xsd.c15.EvenementDeclencheur;
import com.dornedor.maco.dto.xsd.c15.Forfait;
import com.dornedor.maco.dto.xsd.c15.Operation;
import com.dornedor.maco.dto.xsd.c15.PRM;
import com.dornedor.maco.dto.xsd.c15.PlageHeuresCreuses;
import com.dornedor.maco.dto.xsd.c15.PlagesHeuresCreuses;
import com.dornedor.maco.dto.xsd.c15.Releves;
import com.dornedor.maco.dto.xsd.c15.SituationContractuelle;
import com.dornedor.maco.dto.xsd.c15.StructureTarifaire;
import com.dornedor.maco.dto.xsd.c15.TitulaireContrat;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoEventOperation;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoEventOperationRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationC15Service extends MacoIntegrationService {

	/**
	 * Serves both as the flux name recorded on the service and as the filter passed to both
	 * repository queries that select events to treat.
	 */
	private static final String FLUX_NAME = "C15";

	private final Logger log = LogManager.getLogger(MacoIntegrationC15Service.class);

	/**
	 * Repository that persists each pod event built by saveMacoPodEvent.
	 */
	@Autowired
	private MacoPodEventRepository macoPodEventRepository;

	/**
	 * Repository that persists each operation record built by saveElecC15Operation.
	 */
	@Autowired
	private MacoEventOperationRepository elecC15OperationsRepository;

	/**
	 * Processes rows one by one in repository order and keeps per-run success and error counts.
	 * Once a row of a prm fails, every later row with that prm id is set aside without being
	 * mapped, so the outcome depends on the order of the results list.
	 */
	@Override
	public void runJob(Map<String, String> params) {
		setParams(params);
		// An empty parameter map stops the job before any counter or row is touched.
		if (getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		// Counters are reset here because they are fields; without the reset, a second run on the
		// same bean would add to the previous totals.
		setNbError(0);
		setNbOk(0);
		// A missing user parameter falls back to a fixed marker string, so integration records
		// always carry a user code.
		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-C15"));
		super.setFluxName(FLUX_NAME);
		// Holds the prm ids that failed during this run; as a set, a prm rejected twice is stored
		// once.
		Set<String> rejectedList = new TreeSet<>();
		// The key must be present, but a present blank value means "treat everything pending". For
		// example, "12;15" becomes ids [12, 15]; a non-numeric id makes parseLong throw here,
		// before any row is handled.
		String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
				.orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
		List<MacoDataEvent> results;
		if (StringUtils.isBlank(replayIds)) {
			results = xmlEventRepository.findAllXmlEventToTreat(FLUX_NAME);
		} else {
			List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
			results = xmlEventRepository.findAllXmlEventToTreatById(FLUX_NAME, ids);
		}
		// The try block covers one row, so one failure never stops the loop; the next row is still
		// processed.
		for (MacoDataEvent row : results) {
			try {
				// if an error is found, the current prm is stored as rejected. Others elements
				// of the current prm will be rejected too
				if (rejectedList.contains(row.getPrmId())) {
					// The row is saved with status WAITING_REJECTION and no error code, and it
					// counts as an error even though nothing in it was checked.
					saveToRejected(row, null, "WAITING_REJECTION");
					nbError++;
					continue;
				}
				// The existence check runs before mapping, so a row that fails it is never
				// unmarshalled or saved as a pod event.
				checkPrmExistence(row);
				mappingXmlToEntities(row);
				success(row);
				nbOK++;
			} catch (Exception e) {
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				nbError++;
				rejectedList.add(row.getPrmId());
			}
		}
		// nbError and nbOK are incremented directly in the loop; these setters store the final
		// totals.
		setNbError(nbError);
		setNbOk(nbOK);
	}

	/**
	 * Saves the pod event first so that each operation can reference it, then saves the
	 * operations. Each failure path writes a log row and a rejected copy of the row before it
	 * throws, so runJob only has to count and record the prm.
	 */
	private void mappingXmlToEntities(MacoDataEvent row) throws ValidationException {
		try {
			// The whole XML payload is unmarshalled into one PRM tree; a parse failure falls into
			// the generic catch below.
			PRM prm = convertXmlPayloadToObject(row.getPayload(), PRM.class);
			MacoPodEvent podEvent = saveMacoPodEvent(row, prm);
			saveElecC15Operation(prm, podEvent);
		} catch (PodNotFoundException e) {
			// The row is logged and rejected, then a ValidationException is thrown so that the
			// remaining rows of this prm get rejected too.
			saveLogRow(e.getPrm(), e.getFileName(), e.getXmlId(), "ERR_INT_001", "REJECTED");
			// Error code ERR_INT_001 is used both in the log row and on the rejected row, and the
			// prm, file and XML id come from the exception.
			saveToRejected(row, "ERR_INT_001", "REJECTED");
			// Wrapping as ValidationException keeps one exception type for the caller.
			throw new ValidationException("Error " + e.getMessage());
		} catch (ValidationException e) {
			// The file name comes from the row header, and the error code is the one carried by
			// the validation failure, for example ERR_INT_003, ERR_INT_004 or ERR_INT_006.
			String fileName = row.getHeaderId().getFileName();
			saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
			saveToRejected(row, e.getErrorCode(), "REJECTED");
			// rethrow so that the remaining rows of this prm get rejected too
			throw e;
		} catch (Exception e) {
			// Any other failure is logged and rejected too, then wrapped as ValidationException so
			// that runJob adds the prm to its rejected set.
			log.error("Error saving object, caused by: {}", e.getMessage());
			log.trace(e.getMessage(), e);
			// No error code is known for an unexpected failure, so null is stored in both records.
			saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
			saveToRejected(row, null, "REJECTED");
			throw new ValidationException("Error " + e.getMessage());
		}
	}

	/**
	 * Fills a new pod event by walking optional branches of the PRM. A missing branch yields null,
	 * or FALSE for flags, instead of failing. Calendar and origin checks run in the middle and may
	 * throw, in which case nothing is saved. Returns the saved entity.
	 */
	private MacoPodEvent saveMacoPodEvent(MacoDataEvent row, PRM prm) throws BusinessException {
		MacoPodEvent podEvent = new MacoPodEvent();

		String prmId = prm.getIdPRM();
		// A blank prm id in the payload is the only case that raises PodNotFoundException, and it
		// is built from the row's own prm id, file name and id.
		if (StringUtils.isBlank(prmId)) {
			throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());
		}
		podEvent.setExtId(prmId);

		podEvent.setGridContract(row.getHeaderId().getContractNumber());
		podEvent.setSegmentPrm(prm.getSegmentClientele());

		Optional<SituationContractuelle> situationContractuelle = Optional.of(prm)
				.map(PRM::getSituationContractuelle);
		String etatContractuelEnedis = situationContractuelle.map(SituationContractuelle::getEtatContractuel)
				.orElse(null);
		String etatContractuelEnedisOld = prm.getEtatContractuel();
		// The nested contractual state is preferred, and the top-level one is used only when the
		// nested one is absent.
		podEvent.setEtatContractuelEnedis(etatContractuelEnedis == null ? etatContractuelEnedisOld : etatContractuelEnedis);
		podEvent.setNumDepannage(prm.getNumDepannage());
		podEvent.setLastFtaUpdate(
				Optional.ofNullable(prm.getDateDerniereModificationFTA()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		podEvent.setLastPsAugmentation(Optional.ofNullable(prm.getDateDerniereAugmentationPuissanceSouscrite())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		podEvent.setLastPsDiminution(Optional.ofNullable(prm.getDateDerniereDiminutionPuissanceSouscrite())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		// BigInteger values are stored as decimal text, so 15 becomes "15".
		podEvent.setJourFixeReleve(
				Optional.ofNullable(prm.getJourFixeReleve()).map(BigInteger::toString).orElse(null));
		podEvent.setPeriodiciteReleve(
				Optional.ofNullable(prm.getPeriodiciteReleve()).map(BigInteger::toString).orElse(null));
		podEvent.setRangReleve(prm.getRangReleve());

		// BigDecimal to double can lose digits beyond double precision.
		podEvent.setGpsLongitude(Optional.ofNullable(prm.getLongitude()).map(BigDecimal::doubleValue).orElse(null));
		podEvent.setGpsLatitude(Optional.ofNullable(prm.getLatitude()).map(BigDecimal::doubleValue).orElse(null));
		podEvent.setGpsAltitudeValeur(
				Optional.ofNullable(prm.getAltitudeValeur()).map(BigDecimal::doubleValue).orElse(null));
		podEvent.setGpsAltitudeUnite(prm.getAltitudeUnite());
		podEvent.setGpsQuality(prm.getQualite());

		Date date = Optional.ofNullable(prm.getDatePremierePoseCompteurLinky()).map(MacoUtils.gregorianCalendarToDate())
				.orElse(null);
		// The 'Z' is a quoted literal in the pattern, so the pattern itself adds no time-zone
		// conversion.
		String datePremierePoseLinky = MacoUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss'Z'", date);
		podEvent.setDatePremierePoseLinky(datePremierePoseLinky);

		String niveauOuvertureServices = prm.getNiveauOuvertureServices();
		podEvent.setNivOuvertCompt(niveauOuvertureServices);
		podEvent.setDateChangementNiveauOuvertureServices(Optional
				.ofNullable(prm.getDateChangementNiveauOuvertureServices()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));

		// A null flag in the payload maps to FALSE, so these columns never receive null.
		podEvent.setTeleOper(Boolean.TRUE.equals(prm.isTeleoperable()) ? Boolean.TRUE : Boolean.FALSE);
		podEvent.setBorneFixe(Boolean.TRUE.equals(prm.isBorneFixe()) ? Boolean.TRUE : Boolean.FALSE);
		podEvent.setAutoproducteur(Boolean.TRUE.equals(prm.isAutoproducteur()) ? Boolean.TRUE : Boolean.FALSE);
		// Only the exact string "1" means TRUE; null or any other text gives FALSE.
		Boolean autoconsommationCollective = "1".equals(prm.getAutoconsommationCollective()) ? Boolean.TRUE
				: Boolean.FALSE;
		podEvent.setAutoconsoCollectif(autoconsommationCollective);
		podEvent.setTypeHebergement(prm.getType());

		Optional<EvenementDeclencheur> evenementDeclencheur = Optional.of(prm).map(PRM::getEvenementDeclencheur);
		podEvent.setEventType(evenementDeclencheur.map(EvenementDeclencheur::getTypeEvenement).orElse(null));
		String eventNature = evenementDeclencheur.map(EvenementDeclencheur::getNatureEvenement).orElse(null);
		Date eventDate = evenementDeclencheur.map(EvenementDeclencheur::getDateEvenement).map(MacoUtils.gregorianCalendarToDate())
				.orElse(null);

		// For RES and CFNS events, move the event date back one day and set it to the end of that day
		if (MacoUtils.containsValue(eventNature, "RES;CFNS")) {
			// An event dated day D is stored as the last instant of day D−1.
			eventDate = CustomDateUtils.getEndOfDay(MacoUtils.addDate(eventDate, -1, "dd"));
		}

		podEvent.setEventDate(eventDate);
		// The origin check runs after the event date is set and before anything is saved; if it
		// throws, the row is rejected with ERR_INT_006.
		controlOriginEvent(podEvent, evenementDeclencheur);
		podEvent.setEventNature(eventNature);
		podEvent.setIdAffaire(evenementDeclencheur.map(EvenementDeclencheur::getIdAffaire).orElse(null));

		Optional<AdresseInstallation> adresseInstallation = Optional.of(prm).map(PRM::getAdresseInstallation);
		podEvent.setAddressStreetNum(adresseInstallation.map(AdresseInstallation::getNumRue).orElse(null));
		podEvent.setAddressStreet(adresseInstallation.map(AdresseInstallation::getRue).orElse(null));
		String adresseStaircase = adresseInstallation.map(AdresseInstallation::getComplementLocalisation).orElse(null);
		String adresseStaircaseOld = adresseInstallation.map(AdresseInstallation::getEscalier).orElse(null);
		// The newer localisation complement takes priority, and the staircase field is used only
		// when the complement is absent.
		podEvent.setAddressStaircase(adresseStaircase == null ? adresseStaircaseOld : adresseStaircase);
		podEvent.setAddressFloor(adresseInstallation.map(AdresseInstallation::getEtage).orElse(null));
		podEvent.setAddressBuilding(adresseInstallation.map(AdresseInstallation::getBatiment).orElse(null));
		podEvent.setCity(adresseInstallation.map(AdresseInstallation::getLibelleCommune).orElse(null));
		podEvent.setCountry(adresseInstallation.map(AdresseInstallation::getPays).orElse(null));
		podEvent.setLocality(adresseInstallation.map(AdresseInstallation::getLieuDit).orElse(null));
		podEvent.setZipCode(adresseInstallation.map(AdresseInstallation::getCodePostal).orElse(null));
		podEvent.setCodeInsee(adresseInstallation.map(AdresseInstallation::getCodeCommune).orElse(null));

		podEvent.setRefSitContract(
				situationContractuelle.map(SituationContractuelle::getRefSituationContractuelle).orElse(null));
		// BigInteger.intValue keeps only the low 32 bits, so a sequence number above the int range
		// would wrap.
		podEvent.setNumSequence(
				situationContractuelle.map(SituationContractuelle::getNumSequence).map(BigInteger::intValue).orElse(null));
		Optional<StructureTarifaire> structureTarifaire = situationContractuelle
				.map(SituationContractuelle::getStructureTarifaire);
		String fta = structureTarifaire.map(StructureTarifaire::getFormuleTarifaireAcheminement).orElse(null);
		podEvent.setFta(fta);
		podEvent.setPuissSouscrite(structureTarifaire.map(StructureTarifaire::getPuissanceSouscrite).orElse(null));
		podEvent.setPuissSouscriteUnite(
				structureTarifaire.map(StructureTarifaire::getUnitePuissanceSouscrite).orElse(null));
		String idStructureHorosaisonniere = structureTarifaire.map(StructureTarifaire::getIdStructureHorosaisonniere)
				.orElse(null);
		podEvent.setIdStructureHorosaisonniere(idStructureHorosaisonniere);

		// Sets both off-peak fields from either the single legacy id or the list of ranges; see
		// updatePlageHeuresCreuses.
		updatePlageHeuresCreuses(podEvent, structureTarifaire);
		podEvent.setIdGroupePeriodeMobile(
				structureTarifaire.map(StructureTarifaire::getIdGroupePeriodeMobile).orElse(null));

		podEvent.setContexte(structureTarifaire.map(StructureTarifaire::getContexte).orElse(null));
		podEvent.setForfait(
				structureTarifaire.map(StructureTarifaire::getForfait).map(Forfait::getValeur).map(BigDecimal::toPlainString)
						.orElse(null));
		podEvent.setIdGroupePeriodeMobile(
				structureTarifaire.map(StructureTarifaire::getIdGroupePeriodeMobile).orElse(null));

		podEvent.setCatClient(situationContractuelle.map(SituationContractuelle::getTitulaireContrat)
				.map(TitulaireContrat::getCategorie).orElse(null));
		// A missing contract holder or a null flag both give FALSE.
		podEvent.setResidClient(situationContractuelle.map(SituationContractuelle::getTitulaireContrat)
				.map(TitulaireContrat::isResidencePrincipale).orElse(Boolean.FALSE));

		Optional<Alimentation> alimentation = Optional.of(prm).map(PRM::getAlimentation);
		podEvent.setTensionLivraison(alimentation.map(Alimentation::getTensionDeLivraison).orElse(null));
		podEvent.setPuissRaccord(alimentation.map(Alimentation::getPRaccordementSoutirage).orElse(null));
		podEvent.setDomaineTension(alimentation.map(Alimentation::getDomaineDeTension).orElse(null));

		// Missing supply data counts as a non-temporary connection.
		Boolean branchementProvisoire = alimentation.map(Alimentation::isBranchementProvisoire).orElse(Boolean.FALSE);
		podEvent.setBranchementProvisoire(Boolean.TRUE.equals(branchementProvisoire) ? Boolean.TRUE : Boolean.FALSE);

		podEvent.setEtatAlimPrm(alimentation.map(Alimentation::getEtatAlimentation).orElse(null));
		podEvent.setDateDebutEtatAlimentation(
				alimentation.map(Alimentation::getDateDebutEtatAlimentation).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		podEvent.setPuissLim(alimentation.map(Alimentation::getPuissanceLimitation).orElse(null));
		podEvent.setLocalCoup(alimentation.map(Alimentation::getLocalisationCoupure).orElse(null));
		podEvent.setDateCoup(alimentation.map(Alimentation::getDateCoupure).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		podEvent.setMotifCoup(alimentation.map(Alimentation::getMotifCoupure).orElse(null));
		podEvent.setMotifLim(alimentation.map(Alimentation::getMotifLimitationPuissance).orElse(null));
		podEvent.setModeAlimentation(alimentation.map(Alimentation::getModeAlimentation).orElse(null));

		// Streaming an Optional and taking findFirst gives the same value as Optional.ofNullable.
		// Only the first meter and the first breaker of the device feed the pod event.
		Optional<DispositifDeComptage> dispositifDeComptage = Optional
				.ofNullable(prm.getDispositifDeComptage()).stream().findFirst();
		List<Compteur> compteurList = dispositifDeComptage.map(DispositifDeComptage::getCompteur)
				.orElse(Collections.emptyList());
		Optional<Compteur> compteur = compteurList.stream().findFirst();
		String typeCompt = compteur.map(Compteur::getType).orElse(null);

		// Both calendar checks run before the meter fields are set, and the meter type is passed
		// in explicitly. They may throw ERR_INT_003 or ERR_INT_004.
		controlCalendarDistributor(podEvent, structureTarifaire, niveauOuvertureServices, fta);
		controlCalendarFour(podEvent, structureTarifaire, idStructureHorosaisonniere, typeCompt);

		podEvent.setTypeCompt(typeCompt);
		podEvent.setSousTypeCompt(compteur.map(Compteur::getSousType).orElse(null));
		podEvent.setTensionFonctionnementCompt(compteur.map(Compteur::getTensionFonctionnement).orElse(null));
		podEvent.setConstructeurCompt(compteur.map(Compteur::getConstructeur).orElse(null));
		podEvent.setNumSerieCompt(compteur.map(Compteur::getNumSerie).orElse(null));
		podEvent.setCalibreCompt(compteur.map(Compteur::getCalibre).orElse(null));
		podEvent.setNbCadransCompt(compteur.map(Compteur::getNbCadrans).map(BigInteger::intValue).orElse(null));

		// Only the first reading and its first time class provide the reading coefficient; an
		// empty list leaves it null.
		Optional<Releves> releves = Optional.of(prm).map(PRM::getEvenementDeclencheur)
				.map(EvenementDeclencheur::getReleves);
		List<DonneesReleve> donneesReleveList = releves.map(Releves::getDonneesReleve)
				.orElse(Collections.emptyList());
		Optional<DonneesReleve> donneesReleve = donneesReleveList.stream().findFirst();
		List<ClasseTemporelle> classeTemporelleList = donneesReleve.map(DonneesReleve::getClasseTemporelle)
				.orElse(Collections.emptyList());
		Optional<ClasseTemporelle> classeTemporelle = classeTemporelleList.stream().findFirst();
		podEvent.setCoeffLectureCompt(classeTemporelle.map(ClasseTemporelle::getCoefficientLecture).orElse(null));

		// No meter, or a null accessibility flag, is stored as FALSE.
		Boolean access = compteur.map(Compteur::isAccessibilite).orElse(Boolean.FALSE);
		podEvent.setAccessCompt(Boolean.TRUE.equals(access) ? Boolean.TRUE : Boolean.FALSE);

		List<Disjoncteur> disjoncteurList = dispositifDeComptage.map(DispositifDeComptage::getDisjoncteur)
				.orElse(Collections.emptyList());
		Optional<Disjoncteur> disjoncteur = disjoncteurList.stream().findFirst();

		podEvent.setNatureDisjoncteur(disjoncteur.map(Disjoncteur::getNature).orElse(null));
		podEvent.setNumSerieDisjoncteur(disjoncteur.map(Disjoncteur::getNumSerie).orElse(null));
		podEvent.setCalibreDisjoncteur(disjoncteur.map(Disjoncteur::getCalibre).orElse(null));
		podEvent.setIntensiteDisjoncteur(disjoncteur.map(Disjoncteur::getReglage).orElse(null));

		// Flux type, EIC codes and grid contract come from the file header row, not from the PRM
		// payload.
		podEvent.setArpEicCode(row.getHeaderId().getArpEicCode());
		podEvent.setTypeFlux(row.getHeaderId().getTypeFlux());
		podEvent.setSupplierEicCode(row.getHeaderId().getRecipient());
		podEvent.setIdXmlEvent(row);
		podEvent.setUserCodeIntegration(getUser());
		podEvent.setCreationDateIntegration(new Date());
		// Every new pod event starts with status TO_TREAT.
		podEvent.setStatusCode(getStatusByCode("TO_TREAT"));
		// This lookup uses the event date after the RES/CFNS shift above, so it must stay after
		// that adjustment.
		Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDate(podEvent.getExtId(),
				podEvent.getEventDate());
		podEvent.setPptCompt(podMaco.map(MacoPodMaco::getPptCompt).orElse(null));

		// The returned saved entity is the one that saveElecC15Operation links its operations to.
		return macoPodEventRepository.save(podEvent);
	}

	/**
	 * Resolves the supplier calendar in two ways. A meter type other than CCB (null included) with
	 * a seasonal structure id is looked up by that id and the grid contract; an empty result just
	 * leaves both fields null. Otherwise the calendar id from the tariff structure is looked up
	 * with type Fournisseur, and an unknown id throws ERR_INT_004.
	 */
	private void controlCalendarFour(MacoPodEvent podEvent, Optional<StructureTarifaire> structureTarifaire,
			String idStructureHorosaisonniere, String compteurType) throws ValidationException {
		String calFour = structureTarifaire.map(StructureTarifaire::getIdCalendrier).orElse(null);
		String gridContract = podEvent.getGridContract();
		log.trace("compteurType {} idStructureHorosaisonniere {} calFour {} gridContract {}", compteurType,
				idStructureHorosaisonniere, calFour, gridContract);

		if (!"CCB".equals(compteurType) && StringUtils.isNotBlank(idStructureHorosaisonniere)) {
			Optional<MacoCalendar> calendar = getIdCalendrierEnedisByIdStructureHorosaisonniereAndGrid(
					idStructureHorosaisonniere, gridContract);
			podEvent.setCalFourCalculated(calendar.map(MacoCalendar::getIdCalendrier).orElse(null));
			podEvent.setCalFour(calendar.map(MacoCalendar::getIdCalendrierEnedis).orElse(null));
		} else {
			Optional<MacoCalendar> calendar = getIdCalendarByDist(calFour, "Fournisseur", "ERR_INT_004");
			podEvent.setCalFourCalculated(calendar.map(MacoCalendar::getIdCalendrier).orElse(null));
			podEvent.setCalFour(calendar.map(MacoCalendar::getIdCalendrierEnedis).orElse(null));
		}
	}

	/**
	 * When the service opening level is exactly "0", the distributor calendar is derived from the
	 * FTA. Otherwise it is looked up by the distributor calendar id with type Distributeur, and an
	 * unknown non-blank id throws ERR_INT_003.
	 */
	private void controlCalendarDistributor(MacoPodEvent podEvent, Optional<StructureTarifaire> structureTarifaire,
			String niveauOuvertureServices, String fta) throws ValidationException {
		String calDist = structureTarifaire.map(StructureTarifaire::getIdCalendrierDistributeur).orElse(null);
		log.trace("niveauOuvertureServices {} fta {} calDist {}", niveauOuvertureServices, fta, calDist);
		if ("0".equals(niveauOuvertureServices)) {
			Optional<MacoCalendar> calendrierByFta = getIdCalendrierByFta(fta);
			podEvent.setCalDistCalculated(calendrierByFta.map(MacoCalendar::getIdCalendrier).orElse(null));
			podEvent.setCalDist(calendrierByFta.map(MacoCalendar::getIdCalendrierEnedis).orElse(null));
		} else {
			Optional<MacoCalendar> calendarByDist = getIdCalendarByDist(calDist, "Distributeur", "ERR_INT_003");
			podEvent.setCalDistCalculated(calendarByDist.map(MacoCalendar::getIdCalendrier).orElse(null));
			podEvent.setCalDist(calendarByDist.map(MacoCalendar::getIdCalendrierEnedis).orElse(null));
		}
	}

	/**
	 * Checks the event origin against a semicolon list taken from the job parameters, which
	 * defaults to "0". Because && binds tighter than ||, the lenient branch covers CONTRAT with
	 * nature MDACT, or any TECHNIQUE event. There an empty origin is accepted, and only a
	 * non-empty origin outside the list fails. All other events must match the list. On success
	 * the origin is copied to the pod event.
	 */
	private void controlOriginEvent(MacoPodEvent podEvent,
			Optional<EvenementDeclencheur> evenementDeclencheur) throws ValidationException {
		String originEvent = evenementDeclencheur.map(EvenementDeclencheur::getOrigineEvenement).orElse(null);
		String eventType = evenementDeclencheur.map(EvenementDeclencheur::getTypeEvenement).orElse(null);
		String eventNature = evenementDeclencheur.map(EvenementDeclencheur::getNatureEvenement).orElse(null);
		String originEventList = getParams().getOrDefault("origine_evenement_list", "0");

		if ("CONTRAT".equals(eventType) && "MDACT".equals(eventNature) || "TECHNIQUE".equals(eventType)) {
			boolean isNullOrEmpty = MacoUtils.isNullOrEmpty(originEvent);
			boolean isOriginOK = MacoUtils.containsValue(originEvent, originEventList);
			if (!isNullOrEmpty && !isOriginOK) {
				log.trace("originEvent {} eventType {} eventNature {}", originEvent, eventType, eventNature);
				// The origin value and the code ERR_INT_006 travel in the exception, and
				// mappingXmlToEntities uses that code for the log and rejected rows.
				throw new ValidationException(originEvent, "Origine \u00e9v\u00e9nement incorrecte {} is different from " + originEventList, "ERR_INT_006");
			}
		} else {
			boolean isOriginOK = MacoUtils.containsValue(originEvent, originEventList);
			if (!isOriginOK) {
				log.trace("originEvent {} eventType {} eventNature {}", originEvent, eventType, eventNature);
				throw new ValidationException(originEvent, "Origine \u00e9v\u00e9nement incorrecte {} is different from " + originEventList, "ERR_INT_006");
			}
		}
		podEvent.setOrigineEvenement(originEvent);
	}

	/**
	 * A blank id returns empty without any lookup, so the caller leaves both calendar fields null.
	 * A non-blank id that the lookup cannot find throws with the caller's error code.
	 */
	private Optional<MacoCalendar> getIdCalendarByDist(String idCalendrier, String type, String errorCode) throws ValidationException {
		Optional<MacoCalendar> calendrier = Optional.empty();
		if (StringUtils.isNotBlank(idCalendrier)) {
			calendrier = getIdCalendrierByIdCalEnedisAndType(idCalendrier, type);
			if (calendrier.isEmpty()) {
				throw new ValidationException(idCalendrier, "Calendrier " + type + " inconnu {} not found in maco_d_calendar", errorCode);
			}
		}
		return calendrier;
	}

	/**
	 * Saves one record per operation of the triggering event, each linked to the saved pod event;
	 * no triggering event or no operations means nothing is saved. Several fields take the meter
	 * value and fall back to the breaker value when the meter one is null.
	 */
	private void saveElecC15Operation(PRM prm, MacoPodEvent podEvent) {
		Optional<EvenementDeclencheur> evenementDeclencheur = Optional.of(prm).map(PRM::getEvenementDeclencheur);
		List<Operation> operationList = evenementDeclencheur.map(EvenementDeclencheur::getOperation)
				.orElse(Collections.emptyList());
		for (Operation elem : operationList) {
			MacoEventOperation c15Operations = new MacoEventOperation();
			// A null list element still produces a record, with null fields and FALSE flags.
			Optional<Operation> operation = Optional.ofNullable(elem);
			c15Operations.setIdPodEvent(podEvent);
			c15Operations.setOperationCode(operation.map(Operation::getCodeOperation).orElse(null));
			c15Operations.setLibelleOperation(operation.map(Operation::getLibelleOperation).orElse(null));
			c15Operations.setCatMateriel(operation.map(Operation::getCategorieMateriel).orElse(null));

			Optional<Compteur> compteur = operation.map(Operation::getCompteur);
			Optional<Disjoncteur> disjoncteur = operation.map(Operation::getDisjoncteur);

			c15Operations.setTypeCompt(compteur.map(Compteur::getType).orElse(null));
			c15Operations.setSousType(compteur.map(Compteur::getSousType).orElse(null));
			String numSerie = compteur.map(Compteur::getNumSerie).orElse(null);
			String numSerie2 = disjoncteur.map(Disjoncteur::getNumSerie).orElse(null);
			c15Operations.setNumSerie(numSerie == null ? numSerie2 : numSerie);
			String calibre = compteur.map(Compteur::getCalibre).orElse(null);
			String calibre2 = disjoncteur.map(Disjoncteur::getCalibre).orElse(null);
			c15Operations.setCalibre(calibre == null  ? calibre2 : calibre);

			// The meter's accessibility flag is kept even when FALSE. Only a missing meter or a
			// null flag uses the breaker's, which itself defaults to FALSE.
			Boolean access = compteur.map(Compteur::isAccessibilite).orElse(null);
			Boolean access2 = disjoncteur.map(Disjoncteur::isAccessibilite).orElse(Boolean.FALSE);
			c15Operations.setAccessCompt(access == null ? access2 : access);

			// Missing TIC flags are stored as FALSE, never null.
			Boolean ticActivable = compteur.map(Compteur::isTICActivable).orElse(Boolean.FALSE);
			c15Operations.setTicActivable(Boolean.TRUE.equals(ticActivable) ? Boolean.TRUE : Boolean.FALSE);
			Boolean ticActivee = compteur.map(Compteur::isTICActivee).orElse(Boolean.FALSE);
			c15Operations.setTicActivee(Boolean.TRUE.equals(ticActivee) ? Boolean.TRUE : Boolean.FALSE);
			Boolean ticStandard = compteur.map(Compteur::isTICStandard).orElse(Boolean.FALSE);
			c15Operations.setTicStandard(Boolean.TRUE.equals(ticStandard) ? Boolean.TRUE : Boolean.FALSE);

			String localisation = compteur.map(Compteur::getLocalisation).orElse(null);
			String localisation2 = disjoncteur.map(Disjoncteur::getLocalisation).orElse(null);
			c15Operations.setLocalisation(localisation == null ? localisation2 : localisation);
			c15Operations.setPalierTechnologique(compteur.map(Compteur::getPalierTechnologique).orElse(null));
			c15Operations.setPasCdcSoutirage(compteur.map(Compteur::getPasCourbeDeChargeSoutirage).orElse(null));

			c15Operations.setFinaliteCompteur(compteur.map(Compteur::getFinaliteCompteur).orElse(null));
			c15Operations.setFinaliteDisjoncteur(disjoncteur.map(Disjoncteur::getFinaliteDisjoncteur).orElse(null));
			c15Operations.setNbCadransCompt(compteur.map(Compteur::getNbCadrans).map(BigInteger::intValue).orElse(null));
			c15Operations.setNatureDisjoncteur(disjoncteur.map(Disjoncteur::getNature).orElse(null));
			c15Operations.setTensionFonctionnementCompt(
					compteur.map(Compteur::getTensionFonctionnement).orElse(null));
			c15Operations.setConstructeurCompt(compteur.map(Compteur::getConstructeur).orElse(null));

			// Each operation is saved on its own; a failure partway through lands in
			// mappingXmlToEntities' generic catch after earlier operations were already saved.
			elecC15OperationsRepository.save(c15Operations);
		}
	}

	/**
	 * A non-blank legacy id wins, and its label is copied as is. Otherwise the list of ranges is
	 * sorted by trimmed period in descending order, the ids are joined with ";" and "period label"
	 * pairs are joined with "|". For example, periods P1/A/X and P2/B/Y give "B;A" and "P2 Y|P1
	 * X". An empty or missing list stores two empty strings, not null.
	 */
	private void updatePlageHeuresCreuses(MacoPodEvent podEvent, Optional<StructureTarifaire> structureTarifaire) {
		String idPlageHeuresCreuses = structureTarifaire.map(StructureTarifaire::getIdPlageHeuresCreuses).orElse(null);
		String libellePlageHeuresCreuses = structureTarifaire.map(StructureTarifaire::getLibellePlageHeuresCreuses).orElse(null);

		if (StringUtils.isNotBlank(idPlageHeuresCreuses)) {
			podEvent.setIdPlageHeuresCreuses(idPlageHeuresCreuses);
			podEvent.setPlageHeuresCreuses(libellePlageHeuresCreuses);
			log.trace("OLD : Updating idPlageHeuresCreuses {} and  libellePlageHeuresCreuses {}", idPlageHeuresCreuses, libellePlageHeuresCreuses);
		} else {
			List<PlageHeuresCreuses> plageHeuresCreuses = structureTarifaire.map(StructureTarifaire::getPlagesHeuresCreuses)
					.map(PlagesHeuresCreuses::getPlageHeuresCreuses).orElse(Collections.emptyList());
			log.trace("NEW : Updating idPlageHeuresCreuses and libellePlageHeuresCreuses from {}",
					plageHeuresCreuses);
			// The same comparator is used for both joins, so the position of each id matches the
			// position of its label.
			String ids = plageHeuresCreuses.stream().sorted((p1, p2) -> p2.getPeriode().trim().compareTo(p1.getPeriode().trim())).map(PlageHeuresCreuses::getIdPlageHeuresCreuses)
					.collect(Collectors.joining(";"));
			String libPlageHeuresCreuses = plageHeuresCreuses.stream().sorted((p1, p2) -> p2.getPeriode().trim().compareTo(p1.getPeriode().trim()))
					.map(plage -> plage.getPeriode().trim() + " " + plage.getLibellePlageHeuresCreuses().trim())
					.collect(Collectors.joining("|"));
			podEvent.setIdPlageHeuresCreuses(ids);
			podEvent.setPlageHeuresCreuses(libPlageHeuresCreuses);
		}
	}
}
