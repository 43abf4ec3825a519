/*
 * Loads the pending C12 XML events, or a chosen list of event ids, and turns each event's PRM
 * payload into database rows. runJob walks the rows, mappingXmlToEntities parses and checks the
 * payload, and then, for each TypeEvenement, it saves one MacoPodEvent followed by its child rows:
 * contract options, subscribed powers, power supplies and counting devices. Every child row points
 * to the saved MacoPodEvent through setIdHeader, so the event must be saved first. A failure on a
 * row is logged and recorded, and its PRM id goes into a set. Any later row of that PRM in the
 * same run is then rejected as WAITING_REJECTION without being parsed.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.c12.AdressePostalePRM;
import com.dornedor.maco.dto.xsd.c12.Alimentation;
import com.dornedor.maco.dto.xsd.c12.AlimentationComplementaire;
import com.dornedor.maco.dto.xsd.c12.AlimentationPrincipale;
import com.dornedor.maco.dto.xsd.c12.AlimentationSecours;
import com.dornedor.maco.dto.xsd.c12.CAD;
import com.dornedor.maco.dto.xsd.c12.ClasseTemporelleFournisseurSouscrite;
import com.dornedor.maco.dto.xsd.c12.ClasseTemporelleTURPESouscrite;
import com.dornedor.maco.dto.xsd.c12.DispositifDeComptage;
import com.dornedor.maco.dto.xsd.c12.GroupePeriodeMobileDistributeurType;
import com.dornedor.maco.dto.xsd.c12.OptionContractuelleSouscrite;
import com.dornedor.maco.dto.xsd.c12.OptionTarifaireTURPE;
import com.dornedor.maco.dto.xsd.c12.OptionTarifaireTURPESouscrite;
import com.dornedor.maco.dto.xsd.c12.PRM;
import com.dornedor.maco.dto.xsd.c12.PeriodiciteType;
import com.dornedor.maco.dto.xsd.c12.SituationContractuelle;
import com.dornedor.maco.dto.xsd.c12.StructureFournisseur;
import com.dornedor.maco.dto.xsd.c12.StructureFournisseurSouscrite;
import com.dornedor.maco.dto.xsd.c12.TransformateurCourant;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoContractOption;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodPower;
import com.dornedor.maco.model.MacoPodSubscribedPower;
import com.dornedor.maco.repository.MacoContractOptionRepository;
import com.dornedor.maco.repository.MacoPodCountingDeviceRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoPodPowerRepository;
import com.dornedor.maco.repository.MacoPodSubscribedPowerRepository;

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

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service to integrate C12 file into Database.
 *
 */
@Service
public class MacoIntegrationC12Service extends MacoIntegrationService {

	/**
	 * name of the flux.
	 */
	private static final String FLUX_NAME = "C12";
	
	/**
	 * Errors are logged with their message only, and the full stack trace is logged at trace
	 * level.
	 */
	private final Logger log = LogManager.getLogger(MacoIntegrationC12Service.class);

	/**
	 * {@link MacoPodEvent} repository.
	 */
	@Autowired
	private MacoPodEventRepository macoPodEventRepository;

	/**
	 * {@link MacoContractOption} repository.
	 */
	@Autowired
	private MacoContractOptionRepository macoContractOptionRepository;

	/**
	 * {@link MacoPodSubscribedPower} repository.
	 */
	@Autowired
	private MacoPodSubscribedPowerRepository macoPodSubscribedPowerRepository;

	/**
	 * {@link MacoPodPower} repository.
	 */
	@Autowired
	private MacoPodPowerRepository macoPodPowerRepository;
	
	/**
	 * {@link MacoPodCountingDevice} repository.
	 */
	@Autowired
	private MacoPodCountingDeviceRepository macoPodCountingDeviceRepository;

	/**
	 * Method that integrate the C12 xml data into database step by step by mapping the required params and entities to be saved.
	 *
	 *
	 * @param params the input params
	 */
	public void runJob(Map<String, String> params) {
		// The check reads back the map just stored. An empty map stops the whole job with
		// MissingParamException before any counter is touched or any row is read.
		setParams(params);
		if (getParams().isEmpty())
			throw new MissingParamException(" ALL ");
		// The reported counts start at zero for this run, and the final totals are pushed back at
		// the end of runJob.
		setNbError(0);
		setNbOk(0);
		// The user is later written as userCodeIntegration on every saved MacoPodEvent through
		// getUser(). When the param is absent, the fixed marker text is used instead.
		super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-C12"));
		super.setFluxName(FLUX_NAME);
		/*
		 * PRMs for which a row failed: every following row of the same PRM is rejected.
		 */
		Set<String> rejectedList = new TreeSet<String>();

		// The key must be present even when it is empty, otherwise the job stops with
		// MissingParamException. A blank value means a normal run, not a replay.
		String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

		// Holds the events to treat, chosen by one of the two queries below.
		List<MacoDataEvent> results;

		// A blank replay list treats every pending C12 event. Otherwise only the listed ids are
		// treated, for example "12;15" gives [12, 15]. A part that is not a number, including the
		// empty part in "12;;15", throws NumberFormatException from parseLong before any row is
		// handled.
		if(StringUtils.isBlank(replayIds)){
				results = macoDataEventRepository.findAllXmlEventToTreat(FLUX_NAME);
		}else{
				// Ids are separated by semicolons and parsed as Long values.
				List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
				results = macoDataEventRepository.findAllXmlEventToTreatById(FLUX_NAME, ids);
		}

		// Rows are handled in the order the repository returns them. Rejecting by PRM only affects
		// rows that come after the first failure, so a row of the same PRM handled earlier keeps
		// its result.
		for (MacoDataEvent row : results) {
			// Everything in the try block counts as one row. Any exception from the existence
			// check, the mapping or success() lands in the catch below.
			try {
				// reject the remaining rows of a PRM that already failed
				if (rejectedList.contains(row.getPrmId())) {
					// These rows are not parsed. They are saved as rejected with no error code,
					// and, unlike mapping failures, no log row is written for them.
					saveToRejected(row, null, "WAITING_REJECTION");
					this.nbError++;
					continue;
				}
				// This check runs before any parsing. If it throws, nothing is mapped and the PRM
				// is added to the rejected set.
				checkPrmExistence(row);
				mappingXmlToEntities(row);
				// The row is only marked successful after all entities of all its events have been
				// saved.
				success(row);
				this.nbOK++;
			} catch (Exception e) {
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				this.nbError++;
				rejectedList.add(row.getPrmId());
			}

		}
		// The totals counted during the loop are written back through the setters.
		setNbError(this.nbError);
		setNbOk(this.nbOK);

	}

	/**
	 * Maps the xml payload of the row to entities and saves them.
	 *
	 * @param row the row being processed
	 * @throws ValidationException, if mapping payload to corresponding java bean fails
	 */
	private void mappingXmlToEntities(MacoDataEvent row) throws ValidationException {
		// Validation of the whole PRM runs before any save, so a bad counting device in the second
		// event also prevents the first event's rows from being written.
		try {
			// A payload that cannot be converted throws an exception that is not a
			// ValidationException, so it goes to the generic catch and is rejected with no error
			// code.
			PRM prm = convertXmlPayloadToObject(row.getPayload(), PRM.class);
			List<PRM.TypeEvenement> typeEvenementList = prm.getTypeEvenement();
			// This step reads the same event list that the save loop then walks.
			validatePodDispositifComptage(prm, typeEvenementList);
			for (PRM.TypeEvenement typeEvent : typeEvenementList) {
				// Each save helper gets the same Optional. The next call must come first because
				// its saved MacoPodEvent is the parent of every child row.
				Optional<PRM.TypeEvenement> typeEvenement = Optional.ofNullable(typeEvent);
				MacoPodEvent podEvent = saveMacoPodEvent(row, prm, typeEvenement);
				saveElecContractOption(prm, podEvent, typeEvenement);
				savePodPuissanceSouscrite(prm, podEvent, typeEvenement);
				savePodAlimentation(prm, podEvent, typeEvenement);
				savePodDispositifComptage(podEvent, typeEvenement);
			}
		} catch (ValidationException e) {
			String fileName = row.getHeaderId().getFileName();
			saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
			saveToRejected(row, e.getErrorCode(), "REJECTED");
			throw new ValidationException("Error " + e.getErrorCode());
		} catch (Exception e) {
			log.error("Error saving object, caused by: {}", e.getMessage());
			log.trace(e.getMessage(), e);
			saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
			saveToRejected(row, null, "REJECTED");
			throw new ValidationException("Error " + e.getMessage());
		}
	}
	
	/**
	 * Save a list of pod counting device infos.
	 * 
	 * @param podEvent
	 * @param typeEvenement
	 */
	private void savePodDispositifComptage(MacoPodEvent podEvent, Optional<PRM.TypeEvenement> typeEvenement) {
		/*
		 * DispositifDeComptage
		 */
	    List<DispositifDeComptage> dispositifs = typeEvenement.map(PRM.TypeEvenement::getDispositifDeComptage).orElse(Collections.emptyList());
	    // One MacoPodCountingDevice is saved per DispositifDeComptage. Only the first
	    // DonneesReleve, the first TransformateurCourant and the first Compteur are read, and any
	    // further ones are ignored. When a list is empty, the fields it would fill stay null.
	    for (DispositifDeComptage dispositifDeComptage : dispositifs) {
	    	MacoPodCountingDevice entity = new MacoPodCountingDevice();
	    	Optional<DispositifDeComptage.DonneesReleve> optionalDonneesReleve = dispositifDeComptage.getDonneesReleve().stream().findFirst();
	    	entity.setPlageRel(optionalDonneesReleve.map(DispositifDeComptage.DonneesReleve::getPlageDeReleve).orElse(null));
	    	entity.setModeTraitCompt(optionalDonneesReleve.map(DispositifDeComptage.DonneesReleve::getModeDeTraitementDuCompteur).orElse(null));
	    	
	    	Optional<TransformateurCourant> transformateurCourant = dispositifDeComptage.getTransformateurCourant().stream().findFirst();
	    	entity.setTransCourantPosition(transformateurCourant.map(TransformateurCourant::getPosition).orElse(null));
	    	entity.setTransCourantCouplage(transformateurCourant.map(TransformateurCourant::getCouplage).orElse(null));
	    	entity.setTransCourantPrecision(transformateurCourant.map(TransformateurCourant::getClassePrecision).orElse(null));
	    	
	    	Optional<DispositifDeComptage.Compteur> optionalCompteur = dispositifDeComptage.getCompteur().stream().findFirst();
	    	entity.setTypeCompt(optionalCompteur.map(DispositifDeComptage.Compteur::getStructureDeComptage).orElse(null));
	    	entity.setNumSerieCompt(optionalCompteur.map(DispositifDeComptage.Compteur::getNumeroDeSerie).orElse(null));
	    	entity.setRegimeDePropriete(optionalCompteur.map(DispositifDeComptage.Compteur::getRegimeDePropriete).orElse(null));
	    	
	    	// A new device is never marked as excluded.
	    	entity.setExcluded(Boolean.FALSE);
	    	entity.setIdHeader(podEvent);
	    	macoPodCountingDeviceRepository.save(entity);
	    	
	    }
	    // The count is the number of DispositifDeComptage entries, which equals the number of rows
	    // saved above.
	    log.trace("saved {} PodCountingDevice ", dispositifs.size());
	}

	/**
	 * Save a list of pod power (secours, complementaire and principale alimentations).
	 * 
	 * @param prm
	 * @param podEvent
	 * @param typeEvenement
	 */
	private void savePodAlimentation(PRM prm, MacoPodEvent podEvent, Optional<PRM.TypeEvenement> typeEvenement) {
		/*
		 * AlimentationSecours
		 */
		Optional<Alimentation> alimentation = typeEvenement.map(PRM.TypeEvenement::getAlimentation);
		// An event without an Alimentation block gives empty lists here and no principale row
		// below, so no power rows are saved for it.
		List<AlimentationSecours> alimentationSecours = alimentation.map(Alimentation::getAlimentationSecours).orElse(Collections.emptyList());
	    // One "Alimentation_Secours" row is saved per backup supply, filled through the
	    // constructor with the network references, voltages, line lengths and cell count.
	    for (AlimentationSecours alimSecours : alimentationSecours) {
			MacoPodPower podAlim = new MacoPodPower(
					  								alimSecours.getReferencePoste(),
													alimSecours.getReferenceTroncon(),
													alimSecours.getReferenceDepart(),
													alimSecours.getTensionDeLivraison(),
													alimSecours.getDomaineDeTension(),
													alimSecours.getLongLiaisonAerienne(),
													alimSecours.getLongLiaisonSouterraine(),
													alimSecours.getNombreCellules()
											);
			podAlim.setIdHeader(podEvent);
	    	podAlim.setAlimType("Alimentation_Secours");
	    	// Missing reserved powers are stored as 0, not null. BigInteger.intValue keeps only
	    	// the low 32 bits, so a value outside the int range would wrap.
	    	podAlim.setPReserveeHt(
									  Optional.ofNullable(alimSecours.getPReserveeHT())
									  .map(BigInteger::intValue)
									  .orElse(0)
  								  );
	    	podAlim.setPReserveeBt(
									  Optional.ofNullable(alimSecours.getPReserveeBT())
									  .map(BigInteger::intValue)
									  .orElse(0)
  							 	);
	    	podAlim.setRatioPsCacs(alimSecours.getRatioPSCACS());
	    	macoPodPowerRepository.save(podAlim);
	    }
	    
	    /*
	     * AlimentationComplementaire
	     */
	    List<AlimentationComplementaire> alimentationComplementaires = alimentation.map(Alimentation::getAlimentationComplementaire).orElse(Collections.emptyList());
	    // Additional supplies get the same constructor fields as backup supplies. Reserved powers
	    // and the ratio are not set on these rows.
	    for (AlimentationComplementaire alimComplementaire : alimentationComplementaires) {
	    	MacoPodPower podAlim = new MacoPodPower(
						  								alimComplementaire.getReferencePoste(),
														alimComplementaire.getReferenceTroncon(),
														alimComplementaire.getReferenceDepart(),
														alimComplementaire.getTensionDeLivraison(),
														alimComplementaire.getDomaineDeTension(),
														alimComplementaire.getLongLiaisonAerienne(),
														alimComplementaire.getLongLiaisonSouterraine(),
														alimComplementaire.getNombreCellules()
												);
	    	podAlim.setIdHeader(podEvent);
	    	podAlim.setAlimType("Alimentation_Complementaire");
	    	macoPodPowerRepository.save(podAlim);
		}
	    
	    /*
	     * AlimentationPrincipale
	     */
	    Optional<AlimentationPrincipale> alimPrincipale = alimentation.map(Alimentation::getAlimentationPrincipale);
	    // The main supply gives at most one row, built with setters. Its limit power stays null
	    // when absent, unlike the 0 default used for backup reserved powers.
	    if(alimPrincipale.isPresent()){
	    	MacoPodPower podAlim = new MacoPodPower();
			podAlim.setIdHeader(podEvent);
	    	podAlim.setAlimType("Alimentation_Principale");
	    	podAlim.setDomaineDeTension(alimPrincipale.map(AlimentationPrincipale::getDomaineDeTension).orElse(null));
	    	podAlim.setReferencePoste(alimPrincipale.map(AlimentationPrincipale::getReferencePoste).orElse(null));
	    	podAlim.setReferenceTroncon(alimPrincipale.map(AlimentationPrincipale::getReferenceTroncon).orElse(null));
	    	podAlim.setReferenceDepart(alimPrincipale.map(AlimentationPrincipale::getReferenceDepart).orElse(null));
	    	podAlim.setTensionDeLivraison(alimPrincipale.map(AlimentationPrincipale::getTensionDeLivraison).orElse(null));
	    	podAlim.setZoneQualiteDesserte(alimPrincipale.map(AlimentationPrincipale::getZoneQualiteDesserte).orElse(null));
	    	podAlim.setPLimiteSoutirage(alimPrincipale.map(AlimentationPrincipale::getPLimiteSoutirage).map(BigInteger::intValue).orElse(null));
	    	macoPodPowerRepository.save(podAlim);
	    }
	}

	/**
	 * Save a list of pod subscribed power for both TURPE and FOURNISSEUR
	 * 
	 * @param prm
	 * @param podEvent
	 * @param typeEvenement
	 */
	private void savePodPuissanceSouscrite(PRM prm, MacoPodEvent podEvent, Optional<PRM.TypeEvenement> typeEvenement) {
		/*
		 * TURPE_PODPuissanceSouscrite
		 */
		Optional<SituationContractuelle> situationContractuelle = typeEvenement.map(PRM.TypeEvenement::getSituationContractuelle).orElse(Collections.emptyList()).stream().findFirst();
		// Only the first SituationContractuelle of the event is used. Any further situations are
		// ignored for subscribed powers.
		Optional<OptionTarifaireTURPESouscrite> optionTarifaireTURPESouscrite = situationContractuelle.map(SituationContractuelle::getOptionTarifaireTURPESouscrite);
		Optional<OptionTarifaireTURPE> optionTarifaireTURPE = optionTarifaireTURPESouscrite.map(OptionTarifaireTURPESouscrite::getOptionTarifaireTURPE);
		List<ClasseTemporelleTURPESouscrite> classeTemporellesTurpe = optionTarifaireTURPESouscrite.map( OptionTarifaireTURPESouscrite::getClasseTemporelleTURPESouscrite).orElse(Collections.emptyList());
		// One "TURPE" row is saved per subscribed time class, and all of them share the tariff
		// option label. For example, classes HPH with 36 and HCH with no power give two rows with
		// ps 36 and ps 0.
		for (ClasseTemporelleTURPESouscrite classeTemporelle : classeTemporellesTurpe) {
			MacoPodSubscribedPower podSubscribedPower = new MacoPodSubscribedPower();
			podSubscribedPower.setIdHeader(podEvent);
			podSubscribedPower.setPodType("TURPE");
			podSubscribedPower.setLibelle(optionTarifaireTURPE.map(OptionTarifaireTURPE::getLibelle).orElse(null));
			podSubscribedPower.setClasseTemporelle(classeTemporelle.getLibelle());
			podSubscribedPower.setPs(Optional.ofNullable(classeTemporelle.getPuissanceSouscrite()).map(BigInteger::intValue).orElse(0));
			macoPodSubscribedPowerRepository.save(podSubscribedPower);
		}
		
		/*
		 * ContratPOD_PuissanceSouscrite
		 */
		Optional<StructureFournisseurSouscrite> structureFournisseurSouscrite = situationContractuelle.map(SituationContractuelle::getStructureFournisseurSouscrite);
		Optional<StructureFournisseur> structureFournisseur = structureFournisseurSouscrite.map(StructureFournisseurSouscrite::getStructureFournisseur);
		List<ClasseTemporelleFournisseurSouscrite> classeTemporellesFour = structureFournisseurSouscrite.map(StructureFournisseurSouscrite::getClasseTemporelleFournisseurSouscrite).orElse(Collections.emptyList());
		for (ClasseTemporelleFournisseurSouscrite classeTemporelle : classeTemporellesFour) {
			MacoPodSubscribedPower podSubscribedPower = new MacoPodSubscribedPower();
			podSubscribedPower.setIdHeader(podEvent);
			podSubscribedPower.setPodType("Fournisseur");
			podSubscribedPower.setLibelle(structureFournisseur.map(StructureFournisseur::getCode).orElse(null));
			podSubscribedPower.setClasseTemporelle(classeTemporelle.getLibelle());
			podSubscribedPower.setPs(Optional.ofNullable(classeTemporelle.getPuissanceSouscrite()).map(BigInteger::intValue).orElse(0));
			macoPodSubscribedPowerRepository.save(podSubscribedPower);
		}
	}


	/**
	 * Save a list of {@link MacoContractOption} infos
	 * 
	 * @param prm
	 * @param podEvent
	 * @param typeEvenement
	 */
	private void saveElecContractOption(PRM prm, MacoPodEvent podEvent, Optional<PRM.TypeEvenement> typeEvenement) {
		
		// Like the subscribed powers, contract options come from the first SituationContractuelle
		// only. One MacoContractOption is saved per subscribed option.
		Optional<SituationContractuelle> situationContractuelle = typeEvenement.map(PRM.TypeEvenement::getSituationContractuelle).orElse(Collections.emptyList()).stream().findFirst();
		List<SituationContractuelle.OptionContractuelleSouscrite> optionContractuelleSouscriteList = situationContractuelle.map(SituationContractuelle::getOptionContractuelleSouscrite).orElse(Collections.emptyList());

		for (SituationContractuelle.OptionContractuelleSouscrite elem : optionContractuelleSouscriteList) {
			MacoContractOption contract = new MacoContractOption();
			contract.setIdHeader(podEvent);
			// A null list element still produces a saved row. All of its mapped fields are then
			// null, or FALSE for the flags.
			Optional<SituationContractuelle.OptionContractuelleSouscrite> optionContractuelleSouscrite = Optional.ofNullable(elem);
			
			// Dates are converted with the MacoUtils function only when present, so a missing
			// start or end date stays null.
			XMLGregorianCalendar startDate = optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getDateDebut).orElse(null);
			contract.setStartDate(Optional.ofNullable(startDate).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
			
			XMLGregorianCalendar endDate = optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getDateFin).orElse(null);
			contract.setEndDate(Optional.ofNullable(endDate).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
			
			contract.setOptionContractuelle(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getOptionContractuelle).map(OptionContractuelleSouscrite.OptionContractuelle::getLibelle).orElse(null));
			
			Optional<OptionContractuelleSouscrite.QualiteDeFourniture> qualiteDeFourniture = optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getQualiteDeFourniture);
			Optional<OptionContractuelleSouscrite.ContinuiteDeFourniture> continuiteDeFourniture = optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getContinuiteDeFourniture);
			// When both QualiteDeFourniture and ContinuiteDeFourniture are present, the continuity
			// block runs second and overwrites periodicite and moisReference. For example, a
			// monthly quality block with a yearly continuity block stores the yearly value.
			if(qualiteDeFourniture.isPresent()){
				contract.setPeriodicite(qualiteDeFourniture.map(OptionContractuelleSouscrite.QualiteDeFourniture::getPeriodicite).map(PeriodiciteType::value).orElse(null));
				contract.setMoisReference(qualiteDeFourniture.map(OptionContractuelleSouscrite.QualiteDeFourniture::getMoisDeReferenceCreux).orElse(null));
			}
			if(continuiteDeFourniture.isPresent()){
				contract.setPeriodicite(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getPeriodicite).map(PeriodiciteType::value).orElse(null));
				contract.setMoisReference(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getMoisReferenceCoupures).orElse(null));
			}
			// The remaining continuity and quality fields are read independently of the blocks
			// above. Each one is null when its block is absent.
			contract.setTypeBilan(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getTypeDeBilan).orElse(null));
			contract.setTypeCoupure(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getTypeCoupures).orElse(null));
			contract.setNbTotalCoupure(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getNombreTotalDeCoupures).map(BigInteger::intValue).orElse(null));
			contract.setNbCoupureBreve(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getNombreDeCoupuresBreves).map(BigInteger::intValue).orElse(null));
			contract.setNbCoupureLongue(continuiteDeFourniture.map(OptionContractuelleSouscrite.ContinuiteDeFourniture::getNombreDeCoupuresLongues).map(BigInteger::intValue).orElse(null));
			contract.setNbCreux(qualiteDeFourniture.map(OptionContractuelleSouscrite.QualiteDeFourniture::getNbCreux).map(BigInteger::intValue).orElse(null));
			contract.setProfondeurCreux(qualiteDeFourniture.map(OptionContractuelleSouscrite.QualiteDeFourniture::getProfondeurCreux).orElse(null));
			contract.setDureeCreux(qualiteDeFourniture.map(OptionContractuelleSouscrite.QualiteDeFourniture::getDureeCreux).orElse(null));
			// These counts are null when absent, whereas the boolean flags below default to FALSE.
			contract.setNbMois(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getPeriodeObservation).map(OptionContractuelleSouscrite.PeriodeObservation::getNombreDeMois).map(BigInteger::intValue).orElse(null));
			contract.setNbDirections(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getTelecommande).map(OptionContractuelleSouscrite.Telecommande::getNombreDirections).orElse(null));
			contract.setNbPortees(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getProtectionDeChantier).map(OptionContractuelleSouscrite.ProtectionDeChantier::getNombreDePortees).map(BigInteger::intValue).orElse(null));
			// Both calendar flags come from CalendrierFournisseur and are FALSE when that block or
			// the value is missing.
			contract.setProfilable(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getCalendrierFournisseur).map(OptionContractuelleSouscrite.CalendrierFournisseur::isProfilable).orElse(Boolean.FALSE));
			contract.setPeriodeMobile(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::getCalendrierFournisseur).map(OptionContractuelleSouscrite.CalendrierFournisseur::isPeriodeMobile).orElse(Boolean.FALSE));
			contract.setTransmissionHebdoCdc(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::isTransmissionHebdoCDC).orElse(Boolean.FALSE));
			contract.setSynchroMatComptage(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::isSynchronisationMaterielComptage).orElse(Boolean.FALSE));
			contract.setCdcReconstitutionFluxUse(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::isUtilisationCDCPourReconstitutionFlux).orElse(Boolean.FALSE));
			contract.setLocationCoffret(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::isLocationDeCoffret).orElse(Boolean.FALSE));
			contract.setLocationCompteur(optionContractuelleSouscrite.map(OptionContractuelleSouscrite::isLocationDeCompteur).orElse(Boolean.FALSE));
			
			// Each option is saved as its own row, linked to the event through setIdHeader.
			macoContractOptionRepository.save(contract);
		}
	}

	/**
	 * create Pod event record and insert into data base and returns the saved {@link MacoPodEvent}
	 * @param row the row being processed
	 * @param prm PRM pojo corresponding to the xml payload
	 * @param typeEvenement type evenement pojo corresponding to the xml payload
	 * @return the saved {@link MacoPodEvent} entity
	 * @throws BusinessException
	 */
	private MacoPodEvent saveMacoPodEvent(MacoDataEvent row, PRM prm, Optional<PRM.TypeEvenement> typeEvenement) throws BusinessException {
		// save MacoPodEvent
		MacoPodEvent podEvent = new MacoPodEvent();
		// The PRM identifier becomes the external id. Flux type, EIC codes, contract number and
		// recipient are copied from the header of the data row, not from the XML.
		podEvent.setExtId(prm.getIdentifiant());
		podEvent.setTypeFlux(row.getHeaderId().getTypeFlux());
		podEvent.setArpEicCode(row.getHeaderId().getArpEicCode());
		podEvent.setGridContract(row.getHeaderId().getContractNumber());
		podEvent.setSupplierEicCode(row.getHeaderId().getRecipient());
		// The segment is computed from all events of the PRM, not just this one, so every
		// MacoPodEvent of the same payload gets the same segment.
		String segment = getSegmentPrmFromSituationContractuelleProfil(prm.getTypeEvenement());
		podEvent.setSegmentPrm(segment);
		String numDepan24 = typeEvenement.map(PRM.TypeEvenement::getCAD).map(CAD::getNumDepan24).orElse(null);
		podEvent.setNumDepannage(numDepan24);
		// Sync dates, profile, sequence, tariff and calendar below all come from the first
		// SituationContractuelle of this event.
		List<SituationContractuelle> situationContractuelleList = typeEvenement.map(PRM.TypeEvenement::getSituationContractuelle).orElse(Collections.emptyList());
		Optional<SituationContractuelle.SyntheseContractuelle> syntheseContractuelle = situationContractuelleList.stream().findFirst().map(SituationContractuelle::getSyntheseContractuelle);
		XMLGregorianCalendar lastCgpmUpdate = syntheseContractuelle.map(SituationContractuelle.SyntheseContractuelle::getDateDerModifCGPM).orElse(null);
		podEvent.setLastCgpmUpdate(Optional.ofNullable(lastCgpmUpdate).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		XMLGregorianCalendar lastCcfUpdate = syntheseContractuelle.map(SituationContractuelle.SyntheseContractuelle::getDateDerModifCCF).orElse(null);
		podEvent.setLastCcfUpdate(Optional.ofNullable(lastCcfUpdate).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		XMLGregorianCalendar lastOtUpdate = syntheseContractuelle.map(SituationContractuelle.SyntheseContractuelle::getDateDerModifTarif).orElse(null);
		podEvent.setLastOtUpdate(Optional.ofNullable(lastOtUpdate).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		XMLGregorianCalendar dateDerModifPs = syntheseContractuelle.map(SituationContractuelle.SyntheseContractuelle::getDateDerModifPS).orElse(null);
		podEvent.setDateDerModifPs(Optional.ofNullable(dateDerModifPs).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		podEvent.setAutoproducteur(prm.isAutoproducteur());
		podEvent.setTypeHebergement(prm.getType());
		// The source string joins the true flags in a fixed order. Contractuel and Reseau give
		// "Contractuel_Reseau_", while all four give "Contractuel_Comptage_Reseau_Administratif".
		// A missing flag counts as false.
		String contract = typeEvenement.map(PRM.TypeEvenement::isContractuel).orElse(Boolean.FALSE) ? "Contractuel_" : "" ;
		String comptage = typeEvenement.map(PRM.TypeEvenement::isComptage).orElse(Boolean.FALSE) ? "Comptage_" : "";
		String reseau = typeEvenement.map(PRM.TypeEvenement::isReseau).orElse(Boolean.FALSE) ? "Reseau_" : "";
		String admin = typeEvenement.map(PRM.TypeEvenement::isAdministratif).orElse(Boolean.FALSE) ? "Administratif" : "";
		podEvent.setEventTypeSource(contract.concat(comptage).concat(reseau.concat(admin)));
		// event type is CONTRAT as soon as the source contains "Contractuel"
		boolean isContractuel = Optional.ofNullable(podEvent.getEventTypeSource()).map(t -> t.contains("Contractuel")).orElse(false);
		podEvent.setEventType(isContractuel ? "CONTRAT" : "TECHNIQUE");
		Optional<SituationContractuelle> situationContractuelle = situationContractuelleList.stream().findFirst();
		String profile = situationContractuelle.map(SituationContractuelle::getProfil).orElse(null);
		podEvent.setProfil(profile);
		podEvent.setEventDate(typeEvenement.map(PRM.TypeEvenement::getDateEvenement).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
		Optional<SituationContractuelle.Evenement> evenement = situationContractuelle.map(SituationContractuelle::getEvenement);
		// The joined string must equal PROV or PROVCD exactly (ignoring case) to mark a temporary
		// connection. For example, "PROV_MES" leaves the flag false.
		String eventNature = joinAllEventNature(situationContractuelle, evenement);
		podEvent.setEventNature(eventNature);
		podEvent.setBranchementProvisoire("PROV".equalsIgnoreCase(eventNature) || "PROVCD".equalsIgnoreCase(eventNature));
		String affaire = evenement.map(SituationContractuelle.Evenement::getNumeroAffaire).orElse(null);
		podEvent.setIdAffaire(affaire);
		podEvent.setAddressStreetNum(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getNumeroVoie).orElse(null));
		podEvent.setAddressStreet(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getNomVoie).orElse(null));
		podEvent.setAddressStaircase(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getComplement).orElse(null));
		podEvent.setAddressStreetNum(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getNumeroVoie).orElse(null));
		podEvent.setCity(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getLibelleDuBureauCEDEX).orElse(null));
		podEvent.setCountry(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getPays).map(AdressePostalePRM.Pays::getCode).orElse(null));
		podEvent.setZipCode(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getCodePostal).orElse(null));
		podEvent.setCodeInsee(typeEvenement.map(PRM.TypeEvenement::getAdressePostale).map(AdressePostalePRM::getCommune).map(AdressePostalePRM.Commune::getCodeINSEE).orElse(null));
		// A sequence number that is not numeric throws NumberFormatException. mappingXmlToEntities
		// turns this into a REJECTED row with no error code.
		podEvent.setNumSequence(situationContractuelle.map(SituationContractuelle::getNumeroSequence).map(Integer::parseInt).orElse(null));
		// A missing tariff option gives an empty string here, not null.
		podEvent.setFta(situationContractuelle.map(SituationContractuelle::getOptionTarifaireTURPESouscrite).map(OptionTarifaireTURPESouscrite::getOptionTarifaireTURPE).map(OptionTarifaireTURPE::getLibelle).orElse(""));
		// Only profile ENT1 uses kVA. Every other profile, and a missing one, uses kW.
		podEvent.setPuissSouscriteUnite("ENT1".equalsIgnoreCase(profile) ? "kVA" : "kW");
		String calFour = situationContractuelle.map(SituationContractuelle::getStructureFournisseurSouscrite).map(StructureFournisseurSouscrite::getStructureFournisseur).map(StructureFournisseur::getCode).orElse(null);
		podEvent.setCalFour(calFour);
		// This repeats the calendar lookup done during validation. An unknown code raises
		// ERR_INT_004, which mappingXmlToEntities records with that code.
		if (StringUtils.isNotBlank(calFour)) {
			String calculated = getCalendriersFournissuerByCode(calFour);
			if (StringUtils.isBlank(calculated)) throw new ValidationException(calFour, "Calendrier Fournisseur inconnu {} not found in maco_d_calendar", "ERR_INT_004");
			podEvent.setCalFourCalculated(calculated);
		}
		String codeGPM = situationContractuelle.map(SituationContractuelle::getOptionTarifaireTURPESouscrite)
											    .map(OptionTarifaireTURPESouscrite::getGroupePeriodeMobileDistributeur)
											    .map(GroupePeriodeMobileDistributeurType::getCode).orElse(null);		
		podEvent.setIdGroupePeriodeMobile(codeGPM);
		// client category is hard coded
		podEvent.setCatClient("PRO");
		// Voltage and voltage domain stay null without a main supply, while the two powers below
		// fall back to BigDecimal.ZERO.
		podEvent.setTensionLivraison(typeEvenement.map(PRM.TypeEvenement::getAlimentation)
							    				  .map(Alimentation::getAlimentationPrincipale)
							    				  .map(AlimentationPrincipale::getTensionDeLivraison)
							    				  .orElse(null));
		podEvent.setPuissRaccord(typeEvenement.map(PRM.TypeEvenement::getAlimentation)
												   .map(Alimentation::getAlimentationPrincipale)
												   .map(AlimentationPrincipale::getPRaccordementSoutirage)
												   .map(BigDecimal::new)
												   .orElse(BigDecimal.ZERO));
		podEvent.setDomaineTension(typeEvenement.map(PRM.TypeEvenement::getAlimentation)
												  .map(Alimentation::getAlimentationPrincipale)
												  .map(AlimentationPrincipale::getDomaineDeTension)
												  .orElse(null));
		podEvent.setPuissLim(typeEvenement.map(PRM.TypeEvenement::getAlimentation)
										  .map(Alimentation::getAlimentationPrincipale)
										  .map(AlimentationPrincipale::getPLimiteSoutirage)
										  .map(BigDecimal::new)
										  .orElse(BigDecimal.ZERO));
		// The event keeps a link to its source data row and to the integration user and time.
		podEvent.setIdXmlEvent(row);
		podEvent.setUserCodeIntegration(getUser());
		podEvent.setCreationDateIntegration(new Date());
		// New events start in the TO_TREAT status. The saved instance is returned so the child
		// rows can reference it.
		podEvent.setStatusCode(getStatusByCode("TO_TREAT"));
		return macoPodEventRepository.save(podEvent);
	}
	
	/**
	 * @param typeEvenements a list of {@link PRM.TypeEvenement}
	 * @return a string that represent the segment prm from verious prm data  
	 */
	private String getSegmentPrmFromSituationContractuelleProfil(List<PRM.TypeEvenement> typeEvenements) {
		// The events are scanned in order, and each one contributes the profile of its first
		// situation. The first non-null profile decides the segment.
		String profile = null;
		for (PRM.TypeEvenement typeEvenement : typeEvenements) {
			profile = typeEvenement.getSituationContractuelle().stream().findFirst().map(SituationContractuelle::getProfil).orElse(null);
			if (profile != null)
				break;
		}
		// segment is derived from the first profile found
		if ("ENT1".equalsIgnoreCase(profile))  return "C4" ;
		if ("ENT7".equalsIgnoreCase(profile))  return "C2" ;
		return "C3";
	}

	/**
	 * Joins all natures of the event with '_', where CFN becomes CFNS when
	 * the situation contractuelle has a DateFin, CFNE otherwise.
	 * 
	 * @param situationContractuelle
	 * @param evenement
	 * @return the joined event natures
	 */
	private String joinAllEventNature(Optional<SituationContractuelle> situationContractuelle, Optional<SituationContractuelle.Evenement> evenement) {
		// An event without natures gives an empty list, so the joined result is an empty string.
		List<String> natures = evenement.map(SituationContractuelle.Evenement::getNatureEvenement).orElse(Collections.emptyList());
		// This is true only when a situation exists and its DateFin is not null.
		boolean isDateFinPresent = situationContractuelle.map(SituationContractuelle::getDateFin).isPresent();
		log.trace("original natures list {}", natures);
		natures = natures.stream()
						  .map(nature -> {
							  // For example, ["MES", "CFN"] with a DateFin gives "MES_CFNS", and
							  // without one gives "MES_CFNE". Other natures are kept unchanged.
							  if("CFN".equalsIgnoreCase(nature)) {
								  return isDateFinPresent ? "CFNS" : "CFNE";
							  }
							  return nature;
						  }).collect(Collectors.toList());
		log.trace("update natures list {}", natures);
		return String.join("_", natures);
	}

	/**
	 * Checks the whole PRM before anything is saved, and throws the first error found. A blank
	 * identifier raises ERR_INT_001. Each counting device's first Compteur must have a non-blank
	 * serial number, otherwise ERR_INT_027 is raised with an empty parameter. Each event's
	 * supplier calendar code, when present, must resolve, otherwise ERR_INT_004 is raised.
	 */
	private void validatePodDispositifComptage(PRM prm, List<PRM.TypeEvenement> typeEventList) throws ValidationException {

		String prmId = prm.getIdentifiant();
		if (StringUtils.isBlank(prmId))
			throw new ValidationException(prmId, "PRM {} not found ", "ERR_INT_001");

		for (PRM.TypeEvenement typeEvent : typeEventList) {
			/*
			 * DispositifDeComptage
			 */
		    List<DispositifDeComptage> dispositifs = typeEvent.getDispositifDeComptage();
		    for (DispositifDeComptage dispositifDeComptage : dispositifs) {
		    	// A device with no Compteur at all fails here as well, since the missing serial
		    	// reads as null.
		    	Optional<DispositifDeComptage.Compteur> optionalCompteur = dispositifDeComptage.getCompteur().stream().findFirst();
		    	String numSerieCompt = optionalCompteur.map(DispositifDeComptage.Compteur::getNumeroDeSerie).orElse(null);
				if (StringUtils.isBlank(numSerieCompt))
					throw new ValidationException("", "Num\u00e9ro S\u00e9rie Compteur {} not found", "ERR_INT_027");

			}
			// As in the save helpers, only the first situation of each event is checked.
			Optional<SituationContractuelle> situationContractuelle = typeEvent.getSituationContractuelle().stream().findFirst();
			String calFour = situationContractuelle.map(SituationContractuelle::getStructureFournisseurSouscrite).map(StructureFournisseurSouscrite::getStructureFournisseur).map(StructureFournisseur::getCode).orElse(null);
			if (StringUtils.isNotBlank(calFour)) {
				String calculated = getCalendriersFournissuerByCode(calFour);
				if (StringUtils.isBlank(calculated))
					throw new ValidationException(calFour, "Calendrier Fournisseur inconnu {} not found in maco_d_calendar", "ERR_INT_004");
			}
		}
	}
}
